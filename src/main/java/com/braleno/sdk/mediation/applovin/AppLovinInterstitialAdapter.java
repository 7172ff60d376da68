/*
 * Loads and shows an AppLovin interstitial in two steps. load creates a dialog and asks the SDK's
 * ad service for the next INTERSTITIAL ad, and the result lands in the ad field through
 * loadListener. show then hands that ad to the dialog. The ad counts as available only while both
 * ad and dialog are set, and ad is cleared when a load starts, on failure, on display and after
 * show. So each loaded ad can be shown at most once.
 */
package com.braleno.sdk.mediation.applovin;

import android.app.Activity;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.braleno.sdk.adapters.BaseAd;
import com.braleno.sdk.exception.AdException;
import com.braleno.sdk.models.AdResponse;

/**
 * AppLovin interstitial mediation adapter
 */
public class AppLovinInterstitialAdapter extends BaseAd {

    /**
     * Set only by adReceived. Null means there is nothing to show.
     */
    private AppLovinAd ad;
    /**
     * Replaced on every load that isAvailable does not short-circuit; cleared only in destroy.
     */
    private AppLovinInterstitialAdDialog interstitialDialog;

    private AppLovinAdLoadListener loadListener = new AppLovinAdLoadListener() {
        @Override
        public void adReceived(AppLovinAd appLovinAd) {
            // Storing the ad here is what lets isAvailable turn true, since the dialog already
            // exists from load.
            ad = appLovinAd;
            notifyLoaded();
        }

        @Override
        public void failedToReceiveAd(int errorCode) {
            ad = null;
            notifyFail(new AdException("AppLovin error: " + errorCode));
        }
    };

    private AppLovinAdDisplayListener displayListener = new AppLovinAdDisplayListener() {
        @Override
        public void adDisplayed(AppLovinAd appLovinAd) {
            // Cleared on display, so isAvailable is false as soon as the ad is on screen.
            ad = null;
            notifyVisible();
        }

        @Override
        public void adHidden(AppLovinAd appLovinAd) {
            notifyClosed();
        }
    };

    private AppLovinAdClickListener clickListener = new AppLovinAdClickListener() {
        @Override
        public void adClicked(AppLovinAd appLovinAd) {
            notifyClicked();
        }
    };

    /**
     * Constructs mediation adapter for AppLovin interstitial
     *
     * @param network API data
     */
    public AppLovinInterstitialAdapter(AdResponse.MediationNetwork network) {
        super(network);
    }

    public boolean isCacheable() {
        return true;
    }

    @Override
    public boolean isAvailable() {
        // After adReceived on a dialog created by load, this returns true. Once show or
        // adDisplayed clears ad, it returns false until the next successful load.
        return ad != null && interstitialDialog != null;
    }

    @Override
    protected void load(Activity activity) {
        // An ad that is already ready is reported as loaded again without a new request.
        if (isAvailable()) {
            notifyLoaded();
        } else {
            ad = null;
            // A new dialog is made for each load, and its listeners are attached before the
            // request is sent. The loaded ad reaches the dialog only in show.
            interstitialDialog = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(activity), activity);
            interstitialDialog.setAdDisplayListener(displayListener);
            interstitialDialog.setAdClickListener(clickListener);
            // The result comes back through loadListener, which is passed to the ad service rather
            // than set on the dialog.
            AppLovinSdk.getInstance(activity).getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, loadListener);
        }
    }

    @Override
    public void show(Activity activity) {
        // Calling show too early is reported as a failure event, not an exception.
        if (!isAvailable())
            notifyFail(new AdException("Not ready to display"));
        else {
            interstitialDialog.showAndRender(ad);
            // The ad is cleared right after showAndRender, so a second show fails instead of
            // replaying it. adDisplayed clears it as well.
            ad = null;
        }
    }

    @Override
    public void destroy() {
        // Clears every field. A load after this would create a dialog and attach the now-null
        // listeners.
        super.destroy();
        ad = null;
        interstitialDialog = null;
        loadListener = null;
        clickListener = null;
        displayListener = null;
    }

    /**
     * The dialog has no pause handling here, so pause and resume do nothing.
     */
    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }
}
