// Stand-in for the DU Ad Platform SDK (Baidu): only the members this project's adapters call; not the real library.
package com.duapps.ad.base;

import android.content.Context;

public class DuAdNetwork {
    public static String launchChannel;
    // The placement JSON of the last init
    public static String config;
    // The last consent given; null until set
    public static Boolean consent;

    public static void setLaunchChannel(String channel) {
        launchChannel = channel;
    }

    public static void init(Context context, String json) {
        config = json;
    }

    public static void setConsentStatus(Context context, boolean consentStatus) {
        consent = consentStatus;
    }
}
