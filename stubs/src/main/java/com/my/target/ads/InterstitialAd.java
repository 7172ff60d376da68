// Stand-in for the myTarget SDK: only the members this project's adapters call; not the real library.
package com.my.target.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.my.target.common.CustomParams;

public class InterstitialAd {

    /** The ad built last, so a test can reach its listener. */
    public static InterstitialAd last;

    private final CustomParams customParams = new CustomParams();
    public final int slotId;
    public InterstitialAdListener listener;

    public interface InterstitialAdListener {
        void onLoad(InterstitialAd ad);

        void onNoAd(String reason, InterstitialAd ad);

        void onClick(InterstitialAd ad);

        void onDismiss(InterstitialAd ad);

        void onVideoCompleted(InterstitialAd ad);

        void onDisplay(InterstitialAd ad);
    }

    public InterstitialAd(int slotId, Context context) {
        this.slotId = slotId;
        last = this;
    }

    public CustomParams getCustomParams() {
        return customParams;
    }

    public void setListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /** Calls onLoad on the main thread. */
    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLoad(InterstitialAd.this);
                }
            }
        });
    }

    /** Calls onDisplay on the main thread. */
    public void show() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onDisplay(InterstitialAd.this);
                }
            }
        });
    }

    public void destroy() {
    }
}
