// Stand-in for the StartApp SDK: only the members this project's adapters call; not the real library.
package com.startapp.android.publish;

public class GeneratedConstants {
    public static String INAPP_VERSION = "3.12.0";
}
