/*
 * Wraps an Audience Network rewarded video as a mediation ad, with the same load, show and destroy
 * steps as the interstitial adapter. The SDK is started if needed, a RewardedVideoAd is created on
 * each load for the entry's placement id, and its listener events are forwarded to BaseAd's notify
 * methods. The reward is signalled through notifyComplete when the video finishes.
 */
package com.braleno.sdk.mediation.facebook;

import android.app.Activity;

import com.braleno.sdk.adapters.BaseAd;
import com.braleno.sdk.exception.AdException;
import com.braleno.sdk.models.AdResponse;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;

public class FacebookRewardedAdapter extends BaseAd {

    /**
     * Null until the first load and after destroy; isAvailable checks for null before asking the
     * SDK.
     */
    private RewardedVideoAd rewardedAd;

    public FacebookRewardedAdapter(AdResponse.MediationNetwork network) {
        super(network);
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    protected void load(Activity activity) {
        // Facebook has no network-level adapter, so its SDK is started here on the first load.
        if (!AudienceNetworkAds.isInitialized(activity)) {
            AudienceNetworkAds.initialize(activity);
        }
        // Each load creates a new RewardedVideoAd, and the previous one is dropped.
        rewardedAd = new RewardedVideoAd(activity, getNetwork().placementId);
        rewardedAd.setAdListener(listener);
        rewardedAd.loadAd();
    }

    @Override
    public void show(Activity activity) {
        // Without a loaded ad, the failure is reported and show returns without touching the SDK.
        if (!isAvailable()) {
            notifyFail(new AdException("Ad not available"));
        } else {
            rewardedAd.show();
        }
    }

    @Override
    public boolean isAvailable() {
        return rewardedAd != null && rewardedAd.isAdLoaded();
    }

    @Override
    public synchronized void destroy() {
        super.destroy();
        if (rewardedAd != null) {
            rewardedAd.destroy();
            // Clearing the field makes isAvailable false and keeps a later show from using the
            // destroyed ad.
            rewardedAd = null;
        }
    }

    private RewardedVideoAdListener listener = new RewardedVideoAdListener() {
        @Override
        public void onError(AdError error) {
            notifyFail(new AdException("Facebook error: " + error.getErrorMessage()));
        }

        @Override
        public void onAdLoaded() {
            notifyLoaded();
        }

        @Override
        public void onAdClicked() {
            notifyClicked();
        }

        // The impression event, not an on-screen callback, is what marks this ad as visible.
        @Override
        public void onLoggingImpression() {
            notifyVisible();
        }

        @Override
        public void onRewardedVideoCompleted() {
            // Completion means the video was watched to the end and the reward earned.
            notifyComplete();
        }

        @Override
        public void onRewardedVideoClosed() {
            notifyClosed();
        }
    };
}
