package com.braleno.sdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.Window;

import com.braleno.sdk.adapters.AdapterManager;
import com.braleno.sdk.exception.AdError;
import com.braleno.sdk.listeners.AdListener;
import com.braleno.sdk.listeners.GdprDialogListener;
import com.braleno.sdk.models.AdType;
import com.braleno.sdk.network.AppKeyProvider;
import com.braleno.sdk.util.ArrayUtils;
import com.braleno.sdk.util.ContextHolder;
import com.braleno.sdk.util.Logger;
import com.braleno.sdk.views.GdprDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Static entry point holding process-wide SDK state. Every public method locks on the class.
 */
public final class AMSDK {

    private static Context context;

    private static SdkInitializer session;
    private static volatile boolean testMode = false;
    private static boolean autoConsent = true;

    private static GdprConsent gdprConsent;
    private static String userIdentifier;

    /**
     * Pre-filled with false for the three ad types. The varargs setAutoLoad only touches keys
     * already present here.
     */
    private static final Map<AdType, Boolean> autoLoadMap = new HashMap<>(3);

    static {
        autoLoadMap.put(AdType.BANNER, false);
        autoLoadMap.put(AdType.INTERSTITIAL, false);
        autoLoadMap.put(AdType.REWARDED_VIDEO, false);
    }

    /**
     * Entry point to BraleNo SDK.
     * <p><b>NOTE:</b> should be called once when the application is created.
     *
     * @param activity application's activity from which this method is being called
     * @param appKey   BraleNo publisher's application token
     */
    public static synchronized void init(Activity activity, String appKey) {
        // The app key is fixed for the process. Once a session holds one, later calls return, and
        // a different key is only logged.
        if (!isValidAppKey(appKey)) {
            Logger.error("Invalid app key.");
            return;
        } else if (session != null && session.appKey != null) {
            if (!appKey.equals(session.appKey)) {
                Logger.error("BraleNo SDK app key can be setup only once");
            }
            return;
        }

        // If dependencies are missing, init returns before any state is stored, so a later call
        // can try again.
        try {
            SdkInitializer.checkDependencies(activity.getApplicationContext());
        } catch (AdError error) {
            if (TextUtils.isEmpty(error.getMessage())) {
                Logger.error("Unknown error. SDK not init.\n"
                        + Logger.getStackTraceString(error));
            } else {
                Logger.error(error.getMessage());
            }
            return;
        }

        AppKeyProvider.setAppKey(appKey);
        ContextHolder.setContext(activity.getApplicationContext());

        // Only the application context is kept, so the static field does not hold on to the
        // activity.
        context = activity.getApplicationContext();
        session = SdkInitializer.initialize(activity);
    }

    private static synchronized boolean isValidAppKey(String appKey) {
        return appKey != null && appKey.length() > 0;
    }

    /**
     * Enables or disables test mode.
     *
     * @param enabled flag denoting whether test mode is enabled or not
     */
    public static synchronized void setTestMode(boolean enabled) {
        testMode = enabled;
    }

    /**
     * Returns whether or not test mode is on.
     *
     * @return whether test mode is on or not
     */
    public static synchronized boolean isTestMode() {
        return testMode;
    }

    /**
     * Returns the context passed into the BraleNo SDK.
     *
     * @return application context captured by AMSDK.init
     */
    public static synchronized Context getContext() {
        return context;
    }

    /**
     * Returns the Application Key used to initialize the BraleNo SDK.
     *
     * @return app key used with the latest call to AMSDK.init
     */
    public static synchronized String getAppKey() {
        return session == null ? null : session.appKey;
    }

    /**
     * Checks if SDK initialization is finished. This is also true if AMSDK.init
     * was never called.
     *
     * @return whether initialisation has been finished
     */
    public static synchronized boolean isInitFinished() {
        return session == null || session.isSettingsFinished();
    }

    /**
     * Checks if SDK initialization succeeded.
     *
     * @return whether initialisation has been successfully completed
     */
    public static synchronized boolean isInitSuccess() {
        // Requires that init stored a context and that the session holds settings.
        return context != null && session != null
                && session.hasSettings();
    }

    public static synchronized AdListener getListener(AdType type) {
        AdListener listener = null;
        switch (type) {
            case BANNER:
                listener = AMBanner.getListener();
                break;
            case INTERSTITIAL:
                listener = AMInterstitial.getListener();
                break;
            case REWARDED_VIDEO:
                listener = AMRewardedVideo.getListener();
                break;
        }
        return listener;
    }

    /**
     * Returns the version of the BraleNo SDK that is currently used.
     *
     * @return BraleNo SDK version
     */
    public static synchronized String getVersion() {
        return "2.1.0";
    }

    /**
     * Checks if certain ad type had enabled auto load
     *
     * @param adType type of advertisement
     * @return flag denoted whether auto-load is enabled for that ad type
     */
    public static synchronized boolean isAutoLoadEnabled(AdType adType) {
        return autoLoadMap.get(adType);
    }

    /**
     * Ad types with auto load enabled
     *
     * @return array of ad types
     */
    public static synchronized AdType[] getAdTypesWithAutoLoad() {
        List<AdType> adTypes = new ArrayList<>();
        for (AdType type : AdType.values()) {
            if (isAutoLoadEnabled(type)) {
                adTypes.add(type);
            }
        }
        return adTypes.toArray(new AdType[0]);
    }

    /**
     * <p>Enables automatic requests of certain ad types, when called without
     * any arguments, automatic request is disabled for all the ad types</p>
     * <p>This flag is false by default.<p/>
     *
     * @param types ad type to be set list of ad types has auto load enabled
     */
    public static synchronized void setAutoLoad(AdType... types) {
        // Replaces the whole set: setAutoLoad(INTERSTITIAL) turns interstitial on and turns banner
        // and rewarded video off.
        for (AdType adType : autoLoadMap.keySet()) {
            autoLoadMap.put(adType, ArrayUtils.contains(types, adType));
        }
    }

    /**
     * Single ad type auto load set.
     *
     * @param adType     type of the advertisement
     * @param autoLoad flag denoted whether auto-load should be enabled for that ad type
     */
    public static synchronized void setAutoLoad(AdType adType, boolean autoLoad) {
        // Null is ignored. A type not yet in the map is added, and later varargs calls then
        // include it.
        if (adType != null) {
            autoLoadMap.put(adType, autoLoad);
        }
    }

    public static synchronized boolean hasNetworkName(String name) {
        // False until settings have arrived.
        return session != null && session.hasSettings() && session.hasNetwork(name);
    }


    /**
     * Shows the GDPR consent dialog
     */
    public static synchronized void showGdprNotice(final Activity activity, final GdprDialogListener
            listener) {
        final GdprDialog dialog = new GdprDialog(activity, R.style.AMDialog);

        final Window window = dialog.getWindow();
        if (window != null) {
            // Color 0 is fully transparent, so only the dialog's own layout shows across the
            // full-screen window.
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        // The wrapper stores the choice before the caller's listener hears about it. Cancelling
        // leaves the stored consent unchanged.
        dialog.setListener(new GdprDialogListener() {
            @Override
            public void onOptionSelected(boolean consent) {
                setGdprConsent(activity, consent ? GdprConsent.AGREE : GdprConsent.DISAGREE);
                if (listener != null) {
                    listener.onOptionSelected(consent);
                }
            }

            @Override
            public void onCancelled() {
                if (listener != null) {
                    listener.onCancelled();
                }
            }
        });
        dialog.show();
    }

    /**
     * Flag decides whether SDK should ask user for GDPR consent automatically.
     * By default it`s true.
     *
     * @param autoConsent flag allowing show GDPR modal dialog
     */
    public static synchronized void showConsentAutomatically(boolean autoConsent) {
        AMSDK.autoConsent = autoConsent;
    }

    /**
     * Checks whether auto consent is enabled
     *
     * @return true if GDPR consent dialog should be presented in auto mode
     */
    public static synchronized boolean isAutoConsent() {
        return autoConsent;
    }

    /**
     * Sets the GDPR consent value.
     *
     * @param consent gdpr consent
     */
    public static synchronized void setGdprConsent(Activity activity, GdprConsent consent) {
        AMSDK.gdprConsent = consent;
        // The value is cached and saved even before init. Adapters are updated only once init has
        // succeeded.
        SdkInitializer.saveGdprConsent(activity, consent);

        if (isInitSuccess()) {
            // NOT_REQUIRED counts as consent. DISAGREE, UNKNOWN and any other value send false.
            if (consent == GdprConsent.AGREE || consent == GdprConsent.NOT_REQUIRED) {
                AdapterManager.updateGdprForAll(activity, session.getAdNetworks(), true);
            } else {
                AdapterManager.updateGdprForAll(activity, session.getAdNetworks(), false);
            }
        }
    }

    /**
     * Returned last gdpr consent value passed by user.
     *
     * @return gdpr consent state
     */
    public static synchronized GdprConsent getGdprConsent(Context context) {
        try {
            // Loaded from storage on first use, then served from the cache. On an exception
            // UNKNOWN is returned and nothing is cached, so the next call reads storage again.
            if (AMSDK.gdprConsent == null) {
                AMSDK.gdprConsent = SdkInitializer.getGdprConsent(context);
            }
            return AMSDK.gdprConsent;
        } catch (Throwable throwable) {
            Logger.error(Logger.getStackTraceString(throwable));
        }

        return AMSDK.GdprConsent.UNKNOWN;
    }

    public static synchronized boolean wasConsentSet(Context context) {
        boolean isSet = false;
        try {
            if (AMSDK.gdprConsent == null) {
                AMSDK.gdprConsent = SdkInitializer.getGdprConsent(context);
            }

            // Only an explicit user choice counts. NOT_REQUIRED and UNKNOWN return false.
            isSet = AMSDK.gdprConsent == AMSDK.GdprConsent.AGREE
                    || AMSDK.gdprConsent == AMSDK.GdprConsent.DISAGREE;
        } catch (Throwable throwable) {
            Logger.error(Logger.getStackTraceString(throwable));
        }
        return isSet;
    }

    /**
     * Sets the user's custom identifier.
     *
     * @param userIdentifier user's identifier
     */
    public static synchronized void setUserIdentifier(String userIdentifier) {
        AMSDK.userIdentifier = userIdentifier;
    }

    /**
     * Returns user's custom identifier
     *
     * @return user's identifier string or null if not set
     */
    public static synchronized String getUserIdentifier() {
        return AMSDK.userIdentifier;
    }

    /**
     * Each constant carries an int code. getByValue maps codes back, and an unmatched code such as
     * 5 becomes UNKNOWN.
     */
    public enum GdprConsent {

        NOT_REQUIRED(-1), UNKNOWN(0), AGREE(1), DISAGREE(2);

        public final int value;

        GdprConsent(int value) {
            this.value = value;
        }

        public static GdprConsent getByValue(int value) {
            for (GdprConsent gdprConsent : GdprConsent.values()) {
                if (value == gdprConsent.value) {
                    return gdprConsent;
                }
            }

            return GdprConsent.UNKNOWN;
        }
    }
}
