/*
 * Runs an InMobi interstitial through the mediation layer's load, availability check and show
 * cycle. load creates the interstitial once, with the listener, then either reports an ad that is
 * already ready or starts a fetch. The listener maps SDK events to notify calls, and an unlocked
 * reward counts as completion. isAvailable is true only while an interstitial exists and reports
 * ready, and show fails with "Not ready yet" otherwise. load, show, isAvailable and destroy log an
 * error when called off the main thread, but carry on anyway.
 */
package com.braleno.sdk.mediation.inmobi;

import android.app.Activity;

import com.braleno.sdk.adapters.BaseAd;
import com.braleno.sdk.exception.AdException;
import com.braleno.sdk.exception.UnknownAdException;
import com.braleno.sdk.models.AdResponse;
import com.braleno.sdk.util.Logger;
import com.braleno.sdk.util.MainThreadRunner;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.listeners.InterstitialAdEventListener;

import java.util.Map;

public class InMobiInterstitialAdapter extends BaseAd {

    private static final String logTag = InMobiInterstitialAdapter.class.getSimpleName();
    /**
     * Passed into the interstitial's constructor in load, so it must still be set when load first
     * runs. destroy clears it.
     */
    private InterstitialAdEventListener interstitialListener = new InterstitialAdEventListener() {
        @Override
        public void onAdLoadFailed(InMobiInterstitial ad, InMobiAdRequestStatus status) {
            // Only the SDK message is kept; the status code is not added here.
            notifyFail(new UnknownAdException(status.getMessage()));
        }

        // Left empty, because a load is reported only from onAdLoadSucceeded.
        @Override
        public void onAdReceived(InMobiInterstitial ad) {

        }

        @Override
        public void onAdLoadSucceeded(InMobiInterstitial ad) {
            notifyLoaded();
        }

        @Override
        public void onAdClicked(InMobiInterstitial ad, Map<Object, Object> map) {
            notifyClicked();
        }

        @Override
        public void onRewardsUnlocked(InMobiInterstitial ad, Map<Object, Object> map) {
            // An unlocked reward is the only event that calls notifyComplete, so an ad that grants
            // no reward never reports completion.
            notifyComplete();
        }

        @Override
        public void onAdDisplayFailed(InMobiInterstitial ad) {
            // A display failure goes through the same failure path as a load failure.
            notifyFail(new UnknownAdException("onAdDisplayFailed"));
        }

        @Override
        public void onAdWillDisplay(InMobiInterstitial ad) {
        }

        @Override
        public void onAdDisplayed(InMobiInterstitial ad) {
            // Visible is reported once the ad is displayed, not from onAdWillDisplay.
            notifyVisible();
        }

        @Override
        public void onAdDismissed(InMobiInterstitial ad) {
            notifyClosed();
        }

        @Override
        public void onUserLeftApplication(InMobiInterstitial ad) {
        }
    };
    private InMobiInterstitial interstitial;

    public InMobiInterstitialAdapter(AdResponse.MediationNetwork network) {
        super(network);
    }

    public boolean supportsMultipleInstances() {
        return true;
    }

    @Override
    public void pause() {
        // NO support
    }

    @Override
    public void resume() {
        // NO support
    }

    @Override
    public void destroy() {
        super.destroy();
        
        // This only logs; the cleanup below runs on whatever thread made the call.
        if (!MainThreadRunner.isMainThread()) {
            Logger.error("InMobi error", "Not main thread!");
        }
        
        // With the interstitial gone, isAvailable returns false, and a later load would build a
        // new one.
        interstitial = null;
        interstitialListener = null;
    }

    @Override
    public boolean isAvailable() {
        if (!MainThreadRunner.isMainThread()) {
            Logger.error("InMobi error", "Not main thread!");
        }
        
        // A null interstitial, before the first load or after destroy, counts as not available.
        return interstitial != null && interstitial.isReady();
    }


    @Override
    protected void load(Activity activity) {
        if (!MainThreadRunner.isMainThread()) {
            Logger.error("InMobi error", "Not main thread!");
        }
        
        // The interstitial is reused, so repeated loads on one adapter go to the same interstitial
        // and listener.
        if (interstitial == null) {
            interstitial = new InMobiInterstitial(activity, Long.parseLong(getNetwork().placementId), interstitialListener);
        }
        // An interstitial that is already ready is reported loaded at once, with no new fetch.
        // Otherwise onAdLoadSucceeded or onAdLoadFailed reports the result.
        if (isAvailable()) {
            notifyLoaded();
        } else {
            interstitial.load();
        }
    }

    @Override
    public void show(Activity activity) {
        if (!MainThreadRunner.isMainThread()) {
            Logger.error("InMobi error", "Not main thread!");
        }
        
        // Checked first, so an adapter that is not ready or has been destroyed reports a failure
        // instead of calling show on a null interstitial.
        if (!isAvailable()) {
            notifyFail(new AdException("Not ready yet"));
        } else {
            interstitial.show();
        }
    }
}
