// Stand-in for the Google Mobile Ads SDK (Play services ads): only the members this project's adapters call; not the real library.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {
    // The app id of the last initialize call
    public static String appId;

    private static RewardedVideoAd rewardedVideoAd;

    public static void initialize(Context context, String appId) {
        MobileAds.appId = appId;
    }

    // One rewarded video object for the whole app
    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        if (rewardedVideoAd == null) {
            rewardedVideoAd = new RewardedVideoAd();
        }
        return rewardedVideoAd;
    }
}
