package com.braleno.sdk.network;

import android.app.Activity;
import android.net.Uri;

import com.braleno.sdk.models.AdType;
import com.braleno.sdk.models.InitResponse;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Downloads the publisher settings from the URL in params[0], with the app key as query parameter.
 */
public class SettingsTask extends UrlTask<InitResponse> {

    private AdType[] adTypes = new AdType[0];

    /**
     * The activity is not kept.
     */
    public SettingsTask(Activity activity) {
        super(InitResponse.class, null, null);
    }

    @Override
    protected Result<InitResponse> request(String... params) {
        return super.request(Uri.parse(params[0]).buildUpon()
                .appendQueryParameter("appKey", AppKeyProvider.getAppKey()).build().toString());
    }

    @Override
    protected void processResult(Result<InitResponse> result) throws Throwable {
        // Collects the distinct ad types of the networks' placements, in the order received.
        if (result != null && result.data != null) {
            Set<AdType> types = new LinkedHashSet<>();
            for (InitResponse.NetworkConfig network : result.data.networks) {
                for (InitResponse.PlacementConfig placement : network.settings) {
                    if (placement.adType != null) {
                        types.add(placement.adType);
                    }
                }
            }
            adTypes = types.toArray(new AdType[0]);
        }
    }

    /**
     * The ad types found in the received settings; empty before they arrive.
     */
    public AdType[] getAdTypes() {
        return adTypes;
    }
}
