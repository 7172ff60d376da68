/*
 * Loads and shows a myTarget full-screen interstitial through the mediation BaseAd lifecycle. load
 * creates one InterstitialAd on first use and reuses it for later loads. The listener forwards a
 * callback only when it comes from that current instance. isAvailable needs both a non-null ad and
 * the loaded flag, which is set in onLoad and cleared by load and onDisplay; show checks
 * isAvailable before showing. destroy releases the ad and drops the listener.
 */
package com.braleno.sdk.mediation.mytarget;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.braleno.sdk.adapters.BaseAd;
import com.braleno.sdk.exception.AdException;
import com.braleno.sdk.exception.NoAdsException;
import com.braleno.sdk.models.AdResponse;
import com.my.target.ads.InterstitialAd;
import com.my.target.common.CustomParams;

public class MyTargetInterstitial extends BaseAd {

    /**
     * Records whether the current ad holds a creative that has not been shown yet; myTarget's own
     * state is never queried.
     */
    private boolean loaded = false;
    private InterstitialAd ad;
    private InterstitialAd.InterstitialAdListener adListener = new InterstitialAd.InterstitialAdListener() {

        @Override
        public void onLoad(@NonNull InterstitialAd ad) {
            // The identity check ignores callbacks from an instance that is no longer current, for
            // example after destroy has set ad to null.
            if (ad == MyTargetInterstitial.this.ad) {
                loaded = true;
                notifyLoaded();
            }
        }

        @Override
        public void onNoAd(@NonNull String reason, @NonNull InterstitialAd ad) {
            if (ad == MyTargetInterstitial.this.ad) {
                notifyFail(new NoAdsException());
            }
        }

        @Override
        public void onClick(@NonNull InterstitialAd ad) {
            if (ad == MyTargetInterstitial.this.ad) {
                notifyClicked();
            }
        }

        @Override
        public void onDismiss(@NonNull InterstitialAd ad) {
            if (ad == MyTargetInterstitial.this.ad) {
                notifyClosed();
            }
        }

        @Override
        public void onVideoCompleted(@NonNull InterstitialAd ad) {
            if (ad == MyTargetInterstitial.this.ad) {
                notifyComplete();
            }
        }

        @Override
        public void onDisplay(@NonNull InterstitialAd ad) {
            if (ad == MyTargetInterstitial.this.ad) {
                // Cleared on display, so a second show fails until another load completes.
                loaded = false;
                notifyVisible();
            }

        }
    };

    public MyTargetInterstitial(AdResponse.MediationNetwork mediationNetwork) {
        super(mediationNetwork);
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public boolean isAvailable() {
        // Example: after onLoad it is true, and after onDisplay, or a new load call, it is false
        // until the next onLoad.
        return ad != null && loaded;
    }


    @Override
    protected void load(Activity activity) {
        // Reset first, so a show between a reload request and its onLoad is refused.
        loaded = false;
        if (ad == null) {
            // Integer.valueOf throws NumberFormatException on a non-numeric placementId, which
            // leaves ad null.
            ad = new InterstitialAd(Integer.valueOf(getNetwork().placementId), activity);
            CustomParams customParams = ad.getCustomParams();
            if (customParams != null) {
                customParams.setCustomParam("mediation", "4");
            }
            ad.setListener(adListener);
        }
        ad.load();
    }

    @Override
    public void show(Activity activity) {
        if (!isAvailable()) {
            notifyFail(new AdException("Ad not available"));
        } else {
            ad.show();
        }
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public synchronized void destroy() {
        super.destroy();
        if (ad != null) {
            ad.destroy();
            ad = null;
        }
        // After this, any late callback fails the identity check because ad is null.
        adListener = null;
    }
}
