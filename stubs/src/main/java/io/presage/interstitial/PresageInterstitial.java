// Stand-in for the Ogury (Presage) SDK: only the members this project's adapters call; not the real library.
package io.presage.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.presage.common.AdConfig;

/**
 * load calls onAdAvailable and onAdLoaded on the main thread, or onAdNotAvailable when the ad unit
 * id is empty; show calls onAdDisplayed. Tests fire onAdClosed on the callback field (last holds
 * the latest instance).
 */
public class PresageInterstitial {
    public static PresageInterstitial last;

    public final AdConfig adConfig;
    public PresageInterstitialCallback callback;
    private boolean loaded;

    public PresageInterstitial(Context context, AdConfig adConfig) {
        this.adConfig = adConfig;
        last = this;
    }

    public void setInterstitialCallback(PresageInterstitialCallback callback) {
        this.callback = callback;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adConfig.adUnitId == null || adConfig.adUnitId.isEmpty()) {
                callback.onAdNotAvailable();
                return;
            }
            loaded = true;
            callback.onAdAvailable();
            callback.onAdLoaded();
        });
    }

    public void show() {
        loaded = false;
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdDisplayed());
    }

    public boolean isLoaded() {
        return loaded;
    }
}
