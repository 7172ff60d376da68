// Stand-in for the Vungle SDK: only the members this project's adapters call; not the real library.
package com.vungle.warren;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * Static SDK. appId and consent record the last init and consent call; loadCallback and
 * playCallback hold the latest callbacks, so a test can fire the end of an ad (completed, clicked).
 */
public class Vungle {

    public enum Consent {
        OPTED_IN, OPTED_OUT
    }

    public static String appId;
    public static Consent consent;
    public static LoadAdCallback loadCallback;
    public static PlayAdCallback playCallback;

    private static final Set<String> loaded = new HashSet<>();

    public static String getVersion() {
        return "6.3.24";
    }

    public static void init(String id, Context context, final InitCallback callback) {
        appId = id;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
    }

    public static void updateConsentStatus(Consent status) {
        consent = status;
    }

    public static void loadAd(final String placementId, final LoadAdCallback callback) {
        loadCallback = callback;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(placementId)) {
                    callback.onError(placementId, new IllegalArgumentException("No placement id"));
                } else {
                    loaded.add(placementId);
                    callback.onAdLoad(placementId);
                }
            }
        });
    }

    public static boolean canPlayAd(String placementId) {
        return loaded.contains(placementId);
    }

    public static void playAd(final String placementId, final PlayAdCallback callback) {
        playCallback = callback;
        loaded.remove(placementId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onAdStart(placementId);
            }
        });
    }
}
