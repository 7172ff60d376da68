/*
 * Drives IronSource's single app-wide interstitial for the mediation layer. IronSource holds one
 * interstitial listener, so load installs this adapter's listener and records it in a static
 * field. destroy removes the listener from IronSource only if that field still points at it, so
 * destroying an older adapter leaves a newer one attached. An ad is available only when an
 * interstitial is ready and its placement is not capped. A ready callback on a capped placement is
 * reported as a failure named "Capping".
 */
package com.braleno.sdk.mediation.ironsource;

import android.app.Activity;

import com.braleno.sdk.adapters.BaseAd;
import com.braleno.sdk.exception.AdException;
import com.braleno.sdk.exception.NoAdsException;
import com.braleno.sdk.models.AdResponse;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

public class IronSourceInterstitialAdapter extends BaseAd {

    /**
     * The listener last set on IronSource, which holds one for the whole app.
     */
    private static InterstitialListener registeredListener;

    private InterstitialListener interstitialListener = new InterstitialListener() {
        @Override
        public void onInterstitialAdReady() {
            // Readiness is shared, but capping applies to each placement, so a ready but capped
            // placement still fails the load.
            if (IronSource.isInterstitialPlacementCapped(getNetwork().placementId)) {
                notifyFail(new AdException("Capping"));
            } else {
                notifyLoaded();
            }
        }

        @Override
        public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
            notifyFail(new AdException("Ironsource error: " + ironSourceError.getErrorMessage()));
        }

        @Override
        public void onInterstitialAdOpened() {

        }

        @Override
        public void onInterstitialAdClosed() {
            notifyClosed();
        }

        @Override
        public void onInterstitialAdShowSucceeded() {
            notifyVisible();
        }

        @Override
        public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {
            notifyFail(new AdException("Ironsource error: " + ironSourceError.getErrorMessage()));
        }

        @Override
        public void onInterstitialAdClicked() {
            notifyClicked();
        }
    };


    public IronSourceInterstitialAdapter(AdResponse.MediationNetwork network) {
        super(network);
    }

    @Override
    public boolean isAvailable() {
        // Both checks read IronSource's static state, so a load made by another adapter can make
        // this one available.
        return IronSource.isInterstitialReady() && !IronSource.isInterstitialPlacementCapped(getNetwork().placementId);
    }

    public boolean supportsMultipleInstances() {
        // false, because IronSource keeps one listener and one interstitial state for the whole
        // app.
        return false;
    }

    @Override
    protected void load(Activity activity) {
        // If an ad is already ready and uncapped, it is reported loaded without setting the
        // listener, so registeredListener keeps whichever adapter last set it.
        if (isAvailable()) {
            notifyLoaded();
        } else {
            // The listener is set and recorded before loadInterstitial, so the load result reaches
            // this adapter.
            IronSource.setInterstitialListener(interstitialListener);
            registeredListener = interstitialListener;
            IronSource.loadInterstitial();
        }
    }

    @Override
    public void show(Activity activity) {
        if (!isAvailable()) {
            // Here the failure is NoAdsException, even when the cause is capping; the listener
            // uses "Capping" instead.
            notifyFail(new NoAdsException());
        } else {
            IronSource.showInterstitial(getNetwork().placementId);
        }
    }

    @Override
    public void pause() {
        // nothing
    }

    @Override
    public void resume() {
        // Nothing
    }

    @Override
    public synchronized void destroy() {
        super.destroy();

        // Removed from IronSource too, unless a newer adapter has replaced it there.
        if (registeredListener == interstitialListener) {
            IronSource.setInterstitialListener(null);
            registeredListener = null;
        }
        // Cleared only after the comparison above, which needs the original reference.
        interstitialListener = null;
    }
}
