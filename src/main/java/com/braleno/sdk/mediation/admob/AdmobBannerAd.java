/*
 * Shows an AdMob banner inside the SDK's view-based ad flow. createView builds an AdView sized
 * from the SDK banner size and wired to the listener. bindView then starts its load with the
 * shared AdmobAdapter request. pause and resume are forwarded to the view, and the listener maps
 * AdMob callbacks onto the base notify events.
 */
package com.braleno.sdk.mediation.admob;

import android.app.Activity;
import android.view.View;

import com.braleno.sdk.AMBannerSize;
import com.braleno.sdk.ads.BannerAd;
import com.braleno.sdk.adapters.ViewAd;
import com.braleno.sdk.exception.AdError;
import com.braleno.sdk.exception.BannerNotFoundException;
import com.braleno.sdk.models.AdResponse;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AdmobBannerAd extends ViewAd {

    public AdmobBannerAd(AdResponse.MediationNetwork network, int layoutId) {
        super(network, layoutId);
    }

    /**
     * No separate readiness check is made, so the banner is always reported ready.
     */
    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public void pause() {
        // getView may return null, so the cast view is checked before pause is forwarded.
        AdView view = (AdView) getView();
        if (view != null) {
            view.pause();
        }
    }

    @Override
    public void resume() {
        AdView view = (AdView) getView();
        if (view != null) {
            view.resume();
        }
    }

    @Override
    protected View createView(Activity activity) {
        return createAdView(activity);
    }

    @Override
    protected void bindView(Activity activity, View view, AMBannerSize size) {
        loadBanner(activity, (AdView) view, size);
    }

    protected AdView createAdView(Activity activity) {
        // Width and height are dp values that BannerAd gives for this ad's banner size, and they
        // become a custom AdSize.
        int width = BannerAd.getWidthDp(activity, getBannerSize());
        int height = BannerAd.getHeightDp(activity, getBannerSize());

        AdSize adSize = new AdSize(width, height);

        AdView adView = new AdView(activity);
        adView.setAdSize(adSize);
        adView.setAdUnitId(getNetwork().placementId);

        // The listener field is already set here, because field initializers run during
        // construction, before any method can call createAdView.
        adView.setAdListener(listener);
        return adView;
    }

    protected void loadBanner(Activity activity, AdView view, AMBannerSize size) {
        // A missing view is reported through notifyFail as BannerNotFoundException instead of
        // being thrown.
        if (view == null) {
            notifyFail(new BannerNotFoundException());
        } else {
            view.loadAd(AdmobAdapter.getAdRequest());
        }
    }

    private AdListener listener = new AdListener() {
        @Override
        public void onAdFailedToLoad(int errorCode) {
            notifyFail(new AdError("AdMob Error: " + AdmobAdapter.errorCodeName(errorCode)));
        }

        // Opening is ignored, since the banner's visible event comes from onAdLoaded.
        @Override
        public void onAdOpened() {
        }

        // Leaving the application is the only event counted as a click.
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
            // A loaded banner is already in its view, so loaded and visible are sent together, in
            // that order.
            notifyLoaded();
            notifyVisible();
        }
    };

    @Override
    public synchronized void destroy() {
        super.destroy();
        listener = null;
    }
}
