// Stand-in for the AdColony SDK: only the members this project's adapters call; not the real library.
package com.adcolony.sdk;

import android.os.Handler;
import android.os.Looper;

/**
 * A filled request. show calls onOpened on the main thread and uses the ad up (isExpired is then
 * true). Tests fire onClicked and onClosed on listener (last holds the latest instance).
 */
public class AdColonyInterstitial {
    public static AdColonyInterstitial last;

    public final String zoneId;
    public final AdColonyInterstitialListener listener;
    public boolean expired;

    public AdColonyInterstitial(String zoneId, AdColonyInterstitialListener listener) {
        this.zoneId = zoneId;
        this.listener = listener;
        last = this;
    }

    public String getZoneID() {
        return zoneId;
    }

    public boolean show() {
        expired = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onOpened(AdColonyInterstitial.this);
            }
        });
        return true;
    }

    public boolean isExpired() {
        return expired;
    }

    public boolean destroy() {
        return true;
    }
}
