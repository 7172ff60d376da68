// Stand-in for the StartApp SDK: only the members this project's adapters call; not the real library.
package com.startapp.android.publish.ads.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.startapp.android.publish.adsCommon.StartAppSDK;

/**
 * Banner view. loadAd calls onReceiveAd on the main thread, or onFailedToReceiveAd while
 * StartAppSDK's app id is empty. Tests fire clicks on the listener field (last holds the latest
 * banner).
 */
public class Banner extends FrameLayout {
    public static Banner last;

    public BannerListener listener;

    public Banner(Context context) {
        super(context);
        last = this;
    }

    public void setBannerListener(BannerListener listener) {
        this.listener = listener;
    }

    public void loadAd(int widthDp, int heightDp) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (StartAppSDK.appId == null || StartAppSDK.appId.isEmpty()) {
                listener.onFailedToReceiveAd(this);
            } else {
                listener.onReceiveAd(this);
            }
        });
    }
}
