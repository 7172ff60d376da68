package com.braleno.sdk.adapters;

import android.app.Activity;

import com.braleno.sdk.models.AdResponse;

/**
 * Base for full-screen (interstitial and rewarded) adapters.
 */
public abstract class BaseAd extends MediatedAd {

    public BaseAd(AdResponse.MediationNetwork network) {
        super(network);
    }

    /**
     * Shows the loaded ad.
     */
    public abstract void show(Activity activity);

    /**
     * Whether the loaded ad can still be shown.
     */
    public boolean isAvailable() {
        return isReady();
    }
}
