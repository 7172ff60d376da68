package com.braleno.sdk.network;

import android.content.Context;
import android.net.Uri;

import com.braleno.sdk.AMSDK;
import com.braleno.sdk.models.AdType;

/**
 * Holds the publisher's app key and builds the ad request URL from it.
 */
public class AppKeyProvider {
    private static String appKey;

    public static synchronized void setAppKey(String appKey) {
        AppKeyProvider.appKey = appKey;
    }

    public static synchronized String getAppKey() {
        return appKey;
    }

    public static String buildUrl(Context context, AdType type) {
        return "https://adserver.example/ad?appKey=" + Uri.encode(getAppKey()) + "&type=" + type.code
                + "&test=" + AMSDK.isTestMode();
    }
}
