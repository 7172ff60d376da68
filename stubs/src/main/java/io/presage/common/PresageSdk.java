// Stand-in for the Ogury (Presage) SDK: only the members this project's adapters call; not the real library.
package io.presage.common;

public class PresageSdk {

    public static String getAdsSdkVersion() {
        return "3.0.32";
    }
}
