/*
 * Registers IronSource with the mediation layer and starts it. The static config names the SDK
 * class and the SDK's activities. initialize first passes the consent flag, then calls
 * IronSource.init once for each recognized ad type in the network settings, using the same partner
 * id each time. updateConsent only forwards the flag.
 */
package com.braleno.sdk.mediation.ironsource;

import android.app.Activity;

import com.braleno.sdk.adapters.AdapterConfig;
import com.braleno.sdk.adapters.BaseAdapter;
import com.braleno.sdk.models.AdNetwork;
import com.braleno.sdk.models.InitResponse;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.utils.IronSourceUtils;

public class IronsourceAdapter extends BaseAdapter {

    /**
     * Built once and returned to every caller of getAdapterInfo.
     */
    public static AdapterConfig adapterInfo =
            new AdapterConfig.ConfigBuilder(AdNetwork.IRONSOURCE)
                    .setSdkVersion("6.8.1")
                    .setClassName("com.ironsource.mediationsdk.IronSource")
                    .addActivity("com.ironsource.sdk.controller.ControllerActivity")
                    .addActivity("com.ironsource.sdk.controller.InterstitialActivity")
                    .addActivity("com.ironsource.sdk.controller.OpenUrlActivity")
                    .setEnabled(true)
                    .build();

    @Override
    public AdapterConfig getAdapterInfo() {
        return adapterInfo;
    }

    @Override
    public String getSdkVersion() {
        return IronSourceUtils.getSDKVersion();
    }

    @Override
    public void initialize(Activity context, InitResponse.NetworkConfig config, boolean userConsent) {

        // Consent is set before any init call, so IronSource has it from the start.
        updateConsent(context, config, userConsent);

        // config.settings must not be null, because iterating a null list throws
        // NullPointerException.
        for (InitResponse.PlacementConfig placement : config.settings) {
            // Null entries, and entries with no ad type, are skipped instead of stopping the whole
            // setup.
            if (placement == null || placement.adType == null) {
                continue;
            }

            // Each entry makes its own init call, so two banner entries call init twice with
            // BANNER. Ad types other than these three make no call.
            switch (placement.adType) {
                case BANNER:
                    IronSource.init(context, config.partnerId, IronSource.AD_UNIT.BANNER);
                    break;
                case REWARDED_VIDEO:
                    IronSource.init(context, config.partnerId, IronSource.AD_UNIT.REWARDED_VIDEO);
                    break;
                case INTERSTITIAL:
                    IronSource.init(context, config.partnerId, IronSource.AD_UNIT.INTERSTITIAL);
                    break;
            }
        }
    }

    @Override
    public void updateConsent(Activity context, InitResponse.NetworkConfig config, boolean userConsent) {
        IronSource.setConsent(userConsent);
    }
}
