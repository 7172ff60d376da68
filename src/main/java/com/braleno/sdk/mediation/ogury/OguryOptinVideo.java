/*
 * Wraps a Presage opt-in rewarded video in the mediation BaseAd lifecycle, the same way as the
 * interstitial. load builds the video once with the network's placement id and the shared
 * callback, then loads it again on each call. show plays it only when the SDK reports it loaded,
 * and otherwise fails with an AdException. The callback maps load, display, reward, close and
 * error events to base notifications, with the reward reported as completion.
 */
package com.braleno.sdk.mediation.ogury;

import android.app.Activity;

import com.braleno.sdk.adapters.BaseAd;
import com.braleno.sdk.exception.AdException;
import com.braleno.sdk.models.AdResponse;

import io.presage.common.AdConfig;
import io.presage.common.network.models.RewardItem;
import io.presage.interstitial.optinvideo.PresageOptinVideo;
import io.presage.interstitial.optinvideo.PresageOptinVideoCallback;

public class OguryOptinVideo extends BaseAd {
    private PresageOptinVideo optinVideo;
    /**
     * onAdAvailable reports nothing; only onAdLoaded signals success, and onAdNotAvailable,
     * onAdNotLoaded and onAdError each report a failure with their own message.
     */
    private PresageOptinVideoCallback callback = new PresageOptinVideoCallback() {
        @Override
        public void onAdAvailable() {
        }

        @Override
        public void onAdNotAvailable() {
            notifyFail(new AdException("Ogury returned onAdNotAvailable"));
        }

        @Override
        public void onAdLoaded() {
            notifyLoaded();
        }

        @Override
        public void onAdNotLoaded() {
            notifyFail(new AdException("Ogury returned onAdNotLoaded"));
        }

        @Override
        public void onAdDisplayed() {
            notifyVisible();
        }

        @Override
        public void onAdRewarded(RewardItem rewardItem) {
            // The RewardItem contents are not passed on; the reward is reported only as
            // completion.
            notifyComplete();
        }

        @Override
        public void onAdClosed() {
            notifyClosed();
        }

        @Override
        public void onAdError(int errorCode) {
            // For example, error code 3 is reported as "Ogury error: 3".
            notifyFail(new AdException("Ogury error: " + errorCode));
        }


    };

    public OguryOptinVideo(AdResponse.MediationNetwork mediationNetwork) {
        super(mediationNetwork);
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    protected void load(Activity activity) {
        // Created once with the first activity given; the callback is attached only at creation.
        if (optinVideo == null) {
            optinVideo = new PresageOptinVideo(activity, new AdConfig(getNetwork().placementId));
            optinVideo.setOptinVideoCallback(callback);
        }
        optinVideo.load();
    }

    @Override
    public void show(Activity activity) {
        if (!isAvailable()) {
            notifyFail(new AdException("Ad not available"));
        } else {
            optinVideo.show();
        }
    }

    @Override
    public boolean isAvailable() {
        // Depends on the SDK's isLoaded, so no loaded flag is kept in this class.
        return optinVideo != null && optinVideo.isLoaded();
    }

    @Override
    public synchronized void destroy() {
        super.destroy();
        // After this, isAvailable() is false, so show reports "Ad not available" instead of
        // showing.
        optinVideo = null;
        // A load after destroy would create a new video with a null callback.
        callback = null;
    }
}
