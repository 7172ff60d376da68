/*
 * Serves StartApp interstitials and rewarded videos through the mediation BaseAd lifecycle. The
 * constructor fixes the ad mode from the network's ad type. load creates one StartAppAd on first
 * use and loads it in that mode, and show displays it with the display listener once the SDK
 * reports it ready. Three listeners map SDK events to base notifications: load results, display
 * events, and video completion, which is attached only in rewarded mode.
 */
package com.braleno.sdk.mediation.startapp;

import android.app.Activity;

import com.braleno.sdk.adapters.BaseAd;
import com.braleno.sdk.exception.UnknownAdException;
import com.braleno.sdk.exception.AdException;
import com.braleno.sdk.models.AdResponse;
import com.braleno.sdk.models.AdType;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.VideoListener;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

public class StartAppInterstitial extends BaseAd {

    protected StartAppAd ad;
    protected VideoListener videoListener = new VideoListener() {
        @Override
        public void onVideoCompleted() {
            notifyComplete();
        }
    };
    protected AdEventListener adEventListener = new AdEventListener() {
        @Override
        public void onReceiveAd(Ad ad) {
            notifyLoaded();
        }

        @Override
        public void onFailedToReceiveAd(Ad ad) {
            // A null ad gives an empty message instead of a NullPointerException; otherwise the
            // SDK's error message is used.
            notifyFail(new UnknownAdException(ad == null ? "" : ad.getErrorMessage()));
        }
    };
    protected AdDisplayListener adDisplayListener = new AdDisplayListener() {
        @Override
        public void adHidden(Ad ad) {
            notifyClosed();
        }

        @Override
        public void adDisplayed(Ad ad) {
            notifyVisible();
        }

        @Override
        public void adClicked(Ad ad) {
            notifyClicked();
        }

        @Override
        public void adNotDisplayed(Ad ad) {
            // A failed display is reported as a failure with the same null-safe message rule as a
            // failed load.
            notifyFail(new UnknownAdException(ad == null ? "" : ad.getErrorMessage()));
        }
    };
    /**
     * Final and set once: REWARDED_VIDEO for a rewarded-video network, AUTOMATIC for any other ad
     * type.
     */
    protected final StartAppAd.AdMode adMode;

    public StartAppInterstitial(AdResponse.MediationNetwork mediationNetwork) {
        super(mediationNetwork);
        if (mediationNetwork.type == AdType.REWARDED_VIDEO) {
            adMode = StartAppAd.AdMode.REWARDED_VIDEO;
        } else {
            adMode = StartAppAd.AdMode.AUTOMATIC;
        }
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    protected void load(Activity activity) {
        if (ad == null) ad = new StartAppAd(activity);
        // The video listener is attached only in rewarded mode, so non-rewarded ads never report
        // completion.
        if (adMode == StartAppAd.AdMode.REWARDED_VIDEO) ad.setVideoListener(videoListener);
        // Each call loads again on the same StartAppAd; the result arrives through
        // adEventListener.
        ad.loadAd(adMode, adEventListener);
    }

    @Override
    public void show(Activity activity) {
        if (!isAvailable()) {
            // Refuses when no ad exists yet or the SDK says it is not ready.
            notifyFail(new AdException("Not ready yet"));
        } else {
            ad.showAd(adDisplayListener);
        }
    }

    @Override
    public void pause() {
        if (ad != null) ad.onPause();
    }

    @Override
    public void resume() {
        if (ad != null) ad.onResume();
    }

    @Override
    public void destroy() {
        super.destroy();
        // The StartAppAd itself is kept. A load after destroy would pass a null event listener,
        // and a show would pass a null display listener.
        adEventListener = null;
        adDisplayListener = null;
    }


    @Override
    public boolean isAvailable() {
        // Availability comes from the SDK's isReady, not from the listener callbacks.
        return ad != null && ad.isReady();
    }

}
