// Stand-in for the InMobi SDK: only the members this project's adapters call; not the real library.
package com.inmobi.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

import com.inmobi.ads.listeners.BannerAdEventListener;

public class InMobiBanner extends RelativeLayout {

    /** The banner built last, so a test can reach its listener. */
    public static InMobiBanner last;

    public final long placementId;
    public BannerAdEventListener listener;

    public InMobiBanner(Context context, long placementId) {
        super(context);
        this.placementId = placementId;
        last = this;
    }

    public void setListener(BannerAdEventListener listener) {
        this.listener = listener;
    }

    public void setEnableAutoRefresh(boolean enabled) {
    }

    /** Calls onAdLoadSucceeded on the main thread. */
    public void load() {
        final BannerAdEventListener l = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onAdLoadSucceeded(InMobiBanner.this);
                }
            }
        });
    }

    public void pause() {
    }

    public void resume() {
    }
}
