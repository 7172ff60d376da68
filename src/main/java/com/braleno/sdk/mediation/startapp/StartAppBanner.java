/*
 * Shows a StartApp banner in the mediation view-ad framework. createView builds a Banner wired to
 * the shared listener, and bindView then asks the view held by the base class to load at the dp
 * width and height of the configured banner size. Loaded is reported as soon as an ad arrives,
 * while visible is reported only if the view is on screen 1.2 seconds later, checked on the main
 * thread. pause and resume do nothing.
 */
package com.braleno.sdk.mediation.startapp;

import android.app.Activity;
import android.view.View;

import com.braleno.sdk.AMBannerSize;
import com.braleno.sdk.ads.BannerAd;
import com.braleno.sdk.adapters.ViewAd;
import com.braleno.sdk.exception.UnknownAdException;
import com.braleno.sdk.models.AdResponse;
import com.braleno.sdk.util.MainThreadRunner;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.ads.banner.BannerListener;

public class StartAppBanner extends ViewAd {

    private BannerListener listener = new BannerListener() {
        @Override
        public void onReceiveAd(final View view) {
            notifyLoaded();
            // Report the banner as visible only if it is actually shown a moment later
            MainThreadRunner.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Example: if the banner is hidden or detached within those 1200 ms, isShown()
                    // is false and this load sends no visible notification.
                    if (view != null && view.isShown())
                        notifyVisible();
                }
            }, 1200L);
        }

        @Override
        public void onFailedToReceiveAd(View view) {
            // The failing view is not inspected; each failure is reported with the fixed message
            // "onFailedToReceiveAd".
            notifyFail(new UnknownAdException("onFailedToReceiveAd"));
        }

        @Override
        public void onClick(View view) {
            notifyClicked();
        }
    };

    public StartAppBanner(AdResponse.MediationNetwork network, int layoutId) {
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
    protected View createView(Activity activity) {
        return createBanner(activity);
    }

    @Override
    protected void bindView(Activity activity, View view, AMBannerSize size) {
        loadBanner(activity, (Banner) view, size);
    }

    @Override
    public void destroy() {
        super.destroy();
        // With the field null, a later createBanner would attach a null listener.
        listener = null;
    }

    protected Banner createBanner(Activity activity) {
        final Banner banner = new Banner(activity);
        banner.setBannerListener(listener);
        return banner;
    }

    protected void loadBanner(Activity activity, final Banner banner, AMBannerSize size) {
        // Width and height come from getBannerSize(), converted to dp. When the base class holds
        // no view, nothing is loaded and no notification is sent.
        Banner startAppView = (Banner) getView();
        if (startAppView != null)
            startAppView.loadAd(
                    BannerAd.getWidthDp(activity, getBannerSize()),
                    BannerAd.getHeightDp(activity, getBannerSize()));
    }

}
