/*
 * Wraps AppLovin's incentivized interstitial. load creates an instance and preloads it with
 * loadListener, and show plays it with the video, display and click listeners. The callbacks
 * become the base class's loaded, fail, visible, closed, clicked and complete events. Availability
 * comes from the SDK's own isAdReadyToDisplay rather than a local flag.
 */
package com.braleno.sdk.mediation.applovin;

import android.app.Activity;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.braleno.sdk.adapters.BaseAd;
import com.braleno.sdk.exception.AdException;
import com.braleno.sdk.models.AdResponse;

/**
 * Adapter for AppLovin rewarded ad
 */
public class AppLovinRewardedAdapter extends BaseAd {

    /**
     * Replaced with a new instance whenever load runs while no ad is ready to display.
     */
    private AppLovinIncentivizedInterstitial incentivizedAd;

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

    private AppLovinAdVideoPlaybackListener videoListener = new AppLovinAdVideoPlaybackListener() {
        @Override
        public void videoPlaybackBegan(AppLovinAd appLovinAd) {
        }

        // Completion is reported only when AppLovin sets fullyWatched, and percentViewed is not
        // read. For example, 99.9 percent viewed with fullyWatched false sends no notifyComplete.
        @Override
        public void videoPlaybackEnded(AppLovinAd appLovinAd, double percentViewed, boolean fullyWatched) {
            if (fullyWatched)
                notifyComplete();
        }
    };

    /**
     * Constructs mediation adapter for AppLovin incentivized interstitial
     *
     * @param network mediation network info
     */
    public AppLovinRewardedAdapter(AdResponse.MediationNetwork network) {
        super(network);
    }

    public boolean isCacheable() {
        return true;
    }

    @Override
    public boolean isAvailable() {
        // The null check keeps this false before the first load and after destroy, without calling
        // into the SDK.
        return incentivizedAd != null && incentivizedAd.isAdReadyToDisplay();
    }

    @Override
    protected void load(Activity activity) {
        // A ready ad is reported as loaded again instead of being preloaded a second time.
        if (isAvailable()) notifyLoaded();
        else {
            incentivizedAd = AppLovinIncentivizedInterstitial.create(activity);
            incentivizedAd.preload(loadListener);
        }
    }

    @Override
    public void show(Activity activity) {
        if (!isAvailable()) notifyFail(new AdException("Not ready to display"));
        else
            incentivizedAd.show(activity, null, videoListener, displayListener, clickListener);
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public synchronized void destroy() {
        // destroy is synchronized. The base teardown runs first, then the listener fields are
        // dropped.
        super.destroy();
        loadListener = null;
        displayListener = null;
        clickListener = null;
        videoListener = null;
        // The ad is dismissed only if one was created. Nulling it afterwards makes isAvailable
        // return false.
        if (incentivizedAd != null) {
            incentivizedAd.dismiss();
            incentivizedAd = null;
        }
    }
}
