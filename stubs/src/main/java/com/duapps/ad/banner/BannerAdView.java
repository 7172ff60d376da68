// Stand-in for the DU Ad Platform SDK (Baidu): only the members this project's adapters call; not the real library.
package com.duapps.ad.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

/**
 * Banner view. load calls onAdLoaded on the main thread, or onError when the placement id is not
 * positive (ids are ints here, so that stands for an empty id). last holds the latest view.
 */
public class BannerAdView extends FrameLayout {
    public static BannerAdView last;

    public final int pid;
    public final BannerListener listener;
    public BannerStyle bgStyle;
    public BannerCloseStyle closeStyle;

    public BannerAdView(Context context, int pid, int count, BannerListener listener) {
        super(context);
        this.pid = pid;
        this.listener = listener;
        last = this;
    }

    public void setBgStyle(BannerStyle style) {
        bgStyle = style;
    }

    public void setCloseStyle(BannerCloseStyle style) {
        closeStyle = style;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (pid <= 0) {
                    listener.onError("invalid placement id " + pid);
                } else {
                    listener.onAdLoaded();
                }
            }
        });
    }
}
