/*
 * Sets up the Baidu DuAd SDKs, and only on Android versions below P. It records consent and sets a
 * launch channel. It then groups the configured placements into a JSON object of "native" and
 * "video" id lists, and passes the same string to both DuAdNetwork and DuVideoAdSDK. Errors inside
 * that setup are logged and swallowed.
 */
package com.braleno.sdk.mediation.baidu;

import android.app.Activity;
import android.os.Build;

import com.braleno.sdk.adapters.AdapterConfig;
import com.braleno.sdk.adapters.BaseAdapter;
import com.braleno.sdk.util.Logger;
import com.braleno.sdk.models.AdNetwork;
import com.braleno.sdk.models.InitResponse;
import com.braleno.sdk.reflection.ReflectionUtils;
import com.duapps.ad.base.DuAdNetwork;
import com.duapps.ad.video.DuVideoAdSDK;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Baidu mediation adapter
 */
public class BaiduAdapter extends BaseAdapter {

    /**
     * The static config names the main SDK class, the video SDK as a dependency, and the receiver
     * and provider entries.
     */
    public static AdapterConfig adapterInfo = new AdapterConfig.ConfigBuilder(AdNetwork.BAIDU)
            .setSdkVersion("1.2.2")
            .setClassName("com.duapps.ad.base.DuAdNetwork")
            .addDependency("DuVideoSDK", "com.duapps.ad.video.DuVideoAd")
            .addReceiver("com.duapps.ad.base.PackageAddReceiver")
            .addProvider("com.duapps.ad.stats.DuAdCacheProvider")
            .setEnabled(true)
            .build();

    @Override
    public AdapterConfig getAdapterInfo() {
        return adapterInfo;
    }

    @Override
    public String getSdkVersion() throws Throwable {
        // Reads a static field by reflection and casts it to String, so a non-String value throws
        // ClassCastException.
        return (String) ReflectionUtils.getStaticField("com.duapps.ad.aa", "do");
    }

    @Override
    public void initialize(Activity activity, InitResponse.NetworkConfig config, boolean consent) {
        // On P and later this method makes no SDK call at all, not even the consent update.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            updateConsent(activity, config, consent);
            DuAdNetwork.setLaunchChannel("examplenet");
            try {
                JSONObject ads = new JSONObject();
                // The arrays are created only when needed, so an ad type with no placements is
                // left out of the JSON instead of appearing as an empty array.
                JSONArray native_pids = null;
                JSONArray video_pids = null;
                // A null settings list throws NullPointerException here, which the catch below
                // logs.
                for (InitResponse.PlacementConfig placement : config.settings) {
                    JSONObject obj = new JSONObject().put("pid", placement.placementId);
                    // Interstitial and banner placements share the native list, and any other ad
                    // type is skipped. For example, placements A (banner), B (rewarded video) and
                    // C (interstitial) give native [A, C] and video [B].
                    switch (placement.adType) {
                        case INTERSTITIAL:
                        case BANNER:
                            if (native_pids == null) native_pids = new JSONArray();
                            native_pids.put(obj);
                            break;
                        case REWARDED_VIDEO:
                            if (video_pids == null) video_pids = new JSONArray();
                            video_pids.put(obj);
                            break;
                    }
                }
                if (native_pids != null)
                    ads.put("native", native_pids);
                if (video_pids != null)
                    ads.put("video", video_pids);
                DuAdNetwork.init(activity, ads.toString());
                DuVideoAdSDK.init(activity, ads.toString());
            } catch (Throwable e) {
                // The error is logged under the adapter's class name and not rethrown.
                Logger.error(BaiduAdapter.class.getSimpleName(), null, e);
            }
        }
    }

    @Override
    public void updateConsent(Activity activity, InitResponse.NetworkConfig config, boolean consent) {
        DuAdNetwork.setConsentStatus(activity, consent);
    }
}
