/*
 * Drives IronSource's app-wide rewarded video for the mediation layer. load always installs this
 * adapter's listener and records it in a static field. From then on, every availability change
 * reaches this adapter: capped gives "Capping", available gives loaded, and unavailable gives
 * NoAdsException. The listener also maps opened, closed, rewarded, show failures and clicks to
 * notify calls. destroy detaches the listener from IronSource only if it is still the recorded
 * one.
 */
package com.braleno.sdk.mediation.ironsource;

import android.app.Activity;

import com.braleno.sdk.adapters.BaseAd;
import com.braleno.sdk.exception.AdException;
import com.braleno.sdk.exception.NoAdsException;
import com.braleno.sdk.models.AdResponse;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

public class IronSourceRewardedVideoAdapter extends BaseAd {

    /**
     * The listener last set on IronSource, which holds one for the whole app.
     */
    private static RewardedVideoListener registeredListener;

    /**
     * Package-private rather than private. It is installed on IronSource in load and cleared in
     * destroy.
     */
    RewardedVideoListener rewardedVideoListener = new RewardedVideoListener() {
        @Override
        public void onRewardedVideoAdOpened() {
            notifyVisible();
        }

        @Override
        public void onRewardedVideoAdClosed() {
            notifyClosed();
        }

        @Override
        public void onRewardedVideoAvailabilityChanged(boolean available) {
            // Capping is checked before the flag. A capped placement therefore fails even when
            // available is true; an uncapped one with available false gives NoAdsException.
            if (IronSource.isRewardedVideoPlacementCapped(getNetwork().placementId)) {
                notifyFail(new AdException("Capping"));
            } else if (available) {
                notifyLoaded();
            } else {
                notifyFail(new NoAdsException());
            }
        }

        @Override
        public void onRewardedVideoAdStarted() {

        }

        @Override
        public void onRewardedVideoAdEnded() {

        }

        @Override
        public void onRewardedVideoAdRewarded(Placement placement) {
            // Only the reward maps to completion; started and ended are ignored.
            notifyComplete();
        }

        @Override
        public void onRewardedVideoAdShowFailed(IronSourceError ironSourceError) {
            notifyFail(new AdException("Ironsource error: " + ironSourceError.getErrorMessage()));
        }

        @Override
        public void onRewardedVideoAdClicked(Placement placement) {
            notifyClicked();
        }
    };


    public IronSourceRewardedVideoAdapter(AdResponse.MediationNetwork network) {
        super(network);
    }

    @Override
    public boolean isAvailable() {
        // Both the availability check and the capping check read IronSource's shared state for the
        // placement.
        return IronSource.isRewardedVideoAvailable() && !IronSource.isRewardedVideoPlacementCapped(getNetwork().placementId);
    }

    public boolean supportsMultipleInstances() {
        // false, because IronSource holds one rewarded video listener for the whole app.
        return false;
    }

    @Override
    protected void load(Activity activity) {
        // Otherwise the availability callback reports the result
        IronSource.setRewardedVideoListener(rewardedVideoListener);
        // Recorded so that destroy can tell whether IronSource still holds this adapter's
        // listener.
        registeredListener = rewardedVideoListener;
        // The listener is installed even when a video is already available, so later availability
        // changes still reach this adapter.
        if (isAvailable()) {
            notifyLoaded();
        }
    }

    @Override
    public void show(Activity activity) {
        // Checked again at show time, because availability or capping can change after loading.
        if (!isAvailable()) {
            notifyFail(new NoAdsException());
        } else {
            IronSource.showRewardedVideo(getNetwork().placementId);
        }
    }

    @Override
    public void pause() {
        // Nothing
    }

    @Override
    public void resume() {
        // Nothing
    }

    @Override
    public synchronized void destroy() {
        super.destroy();

        // Removed from IronSource too, unless a newer adapter has replaced it there.
        if (registeredListener == rewardedVideoListener) {
            // Detaching only when this listener is still recorded leaves a newer adapter's
            // registration untouched.
            IronSource.setRewardedVideoListener(null);
            registeredListener = null;
        }
        rewardedVideoListener = null;
    }
}
