// Stand-in for the InMobi SDK: only the members this project's adapters call; not the real library.
package com.inmobi.sdk;

import android.content.Context;

import org.json.JSONObject;

public final class InMobiSdk {

    /** Account id passed to the last init; null before any init. */
    public static String accountId;
    /** Consent object of the last init or updateGDPRConsent. */
    public static JSONObject consent;

    public static String getVersion() {
        return "7.2.4";
    }

    public static void init(Context context, String accountId, JSONObject consent) {
        InMobiSdk.accountId = accountId;
        InMobiSdk.consent = consent;
    }

    public static void updateGDPRConsent(JSONObject consent) {
        InMobiSdk.consent = consent;
    }
}
