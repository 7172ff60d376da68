/*
 * Wraps a Facebook Audience Network AdView as a banner adapter. createView starts the Facebook SDK
 * if needed, builds an AdView for the placement id at the configured banner size, and attaches the
 * shared listener. bindView starts the view's load. The listener maps Facebook's error, loaded and
 * clicked callbacks onto the base class's notify methods, and destroy releases the AdView.
 */
package com.braleno.sdk.mediation.facebook;

import android.app.Activity;

import com.braleno.sdk.AMBannerSize;
import com.braleno.sdk.adapters.ViewAd;
import com.braleno.sdk.ads.BannerAd;
import com.braleno.sdk.exception.AdException;
import com.braleno.sdk.exception.BannerNotFoundException;
import com.braleno.sdk.models.AdResponse;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;

public class FacebookBannerAdapter extends ViewAd<AdView> {

    public FacebookBannerAdapter(AdResponse.MediationNetwork network, int layoutId) {
        super(network, layoutId);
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
    protected AdView createView(Activity activity) {
        // Facebook has no network-level adapter, so its SDK is started here on the first banner.
        if (!AudienceNetworkAds.isInitialized(activity)) {
            AudienceNetworkAds.initialize(activity);
        }
        // The size is built from the dp width and height for the configured banner size.
        AdSize adSize = new AdSize(BannerAd.getWidthDp(activity, getBannerSize()), BannerAd.getHeightDp(activity, getBannerSize()));
        AdView adView = new AdView(activity, getNetwork().placementId, adSize);
        adView.setAdListener(listener);
        return adView;
    }

    @Override
    protected void bindView(Activity activity, AdView view, AMBannerSize size) {
        // A null view can't load, so the failure is reported instead of a load.
        if (view == null) {
            notifyFail(new BannerNotFoundException());
        } else {
            view.loadAd();
        }
    }

    /**
     * The error message from Facebook is kept in the AdException text passed to notifyFail.
     */
    private AdListener listener = new AdListener() {
        @Override
        public void onError(AdError error) {
            notifyFail(new AdException("Facebook error: " + error.getErrorMessage()));
        }

        @Override
        public void onAdLoaded() {
            // A loaded AdView is treated as already on screen, so visible is reported right after
            // loaded.
            notifyLoaded();
            notifyVisible();
        }

        @Override
        public void onAdClicked() {
            notifyClicked();
        }
    };

    @Override
    public synchronized void destroy() {
        // The view is read before super.destroy(), which drops it.
        AdView view = getView();
        super.destroy();
        if (view != null) {
            view.destroy();
        }
    }
}
