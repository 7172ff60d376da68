/*
 * Loads and shows an AdMob rewarded video for the mediation layer. load takes the RewardedVideoAd
 * from MobileAds, attaches this ad's listener and requests the placement with the shared
 * AdmobAdapter request. show plays the video only when the SDK reports it loaded. The listener
 * maps the video's lifecycle onto the base notify events.
 */
package com.braleno.sdk.mediation.admob;

import android.app.Activity;

import com.braleno.sdk.adapters.BaseAd;
import com.braleno.sdk.exception.AdError;
import com.braleno.sdk.models.AdResponse;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class AdmobRewardedAd extends BaseAd {

    private RewardedVideoAd rewardedAd;
    /**
     * Visibility is reported when the video starts rather than when the ad opens. Completion is
     * reported when the reward is granted, not when playback finishes. The opened and completed
     * callbacks send nothing.
     */
    private RewardedVideoAdListener listener = new RewardedVideoAdListener() {
        @Override
        public void onRewardedVideoAdLoaded() {
            notifyLoaded();
        }

        @Override
        public void onRewardedVideoAdOpened() {
        }

        @Override
        public void onRewardedVideoStarted() {
            notifyVisible();
        }

        @Override
        public void onRewardedVideoAdClosed() {
            notifyClosed();
        }

        @Override
        public void onRewarded(RewardItem rewardItem) {
            notifyComplete();
        }

        @Override
        public void onRewardedVideoAdLeftApplication() {
            notifyClicked();
        }

        @Override
        public void onRewardedVideoCompleted() {
        }

        @Override
        public void onRewardedVideoAdFailedToLoad(int errorCode) {
            notifyFail(new AdError(AdmobAdapter.errorCodeName(errorCode)));
        }
    };

    public AdmobRewardedAd(AdResponse.MediationNetwork network) {
        super(network);
    }

    public boolean supportsAutoLoad() {
        return false;
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    protected void load(Activity activity) {
        rewardedAd = MobileAds.getRewardedVideoAdInstance(activity);
        // The listener is set on every load, which binds the returned object's callbacks to this
        // ad before loadAd starts.
        rewardedAd.setRewardedVideoAdListener(listener);
        // The placement id goes to loadAd here, rather than being set on the object beforehand as
        // the interstitial does.
        rewardedAd.loadAd(getNetwork().placementId, AdmobAdapter.getAdRequest());
    }

    @Override
    public void show(Activity activity) {
        if (!isAvailable()) {
            notifyFail(new AdError("Ad not available"));
        } else {
            rewardedAd.show();
        }
    }

    @Override
    public boolean isAvailable() {
        return rewardedAd != null && rewardedAd.isLoaded();
    }

    @Override
    public synchronized void destroy() {
        super.destroy();
        // After destroy, isAvailable() is false and show reports a failure.
        rewardedAd = null;
        listener = null;
    }
}
