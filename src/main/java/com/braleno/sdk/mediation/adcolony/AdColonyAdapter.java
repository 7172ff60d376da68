/*
 * Configures the AdColony SDK for the mediation layer and describes the adapter: its SDK class,
 * activity and optional permissions. initialize and updateConsent both pass through configureSdk,
 * so a consent change re-runs configure with the same app id and zone list.
 */
package com.braleno.sdk.mediation.adcolony;

import android.Manifest;
import android.app.Activity;
import android.text.TextUtils;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAppOptions;
import com.braleno.sdk.adapters.BaseAdapter;
import com.braleno.sdk.adapters.AdapterConfig;
import com.braleno.sdk.models.AdNetwork;
import com.braleno.sdk.models.InitResponse;
import com.braleno.sdk.util.Logger;

public class AdColonyAdapter extends BaseAdapter {

    /**
     * Fallback that getSdkVersion reports when AdColony returns a null or empty version string.
     */
    private static final String SDK_VERSION = "3.3.8";
    public static AdapterConfig adapterInfo = new AdapterConfig.ConfigBuilder(AdNetwork.ADCOLONY)
            .setSdkVersion(SDK_VERSION)
            .setClassName("com.adcolony.sdk.AdColony")
            .addActivity("com.adcolony.sdk.AdColonyInterstitialActivity")
            .addOptionalPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .addOptionalPermission(Manifest.permission.VIBRATE)
            .setEnabled(true)
            .build();

    @Override
    public AdapterConfig getAdapterInfo() {
        return adapterInfo;
    }

    @Override
    public String getSdkVersion() {
        String sdkVersion = AdColony.getSDKVersion();
        return TextUtils.isEmpty(sdkVersion) ? SDK_VERSION : sdkVersion;
    }

    @Override
    public void initialize(Activity activity, final InitResponse.NetworkConfig config, boolean gdprConsentStatus) {
        // Only initialize logs a failed configure; updateConsent ignores the result.
        if (!configureSdk(activity, config, gdprConsentStatus)) {
            Logger.error("AdColony initialization failed");
        }
    }

    @Override
    public void updateConsent(Activity activity, InitResponse.NetworkConfig config, boolean gdprConsentStatus) {
        configureSdk(activity, config, gdprConsentStatus);
    }

    private static boolean configureSdk(Activity activity, final InitResponse.NetworkConfig config, boolean gdprConsentStatus) {
        // Zone ids are the placement ids of the configured settings, in order. With no settings,
        // null is passed as the zone list.
        String[] zones = null;
        if (config.settings != null) {
            zones = new String[config.settings.length];
            for (int i = 0; i < config.settings.length; i++) {
                zones[i] = config.settings[i].placementId;
            }
        }

        // Consent maps to "1" when given and "0" otherwise. GDPR is always flagged as required, so
        // the consent string is sent in every case.
        final String consentString = gdprConsentStatus ? "1" : "0";
        AdColonyAppOptions appOptions = new AdColonyAppOptions().setGDPRConsentString(consentString).setGDPRRequired(true);
        return AdColony.configure(activity, appOptions, config.appId, zones);
    }

}
