// Stand-in for the StartApp SDK: only the members this project's adapters call; not the real library.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

/**
 * init and setUserConsent record their arguments in public static fields. A load fails while the
 * app id is empty or null.
 */
public class StartAppSDK {
    /** The app id passed to init; null until then. */
    public static String appId;
    /** The last setUserConsent call: type, timestamp and consent (null until then). */
    public static String consentType;
    public static long consentTimestamp;
    public static Boolean consent;

    public static void init(Context context, String appId, boolean flag) {
        StartAppSDK.appId = appId;
    }

    public static void setUserConsent(Context context, String consentType, long timestamp, boolean consent) {
        StartAppSDK.consentType = consentType;
        StartAppSDK.consentTimestamp = timestamp;
        StartAppSDK.consent = consent;
    }
}
