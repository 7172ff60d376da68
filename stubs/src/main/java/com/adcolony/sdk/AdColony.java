// Stand-in for the AdColony SDK: only the members this project's adapters call; not the real library.
package com.adcolony.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * configure records its arguments (consent is in appOptions). requestInterstitial calls
 * onRequestFilled on the main thread, or onRequestNotFilled when the zone id is empty. Tests fire
 * a reward with rewardListener.onReward(new AdColonyReward(zoneId)).
 */
public class AdColony {
    public static String appId;
    public static String[] zoneIds;
    public static AdColonyAppOptions appOptions;
    public static AdColonyRewardListener rewardListener;

    public static boolean configure(Context context, AdColonyAppOptions options, String appId, String... zoneIds) {
        AdColony.appOptions = options;
        AdColony.appId = appId;
        AdColony.zoneIds = zoneIds;
        return true;
    }

    public static String getSDKVersion() {
        return "3.3.8";
    }

    public static void setRewardListener(AdColonyRewardListener listener) {
        rewardListener = listener;
    }

    public static boolean requestInterstitial(final String zoneId, final AdColonyInterstitialListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(zoneId)) {
                    listener.onRequestNotFilled(new AdColonyZone(zoneId));
                } else {
                    listener.onRequestFilled(new AdColonyInterstitial(zoneId, listener));
                }
            }
        });
        return true;
    }
}
