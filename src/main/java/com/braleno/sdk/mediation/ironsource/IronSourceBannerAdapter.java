/*
 * Shows an IronSource banner through the mediation layer's view flow, with a static weak reference
 * marking at most one adapter as the active banner. createView asks IronSource for a layout sized
 * in dp and attaches the listener. bindView loads that layout, after first destroying whichever
 * adapter the reference marks as active, and then marks this one. Callbacks become notify calls,
 * with a presented screen reported as visible. destroy hands the current layout to
 * IronSource.destroyBanner before the base cleanup runs.
 */
package com.braleno.sdk.mediation.ironsource;

import android.app.Activity;
import android.view.View;

import com.braleno.sdk.AMBannerSize;
import com.braleno.sdk.adapters.ViewAd;
import com.braleno.sdk.ads.BannerAd;
import com.braleno.sdk.exception.AdException;
import com.braleno.sdk.exception.BannerNotFoundException;
import com.braleno.sdk.models.AdResponse;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;

import java.lang.ref.WeakReference;

public class IronSourceBannerAdapter extends ViewAd {

    /**
     * Held weakly, so an old adapter can be collected; get() then returns null and no destroy
     * happens.
     */
    private static WeakReference<IronSourceBannerAdapter> activeAdapter;
    private BannerListener bannerListener = new BannerListener() {
        @Override
        public void onBannerAdLoaded() {
            // Loaded is not followed by visible here; visible comes only from
            // onBannerAdScreenPresented.
            notifyLoaded();
        }

        @Override
        public void onBannerAdLoadFailed(IronSourceError ironSourceError) {
            notifyFail(new AdException("Ironsource error: " + ironSourceError.getErrorMessage()));
        }

        @Override
        public void onBannerAdClicked() {
            notifyClicked();
        }

        @Override
        public void onBannerAdScreenPresented() {
            notifyVisible();
        }

        @Override
        public void onBannerAdScreenDismissed() {

        }

        @Override
        public void onBannerAdLeftApplication() {

        }
    };

    @Override
    protected View createView(Activity activity) {
        return createBanner(activity);
    }

    @Override
    protected void bindView(Activity activity, View view, AMBannerSize size) {
        loadBanner(activity, (IronSourceBannerLayout) view, size);
    }

    public IronSourceBannerAdapter(AdResponse.MediationNetwork network, int layoutId) {
        super(network, layoutId);
    }

    /**
     * false, in line with the single active banner that loadBanner keeps.
     */
    public boolean supportsMultipleInstances() {
        return false;
    }

    protected void loadBanner(Activity activity, IronSourceBannerLayout adView, AMBannerSize size) {
        // Only one IronSource banner is kept alive at a time
        IronSourceBannerAdapter adapter = activeAdapter != null ? activeAdapter.get() : null;
        // Destroying the previous adapter removes its layout from IronSource and clears its
        // listener before this adapter loads.
        if (adapter != null) {
            adapter.destroy();

            // Cleared at once, so a null adView below leaves no adapter marked as active.
            activeAdapter = null;
        }

        if (adView == null) {
            notifyFail(new BannerNotFoundException());
        } else {
            // This adapter is marked before the load call, so the next loadBanner can find it and
            // destroy it.
            activeAdapter = new WeakReference<>(this);
            // The placementId string is passed unchanged, without parsing it to a number.
            IronSource.loadBanner(adView, getNetwork().placementId);
        }
    }

    protected IronSourceBannerLayout createBanner(Activity context) {
        // ISBannerSize takes dp, so the dp helpers are used here, not the pixel ones.
        final int widthDp = BannerAd.getWidthDp(context, getBannerSize());
        final int heightDp = BannerAd.getHeightDp(context, getBannerSize());

        IronSourceBannerLayout bannerLayout = IronSource.createBanner(context, new ISBannerSize(widthDp, heightDp));
        bannerLayout.setBannerListener(bannerListener);
        return bannerLayout;
    }

    @Override
    public void pause() {
        // Nothing
    }

    @Override
    public void resume() {
        // Nothing
    }

    @Override
    public synchronized void destroy() {
        IronSourceBannerLayout adView = (IronSourceBannerLayout) getView();

        if (adView != null) {
            // The layout is taken from getView and released in IronSource before super.destroy
            // runs.
            IronSource.destroyBanner(adView);
        }

        super.destroy();

        bannerListener = null;
    }
}
