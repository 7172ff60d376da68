// Stand-in for the AppLovin SDK: only the members this project's adapters call; not the real library.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinPrivacySettings {
    // The last consent given; null until set
    public static Boolean hasUserConsent;

    public static void setHasUserConsent(boolean consent, Context context) {
        hasUserConsent = consent;
    }
}
