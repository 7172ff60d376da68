// Stand-in for the InMobi SDK: only the members this project's adapters call; not the real library.
package com.inmobi.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.inmobi.ads.listeners.InterstitialAdEventListener;

public class InMobiInterstitial {

    /** The interstitial built last, so a test can reach its listener. */
    public static InMobiInterstitial last;

    public final long placementId;
    public final InterstitialAdEventListener listener;
    private boolean ready;

    public InMobiInterstitial(Context context, long placementId, InterstitialAdEventListener listener) {
        this.placementId = placementId;
        this.listener = listener;
        last = this;
    }

    public boolean isReady() {
        return ready;
    }

    /** Calls onAdLoadSucceeded on the main thread. */
    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                listener.onAdLoadSucceeded(InMobiInterstitial.this);
            }
        });
    }

    /** Calls onAdDisplayed on the main thread; the ad is then used up. */
    public void show() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ready = false;
                listener.onAdDisplayed(InMobiInterstitial.this);
            }
        });
    }
}
