/*
 * Loads and shows an AdMob interstitial for the mediation layer. Each load creates a new
 * InterstitialAd bound to the placement id, the listener and the shared AdmobAdapter request.
 * Availability follows the SDK's isLoaded flag, and the listener turns SDK callbacks into the base
 * notify events.
 */
package com.braleno.sdk.mediation.admob;

import android.app.Activity;

import com.braleno.sdk.adapters.BaseAd;
import com.braleno.sdk.exception.AdError;
import com.braleno.sdk.models.AdResponse;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

public class AdmobInterstitialAd extends BaseAd {

    private InterstitialAd interstitial;

    public AdmobInterstitialAd(AdResponse.MediationNetwork network) {
        super(network);
    }

    /**
     * Returns true; the AdColony ad and the AdMob rewarded ad in this document return false.
     */
    public boolean supportsAutoLoad() {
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
        // A fresh InterstitialAd replaces any earlier one, so the earlier object is no longer
        // shown or checked.
        interstitial = new InterstitialAd(activity);
        interstitial.setAdUnitId(getNetwork().placementId);
        interstitial.setAdListener(listener);
        interstitial.loadAd(AdmobAdapter.getAdRequest());
    }

    @Override
    public void show(Activity activity) {
        if (!isAvailable()) {
            notifyFail(new AdError("Ad not available"));
        } else {
            interstitial.show();
        }
    }

    @Override
    public boolean isAvailable() {
        return interstitial != null && interstitial.isLoaded();
    }

    @Override
    public synchronized void destroy() {
        super.destroy();
        // After destroy, isAvailable() is false and show reports a failure.
        interstitial = null;
        listener = null;
    }

    private AdListener listener = new AdListener() {
        // The failure message is only the code name, without the "AdMob Error" prefix the banner
        // adds.
        @Override
        public void onAdFailedToLoad(int errorCode) {
            notifyFail(new AdError(AdmobAdapter.errorCodeName(errorCode)));
        }

        // Opening the full-screen ad counts as it becoming visible.
        @Override
        public void onAdOpened() {
            notifyVisible();
        }

        @Override
        public void onAdLeftApplication() {
            notifyClicked();
        }

        @Override
        public void onAdClosed() {
            notifyClosed();
        }

        @Override
        public void onAdLoaded() {
            notifyLoaded();
        }
    };

}
