/*
 * Sets the SDK up by downloading publisher settings on a background task and reacting to its
 * result, with a separate static check of the host app's manifest and libraries. initialize builds
 * an instance and at once starts a SettingsTask with this object as its callback. onSuccess stores
 * the response, starts each listed network's adapter with the saved GDPR consent and triggers
 * auto-loads, while onError and onCancel record a failure. The activity is held only until one of
 * these callbacks runs. hasSettings, isSettingsFinished, getAdNetworks and hasNetwork read the
 * stored outcome, and the static consent helpers read and write one integer in a private
 * SharedPreferences file.
 */
package com.braleno.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.support.v7.app.AppCompatActivity;

import com.braleno.sdk.adapters.AdapterManager;
import com.braleno.sdk.exception.AdError;
import com.braleno.sdk.models.AdNetwork;
import com.braleno.sdk.models.AdType;
import com.braleno.sdk.models.InitResponse;
import com.braleno.sdk.network.AppKeyProvider;
import com.braleno.sdk.network.ResultCallback;
import com.braleno.sdk.network.SettingsTask;
import com.braleno.sdk.util.ActivityUtils;
import com.braleno.sdk.util.AppInfo;
import com.braleno.sdk.util.Logger;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.Arrays;
import java.util.List;

public class SdkInitializer implements ResultCallback<InitResponse> {
    private static final String TAG = SdkInitializer.class.getSimpleName();
    /**
     * Copied from the response in onSuccess, so it stays null until settings arrive.
     */
    public String appKey;
    private SettingsTask settingsTask;
    private InitResponse initResponse;
    private Throwable error;
    /**
     * Needed by the task and by the adapter and auto-load calls, and set to null by whichever
     * callback ends the download.
     */
    private Activity activity;

    /**
     * Logs the version, package name and app key, reports which ad types auto-load, and returns an
     * instance whose download is already running, so callers only poll it afterwards.
     */
    public static SdkInitializer initialize(Activity activity) {
        Logger.log(String.format("Initializing Acme SDK [v%s]\nAPP_ID = %s\nAPP_KEY = %s",
                AMSDK.getVersion(), AppInfo.getPackageInfo(activity).packageName, AppKeyProvider.getAppKey()));
        final AdType[] adTypes = AMSDK.getAdTypesWithAutoLoad();
        if (adTypes != null && adTypes.length > 0) {
            Logger.log("Auto load is enabled for: " + Arrays.toString(adTypes));
        }
        final SdkInitializer i = new SdkInitializer(activity);
        i.downloadSettings();
        return i;
    }

    public SdkInitializer(final Activity activity) {
        this.activity = activity;
    }

    private void downloadSettings() {
        // A task still running is cancelled before the field is overwritten, so only one download
        // stays attached to this callback.
        if (settingsTask != null) {
            settingsTask.cancel(true);
        }

        settingsTask = new SettingsTask(activity);
        settingsTask.setCallback(this);
        // The single-element array is the execute argument that SettingsTask receives as the
        // address to fetch.
        settingsTask.execute(new String[]{"https://sdk-backend.example/init"});
    }

    @Override
    public void onSuccess(final InitResponse data) {
        // Stored before the try, so hasSettings and getAdNetworks see the response even if adapter
        // start-up below throws.
        initResponse = data;
        appKey = data.appKey;
        try {
            // Each listed network's partner SDK is initialized with the stored consent, counted
            // the way AMSDK.setGdprConsent counts it: AGREE and NOT_REQUIRED give true.
            final AMSDK.GdprConsent gdprConsent = AMSDK.getGdprConsent(activity);
            final boolean consent = gdprConsent == AMSDK.GdprConsent.AGREE
                    || gdprConsent == AMSDK.GdprConsent.NOT_REQUIRED;
            for (InitResponse.NetworkConfig network : data.networks) {
                AdapterManager.startInitialization(activity, network, consent, null);
            }
            // Auto-load follows the ad types the task reports, and only INTERSTITIAL and
            // REWARDED_VIDEO with auto-load enabled start a load; any other type passes through
            // the switch doing nothing.
            for (AdType adType : settingsTask.getAdTypes()) {
                switch (adType) {
                    case INTERSTITIAL:
                        if (AMSDK.isAutoLoadEnabled(AdType.INTERSTITIAL)) {
                            AMInterstitial.load(activity);
                        }
                        break;
                    case REWARDED_VIDEO:
                        if (AMSDK.isAutoLoadEnabled(AdType.REWARDED_VIDEO)) {
                            AMRewardedVideo.load(activity);
                        }
                        break;
                }
            }
        } finally {
            // Runs even if an init or load call throws, so the activity is always released once
            // settings arrive.
            activity = null;
        }
    }

    @Override
    public void onError(final Throwable t) {
        // Keeping the throwable makes hasSettings false even if a response had been stored
        // earlier.
        error = t;
        activity = null;
        Logger.error("Error loading settings: " + Logger.describe(t));
    }

    @Override
    public void onCancel() {
        activity = null;
        // A cancel is routed through onError, so it is logged and recorded like any other failed
        // download.
        onError(new IllegalStateException("Publisher settings download canceled"));
    }

    boolean hasSettings() {
        // True only after onSuccess with no recorded error, and false while the download is still
        // running.
        return initResponse != null && error == null;
    }

    boolean isSettingsFinished() {
        // False until initialize has created a task; after that it follows the AsyncTask status,
        // which reaches FINISHED once the task has ended.
        return settingsTask != null && settingsTask.getStatus() == AsyncTask.Status.FINISHED;
    }

    InitResponse.NetworkConfig[] getAdNetworks() {
        return initResponse == null ? null : initResponse.networks;
    }

    /**
     * Runs apart from initialize and throws AdError at the first gap, checking in order the two
     * activities, the two permissions, Play Services and appcompat; a missing network adapter is
     * only logged and does not stop the check.
     */
    public static void checkDependencies(final Context context) throws AdError {
        if (context == null) {
            throw new AdError("Context can't be null");
        }

        // Check the AndroidManifest declarations
        if (!ActivityUtils.isDeclared(context, AMActivity.class)) {
            throw new AdError("The activity " + AMActivity.class.getName() + " not present in " +
                    "AndroidManifest. SDK could not be initialized.");
        }
        if (!ActivityUtils.isDeclared(context, AMBrowser.class)) {
            throw new AdError("The activity " + AMBrowser.class.getName() + " not present in " +
                    "AndroidManifest. SDK could not be initialized.");
        }
        if (!AppInfo.hasPermission(context, android.Manifest.permission.INTERNET)) {
            throw new AdError("Manifest is missing INTERNET permissions. " +
                    "SDK could not be initialized.");
        }
        if (!AppInfo.hasPermission(context, android.Manifest.permission.ACCESS_NETWORK_STATE)) {
            throw new AdError("Manifest is missing ACCESS_NETWORK_STATE permissions. " +
                    "SDK could not be initialized.");
        }

        // check for the base Play Services dependency
        try {
            // Resolving the class literal throws NoClassDefFoundError when the library is not on
            // the runtime classpath. That error is turned into an AdError.
            AdvertisingIdClient.class.getName();
        } catch (NoClassDefFoundError e) {
            throw new AdError("Missing base Play Services dependency. SDK could not be initialized.");
        }

        // check for the appcompat dependency
        try {
            AppCompatActivity.class.getName();
        } catch (NoClassDefFoundError e) {
            throw new AdError("Missing appcompat-v7 dependency. SDK could not be initialized.");
        }

        final List<AdNetwork> available = AdapterManager.getAvailableNetworks();
        // Every AdNetwork except UNKNOWN is expected among the adapters AdapterManager reports,
        // and each absent one gets its own log line.
        for (AdNetwork adn : AdNetwork.values()) {
            // skip helper
            if (adn == AdNetwork.UNKNOWN) continue;
            if (!available.contains(adn)) {
                Logger.error("Missing " + adn.displayName + " dependency");
            }
        }
    }

    /**
     * @return {@code true} if the loaded settings contain a network with this name otherwise {@code false}
     */
    public boolean hasNetwork(final String name) {
        // A null name or no loaded settings gives false; names are matched exactly with equals.
        if (name != null && initResponse != null && initResponse.networks != null) {
            for (int i = 0; i < initResponse.networks.length; i++) {
                if (initResponse.networks[i].name.equals(name)) {
                    return true;
                }
            }
        }
        return false;
    }


    static AMSDK.GdprConsent getGdprConsent(final Context context) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(AMSDK.class.getName(), Context.MODE_PRIVATE);
        // An absent key returns UNKNOWN rather than passing the default 0 to getByValue.
        if (!prefs.contains(AMSDK.GdprConsent.class.getName())) return AMSDK.GdprConsent.UNKNOWN;

        // The consent is kept as the enum's value field under the enum class name, in a
        // preferences file named after AMSDK; saveGdprConsent writes the same key.
        int value = prefs.getInt(AMSDK.GdprConsent.class.getName(), 0);
        return AMSDK.GdprConsent.getByValue(value);
    }

    static void saveGdprConsent(final Context context, final AMSDK.GdprConsent gdprConsent) {
        // The application context is used so the preferences do not depend on the caller's
        // lifetime; apply updates memory at once, so a following getGdprConsent already sees the
        // new value.
        context.getApplicationContext()
                .getSharedPreferences(AMSDK.class.getName(), Context.MODE_PRIVATE)
                .edit()
                .putInt(AMSDK.GdprConsent.class.getName(), gdprConsent.value)
                .apply();
    }

}
