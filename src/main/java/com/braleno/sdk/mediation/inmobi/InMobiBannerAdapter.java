/*
 * Wraps an InMobi banner view for the mediation layer's view-based ad flow. createView builds a
 * banner sized to the current banner size, attaches the listener and turns auto refresh off;
 * bindView then starts the load. The listener turns SDK callbacks into the base class's notify
 * calls: a successful load reports loaded and visible together, a failure carries the SDK's
 * message and status code, and dismiss and click map to closed and clicked. pause and resume are
 * forwarded to the current view when there is one.
 */
package com.braleno.sdk.mediation.inmobi;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.braleno.sdk.AMBannerSize;
import com.braleno.sdk.adapters.ViewAd;
import com.braleno.sdk.ads.BannerAd;
import com.braleno.sdk.exception.BannerNotFoundException;
import com.braleno.sdk.exception.UnknownAdException;
import com.braleno.sdk.models.AdResponse;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.ads.listeners.BannerAdEventListener;

import java.util.Map;

public class InMobiBannerAdapter extends ViewAd {

    /**
     * One listener per adapter, attached to each banner that createBanner makes, so SDK events
     * call back into this adapter's notify methods.
     */
    private BannerAdEventListener bannerListener = new BannerAdEventListener() {
        @Override
        public void onAdLoadSucceeded(InMobiBanner inMobiBanner) {
            // Visible is reported here because onAdDisplayed does nothing, so every successful
            // load counts as shown.
            notifyLoaded();
            notifyVisible();
        }

        @Override
        public void onAdLoadFailed(InMobiBanner inMobiBanner, InMobiAdRequestStatus inMobiAdRequestStatus) {
            // The text has the form "InMobi Error: '<message>', code <status code>", which keeps
            // both values for the failure report.
            notifyFail(new UnknownAdException("InMobi Error: '" + inMobiAdRequestStatus.getMessage()
                    + "', code " + inMobiAdRequestStatus.getStatusCode()));
        }

        @Override
        public void onAdDisplayed(InMobiBanner inMobiBanner) {
        }

        @Override
        public void onAdDismissed(InMobiBanner inMobiBanner) {
            notifyClosed();
        }

        @Override
        public void onUserLeftApplication(InMobiBanner inMobiBanner) {
        }

        @Override
        public void onAdClicked(InMobiBanner inMobiBanner, Map<Object, Object> map) {
            notifyClicked();
        }
    };

    public InMobiBannerAdapter(AdResponse.MediationNetwork network, int layoutId) {
        super(network, layoutId);
    }

    @Override
    protected View createView(Activity activity) {
        return createBanner(activity);
    }

    @Override
    protected void bindView(Activity activity, View view, AMBannerSize size) {
        loadBanner(activity, (InMobiBanner) view, size);
    }

    /**
     * Reports that several instances of this adapter may exist at the same time.
     */
    public boolean supportsMultipleInstances() {
        return true;
    }

    @Override
    public void pause() {
        InMobiBanner adView = (InMobiBanner) getView();
        // The view is null-checked because pause can be called while this adapter holds no view.
        if(adView != null){
            adView.pause();
        }
    }

    @Override
    public void resume() {
        InMobiBanner adView = (InMobiBanner) getView();
        if(adView != null){
            adView.resume();
        }
    }

    @Override
    public void destroy() {
        // The listener field is cleared after the base cleanup. A banner that was already created
        // keeps the listener object it was given.
        super.destroy();

        bannerListener = null;
    }

    protected InMobiBanner createBanner(Activity context) {
        // Pixel sizes come from the current banner size, so the view is laid out at exactly that
        // size, and the content is centered inside it.
        final int width = BannerAd.getWidthPx(context, getBannerSize());
        final int height = BannerAd.getHeightPx(context, getBannerSize());

        final ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, height);

        // placementId is a string in the network data and is parsed into the numeric id the banner
        // takes. A non-numeric id throws NumberFormatException here.
        final InMobiBanner banner = new InMobiBanner(context, Long.parseLong(getNetwork().placementId));
        banner.setListener(bannerListener);
        // Disable auto refresh
        banner.setEnableAutoRefresh(false);
        banner.setGravity(Gravity.CENTER);
        banner.setLayoutParams(params);
        return banner;
    }

    protected void loadBanner(Activity activity, InMobiBanner inMobiBanner, AMBannerSize size) {
        // A null view is reported as a failure instead of being loaded. size is not used because
        // the view was already sized when it was created.
        if (inMobiBanner == null) {
            notifyFail(new BannerNotFoundException());
        } else {
            inMobiBanner.load();
        }
    }

}
