/*
 * Network-level adapter for Vungle, held by AdNetwork.VUNGLE. adapterInfo describes it with a
 * fixed SDK version and the class name of Vungle's entry point, while getSdkVersion asks the
 * linked SDK at run time.
 */
package com.braleno.sdk.mediation.vungle;

import android.app.Activity;

import com.braleno.sdk.adapters.AdapterConfig;
import com.braleno.sdk.adapters.BaseAdapter;
import com.braleno.sdk.models.AdNetwork;
import com.braleno.sdk.models.InitResponse;
import com.braleno.sdk.util.Logger;
import com.vungle.warren.InitCallback;
import com.vungle.warren.Vungle;

/**
 * Applies consent, then starts Vungle with the app id from the network settings.
 */
public class VungleAdapter extends BaseAdapter {

    /**
     * Static and shared, so every VungleAdapter returns this one config.
     */
    public static AdapterConfig adapterInfo = new AdapterConfig.ConfigBuilder(AdNetwork.VUNGLE)
            .setSdkVersion("6.3.24")
            .setClassName("com.vungle.warren.Vungle")
            .setEnabled(true)
            .build();

    @Override
    public AdapterConfig getAdapterInfo() {
        return adapterInfo;
    }

    @Override
    public String getSdkVersion() {
        return Vungle.getVersion();
    }

    @Override
    public void initialize(Activity activity, InitResponse.NetworkConfig config, boolean consent) {
        updateConsent(activity, config, consent);
        // The application context is passed, not the activity. Init runs asynchronously:
        // initialize returns before either callback runs, and both outcomes are only logged, so a
        // failure never reaches the caller.
        Vungle.init(config.appId, activity.getApplicationContext(), new InitCallback() {
            @Override
            public void onSuccess() {
                Logger.debug(VungleAdapter.class.getSimpleName(), "Vungle init success");
            }

            @Override
            public void onError(Throwable throwable) {
                Logger.error(VungleAdapter.class.getSimpleName(), "Vungle init failed", throwable);
            }
        });
    }

    @Override
    public void updateConsent(Activity activity, InitResponse.NetworkConfig config, boolean consent) {
        // true maps to OPTED_IN and false to OPTED_OUT; no unknown status is ever set.
        Vungle.updateConsentStatus(consent ? Vungle.Consent.OPTED_IN : Vungle.Consent.OPTED_OUT);
    }
}
