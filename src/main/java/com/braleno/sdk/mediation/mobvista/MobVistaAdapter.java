/*
 * Describes the Mintegral SDK integration to the mediation layer and starts the SDK. The static
 * config lists the SDK class, dependency classes, manifest components and permissions the host app
 * needs, and getAdapterInfo hands out that one shared instance. Both initialize and updateConsent
 * pass the caller's allowAllInfo flag through applyPrivateInfoType. Only initialize then calls
 * init with the app id and key from the network config. Every SDK call here is gated on the device
 * running below Android 9, so on newer devices neither method touches the SDK.
 */
package com.braleno.sdk.mediation.mobvista;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.braleno.sdk.adapters.BaseAdapter;
import com.braleno.sdk.adapters.AdapterConfig;
import com.braleno.sdk.reflection.ReflectionUtils;
import com.braleno.sdk.models.AdNetwork;
import com.braleno.sdk.models.InitResponse;
import com.mintegral.msdk.MIntegralSDK;
import com.mintegral.msdk.out.MIntegralSDKFactory;
import com.mintegral.msdk.out.MTGConfiguration;

public class MobVistaAdapter extends BaseAdapter {
    /**
     * Built once when the class loads and shared by every adapter instance. Each addDependency
     * pairs a readable module name with a class from that module. Optional permissions are kept
     * apart from the two required ones.
     */
    public static AdapterConfig adapterInfo = new AdapterConfig.ConfigBuilder(AdNetwork.MOBVISTA)
            .setSdkVersion("9.6.01")
            .setClassName("com.mintegral.msdk.MIntegralSDK")
            .addDependency("mintegral alphab", "com.alphab.Alphab")
            .addDependency("mintegral interstitial", "com.mintegral.msdk.interstitial.BuildConfig")
            .addDependency("mintegral interstitialvideo", "com.mintegral.msdk.intervideo.BuildConfig")
            .addDependency("mintegral mtgdownloads", "com.mintegral.msdk.mtgdownload.BuildConfig")
            .addDependency("mintegral mtgjscommon", "com.mintegral.msdk.mtgjscommon.BuildConfig")
            .addDependency("mintegral mtgnative", "com.mintegral.msdk.mtgnative.BuildConfig")
            .addDependency("mintegral nativeex", "com.mintegral.msdk.nativex.BuildConfig")
            .addDependency("mintegral optimizedata", "com.mintegral.msdk.optimize.BuildConfig")
            .addDependency("mintegral playercommon", "com.mintegral.msdk.playercommon.BuildConfig")
            .addDependency("mintegral reward", "com.mintegral.msdk.reward.BuildConfig")
            .addDependency("mintegral videocommon", "com.mintegral.msdk.videocommon.BuildConfig")
            .addDependency("mintegral videofeeds", "com.mintegral.msdk.videofeeds.BuildConfig")
            .addDependency("mintegral videojs", "com.mintegral.msdk.video.BuildConfig")
            .addActivity("com.mintegral.msdk.activity.MTGCommonActivity")
            .addActivity("com.mintegral.msdk.interstitial.view.MTGInterstitialActivity")
            .addActivity("com.mintegral.msdk.reward.player.MTGRewardVideoActivity")
            .addService("com.mintegral.msdk.shell.MTGService")
            .addReceiver("com.mintegral.msdk.click.AppReceiver")
            .addPermission("android.permission.WRITE_EXTERNAL_STORAGE")
            .addPermission("android.permission.REQUEST_INSTALL_PACKAGES")
            .addOptionalPermission("android.permission.ACCESS_WIFI_STATE")
            .addOptionalPermission("android.permission.READ_PHONE_STATE")
            .addOptionalPermission("android.permission.ACCESS_COARSE_LOCATION")
            .addOptionalPermission("android.permission.ACCESS_FINE_LOCATION")
            .setEnabled(true)
            .build();

    @Override
    public AdapterConfig getAdapterInfo() {
        return adapterInfo;
    }

    @Override
    public String getSdkVersion() throws Throwable {
        // Reads the SDK's own version constant by reflection at run time, so the result comes from
        // the bundled library rather than the setSdkVersion string above. Any reflection failure
        // propagates through the declared Throwable.
        final String sdkVersion = (String) ReflectionUtils.getStaticField(MTGConfiguration.class.getName(), "SDK_VERSION");
        // Keeps only the second underscore-separated segment, so "a_b_c" yields "b". A value with
        // no underscore makes index 1 out of range and throws.
        return sdkVersion.split("_")[1];
    }

    @Override
    public void initialize(Activity activity, InitResponse.NetworkConfig config, boolean allowAllInfo) {
        // The SDK is only initialized below Android 9
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            MIntegralSDK mIntegralSDK = MIntegralSDKFactory.getMIntegralSDK();
            // The privacy setting is applied before init, so it is already in place when the SDK
            // starts.
            applyPrivateInfoType(activity, mIntegralSDK, allowAllInfo);
            mIntegralSDK.init(mIntegralSDK.getMTGConfigurationMap(config.appId, config.appKey), activity);
        }
    }

    /**
     * Maps the boolean to 1 or 0 for the authority_all_info key. It repeats the version check and
     * skips a null SDK, so updateConsent, which has no guard of its own, does nothing on Android 9
     * and later.
     */
    private static void applyPrivateInfoType(Context context, MIntegralSDK sdk, boolean allowAllInfo) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P && sdk != null) {
            sdk.setUserPrivateInfoType(context, "authority_all_info", allowAllInfo ? 1 : 0);
        }
    }

    @Override
    public void updateConsent(Activity activity, InitResponse.NetworkConfig config, boolean allowAllInfo) {
        // Fetches the SDK from the factory on each call instead of holding a reference, so it does
        // not depend on initialize having stored anything.
        applyPrivateInfoType(activity, MIntegralSDKFactory.getMIntegralSDK(), allowAllInfo);
    }
}
