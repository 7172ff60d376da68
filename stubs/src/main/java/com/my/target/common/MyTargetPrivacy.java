// Stand-in for the myTarget SDK: only the members this project's adapters call; not the real library.
package com.my.target.common;

public class MyTargetPrivacy {
    /** Last value passed to setUserConsent; null before any call. */
    public static Boolean userConsent;

    public static void setUserConsent(boolean consent) {
        userConsent = consent;
    }
}
