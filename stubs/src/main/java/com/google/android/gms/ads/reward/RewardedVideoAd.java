// Stand-in for the Google Mobile Ads SDK (Play services ads): only the members this project's adapters call; not the real library.
package com.google.android.gms.ads.reward;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.ads.AdRequest;

/**
 * The app-wide rewarded video object (MobileAds.getRewardedVideoAdInstance). loadAd calls
 * onRewardedVideoAdLoaded on the main thread, or onRewardedVideoAdFailedToLoad
 * (ERROR_CODE_INVALID_REQUEST) when the ad unit id is empty; show calls onRewardedVideoAdOpened
 * and onRewardedVideoStarted. Tests fire onRewarded, clicks and close on listener (last holds
 * the instance).
 */
public class RewardedVideoAd {
    public static RewardedVideoAd last;

    public RewardedVideoAdListener listener;
    public String adUnitId;
    private boolean loaded;

    public RewardedVideoAd() {
        last = this;
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        this.adUnitId = adUnitId;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(RewardedVideoAd.this.adUnitId)) {
                    listener.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
                } else {
                    loaded = true;
                    listener.onRewardedVideoAdLoaded();
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onRewardedVideoAdOpened();
                listener.onRewardedVideoStarted();
            }
        });
    }
}
