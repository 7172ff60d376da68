// Stand-in for the DU Ad Platform SDK (Baidu): only the members this project's adapters call; not the real library.
package com.duapps.ad.video;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.duapps.ad.AdError;

/**
 * load calls onAdPlayable on the main thread, or onAdError when the placement id is not positive
 * (ids are ints here, so that stands for an empty id); playAd calls onAdStart. Tests end the
 * video with listener.onAdEnd(new AdResult(clicked, rewarded)), which the adapter reports as
 * click, completion and close (last holds the latest instance).
 */
public class DuVideoAd {
    public static DuVideoAd last;

    public final int pid;
    public DuVideoAdListener listener;
    private boolean playable;

    public DuVideoAd(int pid) {
        this.pid = pid;
        last = this;
    }

    public void setListener(DuVideoAdListener listener) {
        this.listener = listener;
    }

    public void clearListener() {
        listener = null;
    }

    public boolean isAdPlayable() {
        return playable;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (pid <= 0) {
                    listener.onAdError(new AdError("invalid placement id " + pid));
                } else {
                    playable = true;
                    listener.onAdPlayable();
                }
            }
        });
    }

    public void playAd(Context context) {
        playable = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdStart();
                }
            }
        });
    }
}
