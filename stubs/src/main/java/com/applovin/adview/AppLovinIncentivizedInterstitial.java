// Stand-in for the AppLovin SDK: only the members this project's adapters call; not the real library.
package com.applovin.adview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;

/**
 * preload calls adReceived on the main thread; show calls adDisplayed and videoPlaybackBegan.
 * Tests fire the reward with videoListener.videoPlaybackEnded(ad, 100, true), and clicks and
 * adHidden (close) on the other listener fields (last holds the latest instance).
 */
public class AppLovinIncentivizedInterstitial {
    public static AppLovinIncentivizedInterstitial last;

    public AppLovinAdVideoPlaybackListener videoListener;
    public AppLovinAdDisplayListener displayListener;
    public AppLovinAdClickListener clickListener;
    public AppLovinAd ad;

    public static AppLovinIncentivizedInterstitial create(Context context) {
        last = new AppLovinIncentivizedInterstitial();
        return last;
    }

    public boolean isAdReadyToDisplay() {
        return ad != null;
    }

    public void preload(final AppLovinAdLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ad = new AppLovinAd();
                listener.adReceived(ad);
            }
        });
    }

    // rewardListener is the SDK's reward listener; this project passes null.
    public void show(Context context, Object rewardListener, AppLovinAdVideoPlaybackListener videoListener,
                     AppLovinAdDisplayListener displayListener, AppLovinAdClickListener clickListener) {
        this.videoListener = videoListener;
        this.displayListener = displayListener;
        this.clickListener = clickListener;
        final AppLovinAd shown = ad;
        ad = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AppLovinIncentivizedInterstitial.this.displayListener.adDisplayed(shown);
                AppLovinIncentivizedInterstitial.this.videoListener.videoPlaybackBegan(shown);
            }
        });
    }

    public void dismiss() {
    }
}
