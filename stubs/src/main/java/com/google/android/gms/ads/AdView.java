// Stand-in for the Google Mobile Ads SDK (Play services ads): only the members this project's adapters call; not the real library.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.FrameLayout;

/**
 * Banner view. loadAd calls onAdLoaded on the main thread, or onAdFailedToLoad
 * (ERROR_CODE_INVALID_REQUEST) when the ad unit id is empty. Tests fire the user's events on
 * adListener of the view (last holds the latest one).
 */
public class AdView extends FrameLayout {
    public static AdView last;

    public AdSize adSize;
    public String adUnitId;
    public AdListener adListener;
    public boolean paused;

    public AdView(Context context) {
        super(context);
        last = this;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(adUnitId)) {
                    adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
                } else {
                    adListener.onAdLoaded();
                }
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
