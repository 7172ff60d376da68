// Stand-in for the Chartboost SDK: only the members this project's adapters call; not the real library.
package com.chartboost.sdk;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * Locations are cached and shown through static calls; every event goes to the one delegate.
 * A test fires the user's events (click, dismiss, reward) through the public delegate field.
 */
public class Chartboost {

    public static ChartboostDelegate delegate;

    private static final Set<String> interstitials = new HashSet<>();
    private static final Set<String> rewardedVideos = new HashSet<>();

    public static void setDelegate(ChartboostDelegate chartboostDelegate) {
        delegate = chartboostDelegate;
    }

    /**
     * Unlike the real Chartboost SDK, which fetches the ad from its servers, this stub reports the
     * location as cached at once and fails only when the location is empty, with a fixed message.
     */
    public static void cacheInterstitial(final String location) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(location)) {
                    delegate.didFailToLoadInterstitial(location, "No location");
                } else {
                    interstitials.add(location);
                    delegate.didCacheInterstitial(location);
                }
            }
        });
    }

    public static boolean hasInterstitial(String location) {
        return interstitials.contains(location);
    }

    public static void showInterstitial(final String location) {
        interstitials.remove(location);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                delegate.didDisplayInterstitial(location);
            }
        });
    }

    public static void cacheRewardedVideo(final String location) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(location)) {
                    delegate.didFailToLoadRewardedVideo(location, "No location");
                } else {
                    rewardedVideos.add(location);
                    delegate.didCacheRewardedVideo(location);
                }
            }
        });
    }

    public static boolean hasRewardedVideo(String location) {
        return rewardedVideos.contains(location);
    }

    public static void showRewardedVideo(final String location) {
        rewardedVideos.remove(location);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                delegate.didDisplayRewardedVideo(location);
            }
        });
    }
}
