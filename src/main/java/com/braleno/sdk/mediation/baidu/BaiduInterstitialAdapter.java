/*
 * Drives a Baidu screen interstitial with a local loaded flag. load builds the InterstitialAd
 * once, then either reports a ready ad again or requests a new one. onAdReceive sets the flag and
 * show clears it before displaying, so each received ad is shown at most once. destroy clears the
 * flag, destroys the SDK object and drops the listener.
 */
package com.braleno.sdk.mediation.baidu;

import android.app.Activity;

import com.braleno.sdk.adapters.BaseAd;
import com.braleno.sdk.exception.AdException;
import com.braleno.sdk.models.AdResponse;
import com.duapps.ad.AbsInterstitialListener;
import com.duapps.ad.InterstitialAd;

/**
 * Adapter for Baidu interstitial ad
 */
public class BaiduInterstitialAdapter extends BaseAd {

    /**
     * True from onAdReceive until the next show or destroy. onAdFail does not change it.
     */
    private boolean loaded = false;
    private InterstitialAd interstitialAd;
    private AbsInterstitialListener listener = new AbsInterstitialListener() {
        @Override
        public void onAdFail(int errorCode) {
            // The numeric error code becomes part of the message, as in "Baidu error: 3".
            notifyFail(new AdException("Baidu error: " + errorCode));
        }

        @Override
        public void onAdReceive() {
            loaded = true;
            notifyLoaded();
        }

        @Override
        public void onAdDismissed() {
            notifyClosed();
        }

        @Override
        public void onAdPresent() {
            notifyVisible();
        }

        @Override
        public void onAdClicked() {
            notifyClicked();
        }
    };

    /**
     * Constructs mediation adapter for Baidu interstitial
     *
     * @param network API data
     */
    public BaiduInterstitialAdapter(AdResponse.MediationNetwork network) {
        super(network);
    }

    @Override
    public boolean isAvailable() {
        // Both the object and the flag are needed, so the check is false before the first load and
        // after destroy.
        return interstitialAd != null && loaded;
    }

    public boolean isCacheable() {
        return true;
    }

    @Override
    protected void load(Activity activity) {
        // The ad object is built once per adapter and reused across loads. placementId must parse
        // as an int.
        if (interstitialAd == null) {
            int pid = Integer.valueOf(getNetwork().placementId);
            interstitialAd = new InterstitialAd(activity, pid, InterstitialAd.Type.SCREEN);
            interstitialAd.setInterstitialListener(listener);
        }
        if (isAvailable()) notifyLoaded();
        else interstitialAd.load();
    }

    @Override
    public void show(Activity activity) {
        if (!isAvailable())
            notifyFail(new AdException("Ad not ready yet"));
        else {
            // Cleared before showing, so a repeated show fails with "Ad not ready yet" even while
            // the first ad is on screen.
            loaded = false;
            interstitialAd.show();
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
        // The flag is cleared first, so isAvailable is already false before the SDK object is
        // destroyed.
        loaded = false;
        super.destroy();
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
        listener = null;
    }
}
