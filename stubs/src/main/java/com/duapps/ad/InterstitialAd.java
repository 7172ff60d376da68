// Stand-in for the DU Ad Platform SDK (Baidu): only the members this project's adapters call; not the real library.
package com.duapps.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * load calls onAdReceive on the main thread, or onAdFail when the placement id is not positive
 * (ids are ints here, so that stands for an empty id); show calls onAdPresent. Tests fire
 * onAdClicked and onAdDismissed (close) on listener (last holds the latest instance).
 */
public class InterstitialAd {
    public static InterstitialAd last;

    public final int pid;
    public AbsInterstitialListener listener;

    public enum Type {
        SCREEN
    }

    public InterstitialAd(Context context, int pid, Type type) {
        this.pid = pid;
        last = this;
    }

    public void setInterstitialListener(AbsInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (pid <= 0) {
                    listener.onAdFail(-1);
                } else {
                    listener.onAdReceive();
                }
            }
        });
    }

    public void show() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdPresent();
            }
        });
    }

    public void destroy() {
    }
}
