/*
 * Checks whether the host app is set up for the SDK and each ad network adapter, and logs every
 * result through Logger rather than returning it. validateIntegration first checks the core SDK's
 * permissions, classes and activities. It then walks every AdNetwork except UNKNOWN through
 * checkAdapter. checkAdapter reads the adapter's AdapterConfig and passes its lists to the same
 * shared helpers for classes, components and permissions. No state is kept between calls.
 */
package com.braleno.sdk;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.os.Build;
import android.util.Pair;

import com.braleno.sdk.adapters.AdapterConfig;
import com.braleno.sdk.adapters.BaseAdapter;
import com.braleno.sdk.mediation.admob.AdmobAdapter;
import com.braleno.sdk.models.AdNetwork;
import com.braleno.sdk.util.Logger;

import java.util.ArrayList;
import java.util.List;

public final class AMIntegrationChecker {

    /**
     * Private so the class is used only through its static methods.
     */
    private AMIntegrationChecker() {
    }

    /**
     * The activity supplies the package name and PackageManager for every lookup below; passing
     * false skips the legacy external-storage check for the core SDK.
     */
    public static void validateIntegration(Activity activity) {

        Logger.info("Checking Integration:\n");

        Logger.info("----------     braleno     ----------");

        checkPermissions(activity, false,
                Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);

        // Each pair is a log label plus a fully qualified class name; checkClasses loads the
        // second element and logs the first.
        List<Pair<String, String>> pairs = new ArrayList<>();
        pairs.add(new Pair<>("main lib", "com.braleno.sdk.AMSDK"));
        pairs.add(new Pair<>("google basement", "com.google.android.gms.common.api.Status"));
        pairs.add(new Pair<>("google identifier",
                "com.google.android.gms.ads.identifier.AdvertisingIdClient"));
        pairs.add(new Pair<>("google ads", "com.google.android.gms.ads.internal.ClientApi"));
        pairs.add(new Pair<>("android appcompat", "android.support.v7.app.AppCompatActivity"));
        pairs.add(new Pair<>("android support-v4", "android.support.v4.app.Fragment"));
        pairs.add(new Pair<>("android multidex", "android.support.multidex.MultiDexApplication"));

        checkClasses(pairs);

        // These names must both load as classes and resolve as declared activities in
        // checkComponents to be VERIFIED.
        String[] activities = new String[]{
                "com.braleno.sdk.AMBrowser",
                "com.braleno.sdk.AMActivity"
        };

        checkComponents(activity, ComponentType.ACTIVITY, activities);

        // The null guard and the UNKNOWN exclusion mean only concrete networks get a section in
        // the log.
        for (AdNetwork network : AdNetwork.values()) {
            if (network != null && network != AdNetwork.UNKNOWN) {
                checkAdapter(activity, network);
            }
        }
    }

    /**
     * The early returns mean a network with no adapter, or with an adapter that returns no config,
     * logs a single line and skips the version, library, component and permission checks.
     */
    private static void checkAdapter(Activity activity, AdNetwork network) {
        Logger.info("----------     " + network + "     ----------");
        if (network.adapter == null) {
            Logger.error("Adapter - MISSING");
            return;
        }
        AdapterConfig networkConfig = network.adapter.getAdapterInfo();
        if (networkConfig == null) {
            Logger.error("Adapter - NOT VERIFIED");
            return;
        }
        Logger.info("Adapter - VERIFIED");

        // AdMob is verified against the app's Play Services version resource, while other networks
        // compare the version string the adapter reports.
        if (network == AdNetwork.ADMOB) {
            checkPlayServicesVersion(networkConfig, activity);
        } else {
            checkSdkVersion(network.adapter);
        }

        Logger.info("*** Libraries ***");
        // Dependencies are only probed when the network's main class is present, so a missing SDK
        // yields one MISSING line instead of one per dependency.
        if (networkConfig.classProbe.available) {
            Logger.info(networkConfig.classProbe.className + " - VERIFIED");
            checkClasses(networkConfig.dependencies);
        } else {
            Logger.error(networkConfig.classProbe.className + " - MISSING");
        }
        checkComponents(activity, ComponentType.ACTIVITY, networkConfig.activities);
        checkComponents(activity, ComponentType.SERVICE, networkConfig.services);
        checkComponents(activity, ComponentType.RECEIVER, networkConfig.receivers);
        checkComponents(activity, ComponentType.PROVIDER, networkConfig.providers);
        checkPermissions(activity, networkConfig.checkExternalStorage, networkConfig.permissions);
        checkOptionalPermissions(activity, networkConfig.optionalPermissions);
    }

    /**
     * On API 18 (JELLY_BEAN_MR2) and lower, a true checkExternal adds a WRITE_EXTERNAL_STORAGE
     * check; on newer releases that check is skipped.
     */
    private static void checkPermissions(Activity activity, boolean checkExternal,
                                         String... permissions) {
        // The header condition matches the two branches below, so it is printed only when at least
        // one of them will log something. A call with no varargs passes an empty array, not null,
        // so it still prints the header.
        if (permissions != null || (checkExternal && Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2)) {
            Logger.info("*** Permissions ***");
        }
        if (permissions != null) {
            String packageName = activity.getPackageName();
            PackageManager pm = activity.getPackageManager();
            for (String permission : permissions) {
                if (hasPermission(pm, permission, packageName)) {
                    Logger.info(permission + ": VERIFIED");
                } else {
                    Logger.error(permission + ": MISSING");
                }
            }
        }
        if (checkExternal && Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            if (hasPermission(activity.getPackageManager(),
                    "android.permission.WRITE_EXTERNAL_STORAGE", activity.getPackageName())) {
                Logger.info("android.permission.WRITE_EXTERNAL_STORAGE" + " VERIFIED");
            } else {
                Logger.error("android.permission.WRITE_EXTERNAL_STORAGE" + " MISSING");
            }
        }
    }

    /**
     * A missing optional permission is logged at info level instead of error, so it does not read
     * as an integration failure.
     */
    private static void checkOptionalPermissions(Activity activity, String... permissions) {
        if (permissions != null) {
            Logger.info("*** Permissions (Optional) ***");
            String packageName = activity.getPackageName();
            PackageManager pm = activity.getPackageManager();
            for (String permission : permissions) {
                if (hasPermission(pm, permission, packageName)) {
                    Logger.info(permission + ": VERIFIED");
                } else {
                    Logger.info(permission + ": MISSING");
                }
            }
        }
    }

    /**
     * Asks the package manager whether this package holds the permission; any result other than
     * PERMISSION_GRANTED counts as missing.
     */
    private static boolean hasPermission(PackageManager pm, String permission, String packageName) {
        return pm.checkPermission(permission, packageName) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The adapter's reported version only has to start with the expected one. For example,
     * expected "7.1" with actual "7.1.3" logs VERIFIED, while actual "7.0.2" logs WRONG VERSION.
     */
    private static void checkSdkVersion(BaseAdapter adapter) {
        if (adapter != null) {
            try {
                String expected = adapter.getAdapterInfo().sdkVersion;
                // A null or empty expected version cannot be compared, so it is reported as NOT
                // VERIFIED rather than as a match.
                if (expected != null && expected.length() >= 1) {
                    String actual = adapter.getSdkVersion();
                    if (actual.startsWith(expected)) {
                        Logger.info("SDK version - VERIFIED");
                    } else {
                        Logger.error("SDK version - WRONG VERSION");
                        Logger.error("Expected " + expected + " but found " + actual);
                    }
                } else {
                    Logger.info("SDK version", "Version string is empty");
                    Logger.error("SDK version - NOT VERIFIED");
                }
            } catch (Throwable throwable) {
                Logger.info("SDK version", throwable.getMessage(), throwable);
                Logger.error("SDK version - NOT VERIFIED");
            }
        }
    }

    /**
     * Reads the integer resource google_play_services_version from the app's package and requires
     * it to be at least the AdMob adapter's sdkVersion parsed as an integer. For example, resource
     * 12 against required 11 gives VERIFIED, and 10 gives WRONG VERSION.
     */
    private static void checkPlayServicesVersion(AdapterConfig config, Context context) {
        try {
            Resources resources = context.getResources();
            // getIdentifier returns 0 when the resource is absent; getInteger(0) then throws,
            // which lands in the catch as NOT VERIFIED. A non-numeric sdkVersion fails the same
            // way.
            int id = resources.getIdentifier("google_play_services_version", "integer",
                    context.getPackageName());
            int version = resources.getInteger(id);
            if (version >= Integer.valueOf(AdmobAdapter.adapterInfo.sdkVersion)) {
                Logger.info("Version - VERIFIED");
            } else {
                Logger.error("Version - WRONG VERSION");
            }
        } catch (Throwable throwable) {
            Logger.error("Version - NOT VERIFIED");
        }
    }

    /**
     * A null or empty list logs nothing, not even a header.
     */
    private static void checkClasses(List<Pair<String, String>> pairs) {
        if (pairs != null && pairs.size() >= 1) {
            for (Pair<String, String> aClass : pairs) {
                try {
                    // The one-argument Class.forName also initializes the class. Catching
                    // Throwable means that link or static-initializer errors are reported as
                    // MISSING along with absent classes.
                    Class.forName(aClass.second);
                    Logger.info(aClass.first + " - VERIFIED");
                } catch (Throwable e) {
                    Logger.error(aClass.first + " - MISSING");
                }
            }
        }
    }

    /**
     * Returns false if any listed component is missing. A null array logs nothing and returns
     * true.
     */
    private static boolean checkComponents(Activity activity, ComponentType type,
                                           String[] components) {
        boolean ok = true;
        if (components != null) {
            switch (type) {
                case ACTIVITY:
                    Logger.info("*** Activities ***");
                    break;
                case SERVICE:
                    Logger.info("*** Services ***");
                    break;
                case RECEIVER:
                    Logger.info("*** Broadcast Receivers ***");
                    break;
                case PROVIDER:
                    // Providers are not looked up through intents, so they take a separate path
                    // that compares against the package's declared providers.
                    return checkProviders(activity, components);
            }
            PackageManager packageManager = activity.getPackageManager();
            for (String component : components) {
                try {
                    // The class must be loadable to build an explicit Intent. If it cannot be
                    // loaded, the component is counted as missing without querying the package
                    // manager.
                    Class<?> clazz = Class.forName(component);
                    Intent intent = new Intent(activity, clazz);
                    List<ResolveInfo> list = null;
                    switch (type) {
                        case ACTIVITY:
                            list = packageManager.queryIntentActivities(intent,
                                    PackageManager.MATCH_DEFAULT_ONLY);
                            break;
                        case SERVICE:
                            list = packageManager.queryIntentServices(intent,
                                    PackageManager.MATCH_DEFAULT_ONLY);
                            break;
                        case RECEIVER:
                            list = packageManager.queryBroadcastReceivers(intent,
                                    PackageManager.MATCH_DEFAULT_ONLY);
                            break;
                    }
                    // A non-empty query result means the manifest declares the component, so the
                    // explicit intent resolves.
                    if (list != null && list.size() > 0) {
                        Logger.info(component + " - VERIFIED");
                    } else {
                        Logger.error(component + " - MISSING");
                        ok = false;
                    }
                } catch (ClassNotFoundException e) {
                    Logger.error(component + " - MISSING");
                    ok = false;
                }
            }
        }
        return ok;
    }

    /**
     * Matches each requested name exactly against ProviderInfo.name in this app's own package
     * info.
     */
    private static boolean checkProviders(Activity activity, String[] components) {
        if (components == null) {
            return true;
        }
        Logger.info("*** Content Providers ***");
        PackageInfo packageInfo;
        PackageManager pm = activity.getPackageManager();
        try {
            packageInfo = pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_PROVIDERS);
        } catch (Exception e) {
            Logger.error("Error checking content providers");
            // If the package info cannot be read, no per-provider lines are logged and the whole
            // group counts as failed.
            return false;
        }
        boolean ok = true;
        for (String component : components) {
            boolean found = false;
            ProviderInfo[] providers = packageInfo.providers;
            // null when the app declares no content providers
            if (providers != null) {
                for (ProviderInfo provider : providers) {
                    if (provider.name.equals(component)) {
                        found = true;
                        break;
                    }
                }
            }
            if (found) {
                Logger.info(component + " - VERIFIED");
            } else {
                Logger.error(component + " - MISSING");
                ok = false;
            }
        }
        return ok;
    }

    /**
     * Selects both the log header and which PackageManager query checkComponents uses.
     */
    private enum ComponentType {
        ACTIVITY,
        SERVICE,
        RECEIVER,
        PROVIDER
    }

}
