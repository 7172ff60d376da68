/*
 * Registers the StartApp network with the mediation layer. The static AdapterConfig lists the
 * expected SDK version, the class whose presence marks the SDK, a boot receiver, and optional
 * location, boot and Bluetooth permissions. initialize starts the SDK with the app key, turns off
 * its splash ad, then records consent through updateConsent, and each consent update is stamped
 * with the current time.
 */
package com.braleno.sdk.mediation.startapp;

import android.app.Activity;

import com.braleno.sdk.adapters.BaseAdapter;
import com.braleno.sdk.adapters.AdapterConfig;
import com.braleno.sdk.reflection.ReflectionUtils;
import com.braleno.sdk.models.AdNetwork;
import com.braleno.sdk.models.InitResponse;
import com.startapp.android.publish.GeneratedConstants;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

public class StartAppAdapter extends BaseAdapter {

    public static AdapterConfig info =
            new AdapterConfig.ConfigBuilder(AdNetwork.STARTAPP)
                    .setSdkVersion("3.12.0")
                    .setClassName("com.startapp.android.publish.adsCommon.StartAppSDK")
                    .addReceiver("com.startapp.android.publish.common.metaData.BootCompleteListener")
                    .addOptionalPermission("android.permission.ACCESS_COARSE_LOCATION")
                    .addOptionalPermission("android.permission.ACCESS_FINE_LOCATION")
                    .addOptionalPermission("android.permission.RECEIVE_BOOT_COMPLETED")
                    .addOptionalPermission("android.permission.BLUETOOTH")
                    .setEnabled(true)
                    .build();

    @Override
    public AdapterConfig getAdapterInfo() {
        return info;
    }

    @Override
    public String getSdkVersion() throws Throwable {
        // Reads the static INAPP_VERSION field by reflection; lookup or cast errors reach the
        // caller as the declared Throwable.
        return (String) ReflectionUtils.getStaticField(GeneratedConstants.class.getName(), "INAPP_VERSION");
    }

    @Override
    public void initialize(Activity activity, InitResponse.NetworkConfig nc, boolean consent) {
        StartAppSDK.init(activity, nc.appKey, false);
        // The splash ad is disabled on every initialize, right after init.
        StartAppAd.disableSplash();
        // Consent is recorded only after init, so the SDK is started before the consent call.
        updateConsent(activity, nc, consent);
    }

    @Override
    public void updateConsent(Activity activity, InitResponse.NetworkConfig nc, boolean consent) {
        // Each call stores the current wall-clock time in milliseconds, so the call from
        // initialize and every later call carry a new timestamp.
        StartAppSDK.setUserConsent(activity, "pas", System.currentTimeMillis(), consent);
    }

}
