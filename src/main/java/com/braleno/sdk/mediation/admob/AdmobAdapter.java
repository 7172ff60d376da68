/*
 * Sets up Google Mobile Ads for mediation and holds the single AdRequest that AdMob banner,
 * interstitial and rewarded ads load with. The request carries the consent choice as a network
 * extras bundle. It is rebuilt on initialize and on every consent update, so ads loaded afterwards
 * pick up the new value. errorCodeName turns the SDK's numeric load-failure codes into readable
 * text for the ads' error messages.
 */
package com.braleno.sdk.mediation.admob;

import android.app.Activity;
import android.os.Bundle;

import com.braleno.sdk.adapters.BaseAdapter;
import com.braleno.sdk.adapters.AdapterConfig;
import com.braleno.sdk.models.AdNetwork;
import com.braleno.sdk.models.InitResponse;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

public class AdmobAdapter extends BaseAdapter {

    public static AdapterConfig adapterInfo = new AdapterConfig.ConfigBuilder(AdNetwork.ADMOB)
            .setSdkVersion("9877000")
            .setClassName("com.google.android.gms.ads.MobileAds")
            .addActivity("com.google.android.gms.ads.AdActivity")
            .setEnabled(true)
            .build();

    // Request with the consent extras, shared by all AdMob ads
    private static AdRequest adRequest;

    @Override
    public AdapterConfig getAdapterInfo() {
        return adapterInfo;
    }

    @Override
    public String getSdkVersion() {
        // Returns null, since no version is read from the SDK here.
        return null;
    }

    @Override
    public void initialize(Activity activity, final InitResponse.NetworkConfig config, boolean gdprConsentStatus) {
        // Building the request before MobileAds.initialize means getAdRequest is non-null by the
        // time initialize returns.
        buildAdRequest(gdprConsentStatus);
        MobileAds.initialize(activity, config.appId);
    }

    private static void buildAdRequest(boolean gdprConsentStatus) {
        Bundle extras = new Bundle();
        // "npa" = "1" requests non-personalized ads
        extras.putString("npa", gdprConsentStatus ? "0" : "1");

        // The bundle is attached under the AdMob adapter class, so it applies to AdMob's own
        // requests. Consent true gives npa "0", and consent false gives "1".
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        adRequestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        adRequest = adRequestBuilder.build();
    }

    @Override
    public void updateConsent(Activity activity, InitResponse.NetworkConfig config, boolean gdprConsentStatus) {
        // Only rebuilds the request. Ads that already loaded keep the request they were given.
        buildAdRequest(gdprConsentStatus);
    }

    // Readable name of an AdMob error code
    static String errorCodeName(int errorCode) {
        String errorInfo;
        // Any code other than these four falls through to UNKNOWN_ERROR.
        switch (errorCode) {
            case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                errorInfo = "ERROR_CODE_INTERNAL_ERROR";
                break;
            case AdRequest.ERROR_CODE_INVALID_REQUEST:
                errorInfo = "ERROR_CODE_INVALID_REQUEST";
                break;
            case AdRequest.ERROR_CODE_NETWORK_ERROR:
                errorInfo = "ERROR_CODE_NETWORK_ERROR";
                break;
            case AdRequest.ERROR_CODE_NO_FILL:
                errorInfo = "ERROR_CODE_NO_FILL";
                break;
            default:
                errorInfo = "UNKNOWN_ERROR";
        }

        return errorInfo;
    }

    /**
     * @return the AdRequest built by the last initialize or updateConsent call.
     */
    public static AdRequest getAdRequest() {
        // Null until initialize or updateConsent has run.
        return adRequest;
    }
}
