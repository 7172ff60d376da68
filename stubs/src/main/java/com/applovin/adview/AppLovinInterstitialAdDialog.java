// Stand-in for the AppLovin SDK: only the members this project's adapters call; not the real library.
package com.applovin.adview;

import android.os.Handler;
import android.os.Looper;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;

/**
 * showAndRender calls adDisplayed on the main thread. Tests fire adClicked and adHidden (close)
 * on the listener fields (last holds the latest dialog).
 */
public class AppLovinInterstitialAdDialog {
    public static AppLovinInterstitialAdDialog last;

    public AppLovinAdDisplayListener displayListener;
    public AppLovinAdClickListener clickListener;

    public AppLovinInterstitialAdDialog() {
        last = this;
    }

    public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
        displayListener = listener;
    }

    public void setAdClickListener(AppLovinAdClickListener listener) {
        clickListener = listener;
    }

    public void showAndRender(final AppLovinAd ad) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                displayListener.adDisplayed(ad);
            }
        });
    }
}
