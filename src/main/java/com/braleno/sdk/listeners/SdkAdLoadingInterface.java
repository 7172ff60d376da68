package com.braleno.sdk.listeners;

import android.app.Activity;

import com.braleno.sdk.adapters.MediatedAd;

/**
 * Checks the adapter's type and starts its load.
 */
public interface SdkAdLoadingInterface {
    void loadAdFromPartnerSdk(MediatedAd current, Activity activity) throws Throwable;
}
