/*
 * Wraps a Mintegral rewarded video handler as a mediated ad, following the same pattern as the
 * interstitial video adapter. load lazily creates one handler for the placement and attaches the
 * listener. The listener's callbacks maintain the videoLoaded flag and forward events to the base
 * class. show calls the SDK only when isReady sees both a handler and a loaded video; otherwise it
 * reports failure.
 */
package com.braleno.sdk.mediation.mobvista;

import android.app.Activity;

import com.braleno.sdk.adapters.BaseAd;
import com.braleno.sdk.exception.AdError;
import com.braleno.sdk.models.AdResponse;
import com.mintegral.msdk.out.MTGRewardVideoHandler;
import com.mintegral.msdk.out.RewardVideoListener;

public class MobVistaRewardVideoAdapter extends BaseAd {
    private MTGRewardVideoHandler rewardHandler;

    /**
     * Set only by a video load success. Load failure, show and show failure all clear it, while
     * close leaves it unchanged.
     */
    private boolean videoLoaded = false;

    private RewardVideoListener rewardListener = new RewardVideoListener() {
        // Not used for readiness; only the video load callback marks the ad as loaded.
        @Override
        public void onLoadSuccess(String unitId) {

        }

        @Override
        public void onVideoLoadSuccess(String unitId) {
            videoLoaded = true;
            notifyLoaded();
        }

        @Override
        public void onVideoLoadFail(String errorMsg) {
            videoLoaded = false;
            notifyFail(new AdError("Mobvista error: " + errorMsg));
        }

        @Override
        public void onAdShow() {
            videoLoaded = false;
            notifyVisible();
        }

        // Only the completed flag is used, and the label and value parameters are ignored.
        // Completion is notified before close.
        @Override
        public void onAdClose(boolean completed, String label, float value) {
            if (completed) {
                notifyComplete();
            }
            notifyClosed();
        }

        @Override
        public void onShowFail(String errorMsg) {
            videoLoaded = false;
            notifyFail(new AdError(errorMsg));
        }

        @Override
        public void onVideoAdClicked(String unitId) {
            notifyClicked();
        }
    };

    public MobVistaRewardVideoAdapter(AdResponse.MediationNetwork mediationNetwork) {
        super(mediationNetwork);
    }

    public boolean isSupported() {
        return true;
    }

    @Override
    public boolean isReady() {
        return rewardHandler != null && videoLoaded;
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void destroy() {
        // Dropping the handler forces the next load to build a new one with the listener attached.
        super.destroy();
        rewardHandler = null;
        videoLoaded = false;
    }

    @Override
    protected void load(Activity activity) {
        if (rewardHandler == null) {
            rewardHandler = new MTGRewardVideoHandler(activity, getNetwork().placementId);
            rewardHandler.setRewardVideoListener(rewardListener);
        }
        rewardHandler.load();
    }

    @Override
    public void show(Activity activity) {
        if (!isReady()) {
            notifyFail(new AdError("Not ready yet"));
        } else {
            rewardHandler.show("");
        }
    }
}
