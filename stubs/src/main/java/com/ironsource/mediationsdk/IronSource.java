// Stand-in for the ironSource SDK: only the members this project's adapters call; not the real library.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class IronSource {

    public enum AD_UNIT {
        BANNER, REWARDED_VIDEO, INTERSTITIAL
    }

    /** App key passed to the last init; null before any init. */
    public static String appKey;
    /** Every ad unit passed to init, in call order. */
    public static final List<AD_UNIT> initializedUnits = new ArrayList<>();
    /** Last value passed to setConsent; null before any call. */
    public static Boolean consent;

    public static InterstitialListener interstitialListener;
    public static RewardedVideoListener rewardedVideoListener;
    public static boolean interstitialReady;
    /** Set by init with REWARDED_VIDEO, which also tells the listener on the main thread. */
    public static boolean rewardedVideoAvailable;

    public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {
        IronSource.appKey = appKey;
        initializedUnits.addAll(Arrays.asList(adUnits));
        if (Arrays.asList(adUnits).contains(AD_UNIT.REWARDED_VIDEO)) {
            post(new Runnable() {
                @Override
                public void run() {
                    rewardedVideoAvailable = true;
                    if (rewardedVideoListener != null) {
                        rewardedVideoListener.onRewardedVideoAvailabilityChanged(true);
                    }
                }
            });
        }
    }

    public static void setConsent(boolean consent) {
        IronSource.consent = consent;
    }

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity, size);
    }

    /** Calls onBannerAdLoaded, or onBannerAdLoadFailed for an empty placement, on the main thread. */
    public static void loadBanner(final IronSourceBannerLayout banner, final String placementName) {
        post(new Runnable() {
            @Override
            public void run() {
                if (banner.listener == null) {
                    return;
                }
                if (TextUtils.isEmpty(placementName)) {
                    banner.listener.onBannerAdLoadFailed(new IronSourceError("Empty placement name"));
                } else {
                    banner.listener.onBannerAdLoaded();
                }
            }
        });
    }

    public static void destroyBanner(IronSourceBannerLayout banner) {
        banner.destroyed = true;
    }

    public static boolean isInterstitialReady() {
        return interstitialReady;
    }

    public static boolean isInterstitialPlacementCapped(String placementName) {
        return false;
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    /** Calls onInterstitialAdReady on the main thread. */
    public static void loadInterstitial() {
        post(new Runnable() {
            @Override
            public void run() {
                interstitialReady = true;
                if (interstitialListener != null) {
                    interstitialListener.onInterstitialAdReady();
                }
            }
        });
    }

    /**
     * Calls onInterstitialAdShowSucceeded, or onInterstitialAdShowFailed for an empty placement, on
     * the main thread.
     */
    public static void showInterstitial(final String placementName) {
        post(new Runnable() {
            @Override
            public void run() {
                if (interstitialListener == null) {
                    return;
                }
                if (TextUtils.isEmpty(placementName)) {
                    interstitialListener.onInterstitialAdShowFailed(new IronSourceError("Empty placement name"));
                } else {
                    interstitialReady = false;
                    interstitialListener.onInterstitialAdShowSucceeded();
                }
            }
        });
    }

    public static boolean isRewardedVideoAvailable() {
        return rewardedVideoAvailable;
    }

    public static boolean isRewardedVideoPlacementCapped(String placementName) {
        return false;
    }

    public static void setRewardedVideoListener(RewardedVideoListener listener) {
        rewardedVideoListener = listener;
    }

    /**
     * Calls onRewardedVideoAdOpened, or onRewardedVideoAdShowFailed for an empty placement, on the
     * main thread.
     */
    public static void showRewardedVideo(final String placementName) {
        post(new Runnable() {
            @Override
            public void run() {
                if (rewardedVideoListener == null) {
                    return;
                }
                if (TextUtils.isEmpty(placementName)) {
                    rewardedVideoListener.onRewardedVideoAdShowFailed(new IronSourceError("Empty placement name"));
                } else {
                    rewardedVideoListener.onRewardedVideoAdOpened();
                }
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
