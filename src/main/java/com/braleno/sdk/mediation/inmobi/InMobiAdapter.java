/*
 * Describes the InMobi integration to the mediation layer and starts the InMobi SDK. A static
 * config lists the SDK entry class, the dependency classes it needs, its activity and its
 * permissions. initialize and updateConsent both pass a consent object from buildGdprConsent, so
 * the two calls always send the same keys. Each catches any Throwable from the SDK and logs it, so
 * neither method passes a failure back to its caller.
 */
package com.braleno.sdk.mediation.inmobi;

import android.app.Activity;

import com.braleno.sdk.adapters.AdapterConfig;
import com.braleno.sdk.adapters.BaseAdapter;
import com.braleno.sdk.models.AdNetwork;
import com.braleno.sdk.models.InitResponse;
import com.braleno.sdk.util.Logger;
import com.inmobi.sdk.InMobiSdk;

import org.json.JSONException;
import org.json.JSONObject;

public class InMobiAdapter extends BaseAdapter {

    /**
     * Built once when the class loads and returned to every caller of getAdapterInfo. Class names
     * and dependencies are written as fully qualified class-name strings.
     */
    public static AdapterConfig adapterInfo =
            new AdapterConfig.ConfigBuilder(AdNetwork.INMOBI)
                    .setSdkVersion("7.2.4")
                    .setClassName("com.inmobi.sdk.InMobiSdk")
                    .addDependency("picasso", "com.squareup.picasso.Picasso")
                    .addDependency("android recycleview", "android.support.v7.widget.RecyclerView")
                    .addActivity("com.inmobi.rendering.InMobiAdActivity")
                    .addPermission("android.permission.ACCESS_FINE_LOCATION")
                    .addPermission("android.permission.ACCESS_WIFI_STATE")
                    .addPermission("android.permission.CHANGE_WIFI_STATE")
                    .addPermission("android.permission.READ_CALENDAR")
                    .addPermission("android.permission.WRITE_CALENDAR")
                    .addPermission("android.permission.WRITE_EXTERNAL_STORAGE")
                    .setEnabled(true)
                    .build();

    @Override
    public AdapterConfig getAdapterInfo() {
        return adapterInfo;
    }

    @Override
    public String getSdkVersion() {
        // Reports the version of the linked SDK at run time, which can differ from the version
        // string written in adapterInfo.
        return InMobiSdk.getVersion();
    }

    @Override
    public void initialize(Activity context, InitResponse.NetworkConfig config, boolean userConsent) {
        try {
            // The partnerId from the network config is passed as the account id. The consent
            // object is built inside the try, so a JSONException from it is caught by the same
            // handler.
            InMobiSdk.init(context, config.partnerId, buildGdprConsent(userConsent));
        } catch (Throwable th) {
            Logger.error(InMobiAdapter.class.getSimpleName(), null, th);
        }
    }

    @Override
    public void updateConsent(Activity context, InitResponse.NetworkConfig config, boolean userConsent) {
        try {
            InMobiSdk.updateGDPRConsent(buildGdprConsent(userConsent));
        } catch (Throwable th) {
            Logger.error(InMobiAdapter.class.getSimpleName(), null, th);
        }
    }

    /**
     * Always marks the user as subject to GDPR with "gdpr" set to "1"; only gdpr_consent_available
     * follows the flag. For example, false gives {"gdpr_consent_available": false, "gdpr": "1"}.
     */
    public static JSONObject buildGdprConsent(boolean userConsent) throws JSONException {
        return new JSONObject()
                .put("gdpr_consent_available", userConsent)
                .put("gdpr", "1");
    }
}
