/*
 * Registers the AppLovin SDK with the mediation layer. A static config lists the SDK class, two
 * required activities and an external-storage check. getSdkVersion reads the SDK's version at
 * runtime, and initialize passes the consent flag to AppLovin's privacy settings before starting
 * the SDK.
 */
package com.braleno.sdk.mediation.applovin;

import android.app.Activity;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.braleno.sdk.adapters.AdapterConfig;
import com.braleno.sdk.adapters.BaseAdapter;
import com.braleno.sdk.models.AdNetwork;
import com.braleno.sdk.models.InitResponse;
import com.braleno.sdk.reflection.ReflectionUtils;

/**
 * AppLovin mediation adapter
 */
public class AppLovinAdapter extends BaseAdapter {

    /**
     * Every instance returns this one static config from getAdapterInfo. Its declared version
     * string is separate from the runtime value that getSdkVersion reads.
     */
    public static AdapterConfig adapterInfo = new AdapterConfig.ConfigBuilder(AdNetwork.APPLOVIN)
            .setSdkVersion("9.2.0")
            .setClassName("com.applovin.sdk.AppLovinSdk")
            .addActivity("com.applovin.adview.AppLovinInterstitialActivity")
            .addActivity("com.applovin.adview.AppLovinConfirmationActivity")
            .setCheckExternalStorage(true)
            .setEnabled(true)
            .build();

    @Override
    public AdapterConfig getAdapterInfo() {
        return adapterInfo;
    }

    @Override
    public String getSdkVersion() throws Throwable {
        // The value is read by reflection from the SDK class's VERSION field and cast to String,
        // so a non-String value throws ClassCastException.
        return (String) ReflectionUtils.getStaticField(AppLovinSdk.class.getName(), "VERSION");
    }

    @Override
    public void initialize(final Activity activity, final InitResponse.NetworkConfig config, boolean consent) {
        // Consent is recorded before initializeSdk, so the SDK starts with the user's choice
        // already set.
        updateConsent(activity, config, consent);
        AppLovinSdk.initializeSdk(activity);
    }

    @Override
    public void updateConsent(Activity activity, InitResponse.NetworkConfig config, boolean consent) {
        AppLovinPrivacySettings.setHasUserConsent(consent, activity);
    }
}
