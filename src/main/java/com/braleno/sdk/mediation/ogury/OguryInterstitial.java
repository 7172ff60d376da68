/*
 * Wraps a Presage interstitial in the mediation BaseAd lifecycle. load builds the interstitial
 * once, with the network's placement id and the shared callback, then asks it to load; later loads
 * reuse that instance. Availability comes from the interstitial's own isLoaded state with no local
 * flag, and show refuses with an AdException when nothing is loaded. The callback maps load,
 * display, close and error events to the base-class notifications.
 */
package com.braleno.sdk.mediation.ogury;

import android.app.Activity;

import com.braleno.sdk.adapters.BaseAd;
import com.braleno.sdk.exception.AdException;
import com.braleno.sdk.models.AdResponse;

import io.presage.common.AdConfig;
import io.presage.interstitial.PresageInterstitial;
import io.presage.interstitial.PresageInterstitialCallback;

public class OguryInterstitial extends BaseAd {
    private PresageInterstitial interstitial;
    private PresageInterstitialCallback callback = new PresageInterstitialCallback() {

        // Availability alone is not reported; success is signalled only by onAdLoaded.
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
        public void onAdClosed() {
            notifyClosed();
        }

        @Override
        public void onAdError(int errorCode) {
            // The numeric code is appended as is; for example, code 3 gives the message "Ogury
            // error: 3".
            notifyFail(new AdException("Ogury error: " + errorCode));
        }
    };

    public OguryInterstitial(AdResponse.MediationNetwork mediationNetwork) {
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
        // The callback is attached once, when the interstitial is created, and is not set again on
        // later loads.
        if (interstitial == null) {
            interstitial = new PresageInterstitial(activity, new AdConfig(getNetwork().placementId));
            interstitial.setInterstitialCallback(callback);
        }
        interstitial.load();
    }


    @Override
    public void show(Activity activity) {
        if (!isAvailable()) {
            notifyFail(new AdException("Ad not available"));
        } else {
            interstitial.show();
        }
    }

    @Override
    public boolean isAvailable() {
        // Depends only on the SDK's loaded state, not on which notifications have been sent.
        return interstitial != null && interstitial.isLoaded();
    }

    @Override
    public synchronized void destroy() {
        super.destroy();
        // After this, isAvailable() is false, so show reports "Ad not available".
        interstitial = null;
        // A load after destroy would build a new interstitial with a null callback.
        callback = null;
    }

}
