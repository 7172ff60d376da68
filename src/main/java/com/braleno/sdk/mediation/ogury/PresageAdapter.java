/*
 * Registers the Ogury network through the Presage SDK. A static AdapterConfig lists the expected
 * SDK version, the class whose presence marks the SDK and an optional alarm permission. initialize
 * starts the shared Presage instance with the app key from the network config. The consent flag is
 * not forwarded, either at start or in updateConsent.
 */
package com.braleno.sdk.mediation.ogury;

import android.app.Activity;

import com.braleno.sdk.adapters.BaseAdapter;
import com.braleno.sdk.adapters.AdapterConfig;
import com.braleno.sdk.models.AdNetwork;
import com.braleno.sdk.models.InitResponse;

import io.presage.Presage;
import io.presage.common.PresageSdk;

public class PresageAdapter extends BaseAdapter {

    public static AdapterConfig info = new AdapterConfig.ConfigBuilder(AdNetwork.OGURY)
            .setSdkVersion("3.0.32")
            .setClassName("io.presage.Presage")
            .addOptionalPermission("com.android.alarm.permission.SET_ALARM")
            .setEnabled(true)
            .build();

    @Override
    public AdapterConfig getAdapterInfo() {
        return info;
    }

    @Override
    public String getSdkVersion() {
        // Asks the SDK directly for its version instead of using reflection.
        return PresageSdk.getAdsSdkVersion();
    }

    @Override
    public void initialize(Activity activity, InitResponse.NetworkConfig nc, boolean consent) {
        // nc must be non-null, because its appKey is read here; the consent argument is not used.
        Presage.getInstance().start(nc.appKey, activity);
    }

    @Override
    public void updateConsent(Activity activity, InitResponse.NetworkConfig nc, boolean consent) {
    }

}
