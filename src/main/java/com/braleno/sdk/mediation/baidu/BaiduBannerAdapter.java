/*
 * Shows a Baidu banner through the ViewAd base. createView builds a BannerAdView for the network's
 * placement id with a fixed green background and top close style, and bindView starts its load.
 * One listener turns load success and errors into notifyLoaded and notifyFail; visibility, clicks
 * and closing are not reported.
 */
package com.braleno.sdk.mediation.baidu;

import android.app.Activity;
import android.view.View;

import com.braleno.sdk.AMBannerSize;
import com.braleno.sdk.adapters.ViewAd;
import com.braleno.sdk.exception.AdException;
import com.braleno.sdk.exception.BannerNotFoundException;
import com.braleno.sdk.models.AdResponse;
import com.duapps.ad.banner.BannerAdView;
import com.duapps.ad.banner.BannerCloseStyle;
import com.duapps.ad.banner.BannerListener;
import com.duapps.ad.banner.BannerStyle;

/**
 * Adapter for baidu banner ad
 */
public class BaiduBannerAdapter extends ViewAd {


    /**
     * The SDK's error string is appended to the AdException message, as in "Baidu error: "
     * followed by the text.
     */
    private BannerListener bannerListener = new BannerListener() {
        @Override
        public void onAdLoaded() {
            notifyLoaded();
        }

        @Override
        public void onError(String error) {
            notifyFail(new AdException("Baidu error: " + error));
        }
    };

    @Override
    protected View createView(Activity activity) {
        return createBannerView(activity);
    }

    @Override
    protected void bindView(Activity activity, final View view, AMBannerSize adSize) {
        // The cast relies on createView returning a BannerAdView. adSize is passed on but not
        // read.
        loadBanner(activity, (BannerAdView) view, adSize);
    }

    /**
     * Constructs mediation adapter for baidu banner
     *
     * @param network  networks info
     */
    public BaiduBannerAdapter(AdResponse.MediationNetwork network, int layoutId) {
        super(network, layoutId);
    }

    public boolean isCacheable() {
        return true;
    }

    protected void loadBanner(Activity activity, BannerAdView adView, AMBannerSize adSize) {
        // A null view is reported as a BannerNotFoundException through notifyFail instead of
        // throwing.
        if (adView == null) {
            notifyFail(new BannerNotFoundException());
        } else {
            adView.load();
        }
    }

    protected BannerAdView createBannerView(Activity activity) {
        // placementId must parse as an int. Otherwise a NumberFormatException escapes from
        // createView.
        int pid = Integer.valueOf(getNetwork().placementId);
        // The listener goes into the constructor, so it is in place before load is ever called.
        BannerAdView bannerAdView = new BannerAdView(activity, pid, 1, bannerListener);
        bannerAdView.setBgStyle(BannerStyle.STYLE_GREEN);
        bannerAdView.setCloseStyle(BannerCloseStyle.STYLE_TOP);
        return bannerAdView;
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public synchronized void destroy() {
        // After this the listener field is null, so a view created later would receive a null
        // listener.
        super.destroy();
        bannerListener = null;
    }
}
