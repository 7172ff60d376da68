/*
 * Shows a Unity banner inside a FrameLayout this ad owns. createView hands out the container.
 * bindView registers the placement listener with the adapter, sets the banner listener and starts
 * loading the banner. The placement listener records ready content and reports loaded or failures.
 * The banner listener adds the delivered view into the container and reports visibility, clicks
 * and errors; it empties the container on unload. destroy unregisters the placement, drops content
 * and container, and destroys the Unity banner.
 */
package com.braleno.sdk.mediation.unityads;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.braleno.sdk.AMBannerSize;
import com.braleno.sdk.adapters.ViewAd;
import com.braleno.sdk.exception.AdException;
import com.braleno.sdk.mediation.unityads.UnityAdsAdapter.UnityPlacementListener;
import com.braleno.sdk.models.AdResponse;
import com.unity3d.services.UnityServices;
import com.unity3d.services.banners.IUnityBannerListener;
import com.unity3d.services.banners.UnityBanners;
import com.unity3d.services.monetization.placementcontent.core.PlacementContent;

public class UnityBannerAd extends ViewAd<View> {

    private ViewGroup bannerContainer;

    /**
     * Set when the adapter forwards ready content and cleared by destroy.
     */
    private PlacementContent placementContent;

    private UnityPlacementListener placementListener = new UnityPlacementListener() {

        @Override
        public void onContentReady(PlacementContent content) {
            // Stored before notifyLoaded so the content is already present when loaded is handled.
            placementContent = content;
            notifyLoaded();
        }

        @Override
        public void onServicesError(UnityServices.UnityServicesError error) {
            notifyFail(new AdException("Unity failed to load banner: " + error));
        }

        @Override
        public void onContentFailed(PlacementContent content, AdException error) {
            notifyFail(error);
        }
    };

    /**
     * Built lazily so createView and the banner-loaded callback share one container; once cleared
     * by destroy, the next call builds a new one.
     */
    private ViewGroup getBannerContainer(Context context) {
        if (bannerContainer == null) {
            bannerContainer = new FrameLayout(context);
        }
        return bannerContainer;
    }

    public UnityBannerAd(AdResponse.MediationNetwork config, int layoutId) {
        super(config, layoutId);
    }

    @Override
    protected View createView(Activity activity) {
        // Returns the same container on each call until destroy clears it.
        return getBannerContainer(activity);
    }

    @Override
    protected void bindView(Activity activity, View container, AMBannerSize bannerSize) {
        if (placementContent != null && bannerContainer.getChildCount() < 1) {

        }
        // Registered before loading so placement events that arrive during the load reach this ad.
        UnityAdsAdapter.registerListener(getNetwork().placementId, placementListener);
        // The banner listener is set through a static call rather than on this instance.
        UnityBanners.setBannerListener(bannerListener);
        // The result comes back through bannerListener, which only adds the view; loaded itself is
        // reported by placementListener.
        UnityBanners.loadBanner(activity, getNetwork().placementId);
    }

    public boolean isExpired() {
        return false;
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
        placementContent = null;
        bannerContainer = null;
        // Unregisters by id, which also removes any other ad's listener for the same placement id.
        UnityAdsAdapter.unregisterListener(getNetwork().placementId);
        UnityBanners.destroy();
    }

    private IUnityBannerListener bannerListener = new IUnityBannerListener() {
        @Override
        public void onUnityBannerLoaded(String placementId, View view) {
            // A null banner view is reported as a failure, and nothing is added.
            if (view == null)
                notifyFail(new AdException("Unity banner view == null"));
            else {
                // The container is fetched again here because destroy may have cleared it; a new
                // one is then made from the view's context.
                getBannerContainer(view.getContext()).addView(view);
            }
        }

        @Override
        public void onUnityBannerUnloaded(String placementId) {
            // The unloaded view is removed; the container stays, attached, for the next banner.
            if (bannerContainer != null) {
                bannerContainer.removeAllViews();
            }
        }

        @Override
        public void onUnityBannerShow(String placementId) {
            // Show and click map directly to visible and clicked; hide is ignored.
            notifyVisible();
        }

        @Override
        public void onUnityBannerClick(String placementId) {
            notifyClicked();
        }

        @Override
        public void onUnityBannerHide(String placementId) {
        }

        @Override
        public void onUnityBannerError(String message) {
            // The SDK's message is included in the failure text.
            UnityBannerAd.this.notifyFail(new AdException("UnityAds error: " + message));
        }
    };
}
