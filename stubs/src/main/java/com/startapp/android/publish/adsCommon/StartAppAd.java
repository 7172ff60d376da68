// Stand-in for the StartApp SDK: only the members this project's adapters call; not the real library.
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

/**
 * Full-screen ad. loadAd calls onReceiveAd on the main thread, or onFailedToReceiveAd while
 * StartAppSDK's app id is empty; showAd calls adDisplayed. Tests fire clicks and closes on
 * displayListener and the video completion on videoListener (last holds the latest ad).
 */
public class StartAppAd extends Ad {
    public enum AdMode {
        AUTOMATIC, REWARDED_VIDEO
    }

    public static StartAppAd last;
    public static boolean splashDisabled;

    public AdMode mode;
    public VideoListener videoListener;
    public AdEventListener eventListener;
    public AdDisplayListener displayListener;
    public boolean paused;
    private boolean ready;

    public StartAppAd(Context context) {
        last = this;
    }

    public static void disableSplash() {
        splashDisabled = true;
    }

    public void setVideoListener(VideoListener listener) {
        videoListener = listener;
    }

    public void loadAd(AdMode mode, AdEventListener listener) {
        this.mode = mode;
        eventListener = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (StartAppSDK.appId == null || StartAppSDK.appId.isEmpty()) {
                errorMessage = "No app id";
                listener.onFailedToReceiveAd(this);
                return;
            }
            ready = true;
            listener.onReceiveAd(this);
        });
    }

    public void showAd(AdDisplayListener listener) {
        displayListener = listener;
        ready = false;
        new Handler(Looper.getMainLooper()).post(() -> listener.adDisplayed(this));
    }

    public boolean isReady() {
        return ready;
    }

    public void onResume() {
        paused = false;
    }

    public void onPause() {
        paused = true;
    }
}
