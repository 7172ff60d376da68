/*
 * Wraps an Audience Network interstitial as a mediation ad. load starts the Facebook SDK if needed
 * and requests an ad for the entry's placement id, and show plays the ad once it has loaded. The
 * SDK's listener callbacks are forwarded to BaseAd's notify methods. The current InterstitialAd is
 * the only state; destroy releases it and clears the field, so isAvailable turns false.
 */
package com.braleno.sdk.mediation.facebook;

import android.app.Activity;

import com.braleno.sdk.adapters.BaseAd;
import com.braleno.sdk.exception.AdException;
import com.braleno.sdk.models.AdResponse;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class FacebookInterstitialAdapter extends BaseAd {

    /**
     * Null until the first load, and null again after destroy.
     */
    private InterstitialAd interstitial;

    public FacebookInterstitialAdapter(AdResponse.MediationNetwork network) {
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
        // Each load creates a new InterstitialAd, and the previous one is dropped.
        interstitial = new InterstitialAd(activity, getNetwork().placementId);
        // The listener is set before loadAd so that the load outcome reaches notifyLoaded or
        // notifyFail.
        interstitial.setAdListener(listener);
        interstitial.loadAd();
    }

    @Override
    public void show(Activity activity) {
        // With nothing loaded, a failure is reported instead of calling the SDK, so a null field
        // is never dereferenced here.
        if (!isAvailable()) {
            notifyFail(new AdException("Ad not available"));
        } else {
            interstitial.show();
        }
    }

    @Override
    public boolean isAvailable() {
        return interstitial != null && interstitial.isAdLoaded();
    }

    @Override
    public synchronized void destroy() {
        super.destroy();
        if (interstitial != null) {
            interstitial.destroy();
            interstitial = null;
        }
    }

    private InterstitialAdListener listener = new InterstitialAdListener() {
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

        @Override
        public void onInterstitialDisplayed() {
            notifyVisible();
        }

        @Override
        public void onInterstitialDismissed() {
            notifyClosed();
        }
    };
}
