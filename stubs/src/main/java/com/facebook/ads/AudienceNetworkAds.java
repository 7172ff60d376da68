// Stand-in for the Facebook Audience Network SDK: only the members this project's adapters call; not the real library.
package com.facebook.ads;

import android.content.Context;

/**
 * Records the start of the SDK in a public field a test can read.
 */
public class AudienceNetworkAds {

    public static boolean initialized;

    public static boolean isInitialized(Context context) {
        return initialized;
    }

    public static void initialize(Context context) {
        initialized = true;
    }
}
