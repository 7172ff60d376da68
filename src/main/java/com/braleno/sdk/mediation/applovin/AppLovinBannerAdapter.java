/*
 * Wraps an AppLovin banner view for the ViewAd base. createView builds an AppLovinAdView of the
 * fixed BANNER size and attaches four listeners, and bindView then starts a load. The listeners
 * turn AppLovin callbacks into the base class's loaded, fail, visible, clicked and closed events.
 * pause and resume forward to the view returned by getView, and destroy drops the listener fields
 * after the base teardown.
 */
package com.braleno.sdk.mediation.applovin;

import android.app.Activity;
import android.view.View;

import com.applovin.adview.AppLovinAdView;
import com.applovin.adview.AppLovinAdViewDisplayErrorCode;
import com.applovin.adview.AppLovinAdViewEventListener;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.braleno.sdk.AMBannerSize;
import com.braleno.sdk.adapters.ViewAd;
import com.braleno.sdk.exception.AdException;
import com.braleno.sdk.exception.BannerNotFoundException;
import com.braleno.sdk.models.AdResponse;

/**
 * Adapter for AppLovin banner
 */
public class AppLovinBannerAdapter extends ViewAd {

    /**
     * Reports load results. The error code is folded into the AdException message, so code 5 gives
     * "AppLovin error: 5".
     */
    private AppLovinAdLoadListener loadListener = new AppLovinAdLoadListener() {
        @Override
        public void adReceived(AppLovinAd appLovinAd) {
            notifyLoaded();
        }

        @Override
        public void failedToReceiveAd(int errorCode) {
            notifyFail(new AdException("AppLovin error: " + errorCode));
        }
    };

    private AppLovinAdDisplayListener displayListener = new AppLovinAdDisplayListener() {
        @Override
        public void adDisplayed(AppLovinAd appLovinAd) {
            notifyVisible();
        }

        // Hiding the ad sends no event; closing is reported only through adClosedFullscreen in
        // viewEventListener.
        @Override
        public void adHidden(AppLovinAd appLovinAd) {

        }
    };
    private AppLovinAdClickListener clickListener = new AppLovinAdClickListener() {
        @Override
        public void adClicked(AppLovinAd appLovinAd) {
            notifyClicked();
        }
    };

    /**
     * adClosedFullscreen is the only view event reported, as notifyClosed. Opening fullscreen,
     * leaving the application and display failures send nothing to the base class.
     */
    private AppLovinAdViewEventListener viewEventListener = new AppLovinAdViewEventListener() {
        @Override
        public void adOpenedFullscreen(AppLovinAd appLovinAd, AppLovinAdView appLovinAdView) {
        }

        @Override
        public void adClosedFullscreen(AppLovinAd appLovinAd, AppLovinAdView appLovinAdView) {
            notifyClosed();
        }

        @Override
        public void adLeftApplication(AppLovinAd appLovinAd, AppLovinAdView appLovinAdView) {
        }

        @Override
        public void adFailedToDisplay(AppLovinAd appLovinAd, AppLovinAdView appLovinAdView, AppLovinAdViewDisplayErrorCode appLovinAdViewDisplayErrorCode) {

        }
    };

    @Override
    protected View createView(Activity activity) {
        return createAdView(activity);
    }

    @Override
    protected void bindView(Activity activity, View view, AMBannerSize adSize) {
        // The cast holds as long as createView returns an AppLovinAdView. adSize travels on to
        // loadAd, which does not read it.
        loadAd(activity, (AppLovinAdView) view, adSize);
    }

    /**
     * Constructs mediation adapter for AppLovin banner
     *
     * @param network  network info
     */
    public AppLovinBannerAdapter(AdResponse.MediationNetwork network, int layoutId) {
        super(network, layoutId);
    }

    /**
     * Always reports this banner adapter as cacheable.
     */
    public boolean isCacheable() {
        return true;
    }

    @Override
    public void destroy() {
        // Listener fields are nulled after the base teardown. A createAdView call after this would
        // attach null listeners.
        super.destroy();
        loadListener = null;
        clickListener = null;
        displayListener = null;
    }

    @Override
    public void pause() {
        // getView may be null before a view exists. Pause and resume then do nothing.
        AppLovinAdView adView = (AppLovinAdView) getView();
        if (adView != null)
            adView.pause();
    }

    @Override
    public void resume() {
        // Same null guard as pause: before a view exists, resume does nothing.
        AppLovinAdView adView = (AppLovinAdView) getView();
        if (adView != null)
            adView.resume();
    }

    /**
     * The view size is always AppLovinAdSize.BANNER, whatever AMBannerSize was requested. All
     * listeners are attached here, before loadAd calls loadNextAd, so the first load result
     * reaches notifyLoaded or notifyFail.
     */
    protected AppLovinAdView createAdView(Activity activity) {
        AppLovinAdView adView = new AppLovinAdView(AppLovinAdSize.BANNER, activity);
        adView.setAdLoadListener(loadListener);
        adView.setAdDisplayListener(displayListener);
        adView.setAdClickListener(clickListener);
        adView.setAdViewEventListener(viewEventListener);
        return adView;
    }

    protected void loadAd(Activity activity, AppLovinAdView adView, AMBannerSize adSize) {
        // A null view is reported as a BannerNotFoundException through notifyFail instead of
        // throwing.
        if (adView == null)
            notifyFail(new BannerNotFoundException());
        else
            adView.loadNextAd();
    }
}
