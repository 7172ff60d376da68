/*
 * Sets up Unity Ads monetization and routes its placement events to individual ads. initialize
 * writes the GDPR consent metadata and then starts the SDK with the app id and one shared static
 * monetization listener. That listener looks up the per-placement listener that banner or
 * interstitial ads registered, and forwards service errors, ready content and failed loads to it.
 * The registry is a static map keyed by placement id, so each id holds one listener at a time. A
 * later registration replaces an earlier one, and events for unregistered ids are dropped.
 */
package com.braleno.sdk.mediation.unityads;

import android.app.Activity;

import com.braleno.sdk.adapters.BaseAdapter;
import com.braleno.sdk.adapters.AdapterConfig;
import com.braleno.sdk.exception.AdException;
import com.braleno.sdk.models.AdNetwork;
import com.braleno.sdk.models.InitResponse;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.metadata.MetaData;
import com.unity3d.services.UnityServices;
import com.unity3d.services.monetization.IUnityMonetizationListener;
import com.unity3d.services.monetization.UnityMonetization;
import com.unity3d.services.monetization.placementcontent.core.PlacementContent;

import java.util.HashMap;
import java.util.Map;

public class UnityAdsAdapter extends BaseAdapter {

    public static AdapterConfig networkInfo = new AdapterConfig.ConfigBuilder(AdNetwork.UNITY_ADS)
            .setSdkVersion("3.0.0")
            .setClassName("com.unity3d.ads.UnityAds")
            .addActivity("com.unity3d.services.ads.adunit.AdUnitActivity")
            .addActivity("com.unity3d.services.ads.adunit.AdUnitSoftwareActivity")
            .addActivity("com.unity3d.services.ads.adunit.AdUnitTransparentSoftwareActivity")
            .addActivity("com.unity3d.services.ads.adunit.AdUnitTransparentActivity")
            .setEnabled(true)
            .build();

    @Override
    public AdapterConfig getAdapterInfo() {
        return networkInfo;
    }

    @Override
    public String getSdkVersion() {
        return UnityAds.getVersion();
    }

    @Override
    public void initialize(Activity ctx, InitResponse.NetworkConfig nc, boolean consent) {
        updateConsent(ctx, nc, consent);
        UnityMonetization.initialize(ctx, nc.appId, monetizationListener, false);
    }

    @Override
    public void updateConsent(Activity ctx, InitResponse.NetworkConfig nc, boolean consent) {
        // Consent is written as the "gdpr.consent" metadata key; the values take effect only once
        // commit runs.
        final MetaData gdprConsentMetaData = new MetaData(ctx);
        gdprConsentMetaData.set("gdpr.consent", consent);
        gdprConsentMetaData.commit();
    }

    /**
     * Static and shared by every ad instance: one entry per placement id, with no record of which
     * ad registered it.
     */
    private static Map<String, UnityPlacementListener> listeners = new HashMap<>();

    public static IUnityMonetizationListener monetizationListener = new IUnityMonetizationListener() {
        @Override
        public void onUnityServicesError(UnityServices.UnityServicesError unityServicesError, String placementId) {
            // No registered listener for the id means the event is ignored.
            UnityPlacementListener listener = findListener(placementId);
            if (listener != null)
                listener.onServicesError(unityServicesError);
        }

        @Override
        public void onPlacementContentReady(String placementId, PlacementContent placementContent) {
            UnityPlacementListener listener = findListener(placementId);
            if (listener != null)
                listener.onContentReady(placementContent);
        }

        @Override
        public void onPlacementContentStateChange(String placementId, PlacementContent placementContent, UnityMonetization.PlacementContentState oldState, UnityMonetization.PlacementContentState newState) {
            UnityPlacementListener listener = findListener(placementId);
            if (listener != null) {
                // Only these three target states are handled; every other state change is ignored.
                switch (newState) {
                    case NOT_AVAILABLE:
                    case DISABLED:
                    case NO_FILL:
                        // Only a move out of WAITING counts as a failed load. WAITING to NO_FILL
                        // reports "Placement status changed from WAITING to: NO_FILL"; READY to
                        // DISABLED reports nothing.
                        if (oldState == UnityMonetization.PlacementContentState.WAITING) {
                            AdException err = new AdException("Placement status changed from " + oldState + " to: " + newState);
                            listener.onContentFailed(placementContent, err);
                        }
                        break;
                }
            }
        }
    };

    private static UnityPlacementListener findListener(String placementId) {
        return listeners.get(placementId);
    }

    /**
     * put replaces any listener already stored for the same id.
     */
    static void registerListener(String placementId, UnityPlacementListener listener) {
        listeners.put(placementId, listener);
    }

    /**
     * Removes whatever listener holds the id, even one registered by another ad with the same
     * placement id.
     */
    static void unregisterListener(String placementId) {
        listeners.remove(placementId);
    }

    /**
     * The callbacks the shared monetization listener forwards to; the banner and interstitial ads
     * each implement it.
     */
    interface UnityPlacementListener {

        void onServicesError(UnityServices.UnityServicesError error);

        void onContentReady(PlacementContent content);

        void onContentFailed(PlacementContent content, AdException error);
    }
}
