/*
 * Connects the Tapjoy SDK for the mediation layer. A static config lists the SDK class, activities
 * and permission it relies on, and the version method reports what the linked SDK says at runtime.
 * initialize first passes the consent flag and then starts the connection with the network's app
 * key. The connection result is only logged and never stored, so ad classes must check Tapjoy's
 * own connected state before loading.
 */
package com.braleno.sdk.mediation.tapjoy;

import android.app.Activity;

import com.braleno.sdk.adapters.BaseAdapter;
import com.braleno.sdk.adapters.AdapterConfig;
import com.braleno.sdk.models.AdNetwork;
import com.braleno.sdk.models.InitResponse;
import com.braleno.sdk.util.Logger;
import com.tapjoy.TJConnectListener;
import com.tapjoy.Tapjoy;

import java.util.Hashtable;

public class TapjoyAdapter extends BaseAdapter {

    /**
     * Declares the Tapjoy SDK class, activities and permission this adapter relies on, and marks
     * the config as enabled.
     */
    public static AdapterConfig networkInfo = new AdapterConfig.ConfigBuilder(AdNetwork.TAPJOY)
        .setSdkVersion("12.2.0")
        .setClassName("com.tapjoy.Tapjoy")
        .addActivity("com.tapjoy.mraid.view.ActionHandler")
        .addActivity("com.tapjoy.mraid.view.Browser")
        .addActivity("com.tapjoy.TJContentActivity")
        .addActivity("com.tapjoy.TJAdUnitActivity")
        .addPermission("android.permission.ACCESS_WIFI_STATE")
        .setEnabled(true)
        .build();

    @Override
    public AdapterConfig getAdapterInfo() {
        return networkInfo;
    }

    @Override
    public String getSdkVersion() {
        // Reads the version from the linked SDK at runtime rather than returning the value
        // declared in networkInfo.
        return Tapjoy.getVersion();
    }

    @Override
    public void initialize(Activity ctx, InitResponse.NetworkConfig nc, boolean consent) {
        // Consent is set before connect so the SDK already holds it when the connection starts.
        updateConsent(ctx, nc, consent);
        // Left empty, so connect runs with no extra connection flags.
        Hashtable<String, Object> connectFlags = new Hashtable<>();
        /* optional params */
        Tapjoy.connect(ctx, nc.appKey, connectFlags, new TJConnectListener() {
            @Override
            public void onConnectSuccess() {
                Logger.debug(TapjoyAdapter.class.getSimpleName(), "Tapjoy init success");
            }

            @Override
            public void onConnectFailure() {
                Logger.error(TapjoyAdapter.class.getSimpleName(), "Tapjoy init failed");
            }
        });
    }

    @Override
    public void updateConsent(Activity ctx, InitResponse.NetworkConfig nc, boolean consent) {
        // The boolean becomes the string form the SDK takes: true gives "1" and false gives "0".
        Tapjoy.setUserConsent(consent ? "1" : "0");
    }

}
