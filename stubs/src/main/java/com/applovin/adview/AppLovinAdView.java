// Stand-in for the AppLovin SDK: only the members this project's adapters call; not the real library.
package com.applovin.adview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;

/**
 * Banner view. loadNextAd calls adReceived, then adDisplayed, on the main thread. Tests fire
 * clicks and the fullscreen events on the listener fields (last holds the latest view).
 */
public class AppLovinAdView extends FrameLayout {
    public static AppLovinAdView last;

    public final AppLovinAdSize size;
    public AppLovinAdLoadListener loadListener;
    public AppLovinAdDisplayListener displayListener;
    public AppLovinAdClickListener clickListener;
    public AppLovinAdViewEventListener eventListener;
    public boolean paused;

    public AppLovinAdView(AppLovinAdSize size, Context context) {
        super(context);
        this.size = size;
        last = this;
    }

    public void setAdLoadListener(AppLovinAdLoadListener listener) {
        loadListener = listener;
    }

    public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
        displayListener = listener;
    }

    public void setAdClickListener(AppLovinAdClickListener listener) {
        clickListener = listener;
    }

    public void setAdViewEventListener(AppLovinAdViewEventListener listener) {
        eventListener = listener;
    }

    public void loadNextAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AppLovinAd ad = new AppLovinAd();
                loadListener.adReceived(ad);
                displayListener.adDisplayed(ad);
            }
        });
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }
}
