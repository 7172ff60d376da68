// Stand-in for the Mintegral SDK: only the members this project's adapters call; not the real library.
package com.mintegral.msdk.interstitialvideo.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class MTGInterstitialVideoHandler {

    /** The handler built last, so a test can reach its listener. */
    public static MTGInterstitialVideoHandler last;

    public final String unitId;
    public InterstitialVideoListener listener;

    public MTGInterstitialVideoHandler(Context context, String unitId) {
        this.unitId = unitId;
        last = this;
    }

    public void setInterstitialVideoListener(InterstitialVideoListener listener) {
        this.listener = listener;
    }

    /** Calls onVideoLoadSuccess, or onVideoLoadFail for an empty unit id, on the main thread. */
    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (TextUtils.isEmpty(unitId)) {
                    listener.onVideoLoadFail("Empty unit id");
                } else {
                    listener.onVideoLoadSuccess(unitId);
                }
            }
        });
    }

    /** Calls onAdShow on the main thread. */
    public void show() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdShow();
                }
            }
        });
    }
}
