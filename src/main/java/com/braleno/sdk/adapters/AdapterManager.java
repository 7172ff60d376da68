/*
 * Maps mediation entries from ad and init responses to partner network adapters and drives their
 * setup. createAdapter and createBannerAdapter pick an adapter class from the entry's source,
 * network name, ad type and the device API level, and return null where no adapter fits. The other
 * static methods work on the BaseAdapter held by each AdNetwork value: they list networks whose
 * probed class is present, start an AdInitThread or initialize synchronously, and push consent
 * changes. Lookups go through AdNetwork.forName on the entry's name, and failures during
 * initialization and consent updates are logged rather than thrown.
 */
package com.braleno.sdk.adapters;

import android.app.Activity;
import android.os.Build;

import com.braleno.sdk.adapters2.ActivityAdapter;
import com.braleno.sdk.adapters2.WebBannerAdapter;
import com.braleno.sdk.mediation.adcolony.AdColonyAd;
import com.braleno.sdk.mediation.admob.AdmobBannerAd;
import com.braleno.sdk.mediation.admob.AdmobInterstitialAd;
import com.braleno.sdk.mediation.admob.AdmobRewardedAd;
import com.braleno.sdk.mediation.applovin.AppLovinBannerAdapter;
import com.braleno.sdk.mediation.applovin.AppLovinInterstitialAdapter;
import com.braleno.sdk.mediation.applovin.AppLovinRewardedAdapter;
import com.braleno.sdk.mediation.baidu.BaiduBannerAdapter;
import com.braleno.sdk.mediation.baidu.BaiduInterstitialAdapter;
import com.braleno.sdk.mediation.baidu.BaiduRewardedAdapter;
import com.braleno.sdk.mediation.chartboost.ChartboostAdapter;
import com.braleno.sdk.mediation.facebook.FacebookBannerAdapter;
import com.braleno.sdk.mediation.facebook.FacebookInterstitialAdapter;
import com.braleno.sdk.mediation.facebook.FacebookRewardedAdapter;
import com.braleno.sdk.mediation.inmobi.InMobiBannerAdapter;
import com.braleno.sdk.mediation.inmobi.InMobiInterstitialAdapter;
import com.braleno.sdk.mediation.ironsource.IronSourceBannerAdapter;
import com.braleno.sdk.mediation.ironsource.IronSourceInterstitialAdapter;
import com.braleno.sdk.mediation.ironsource.IronSourceRewardedVideoAdapter;
import com.braleno.sdk.mediation.mobvista.MobVistaInterstitialVideoAdapter;
import com.braleno.sdk.mediation.mobvista.MobVistaNativeBannerAdapter;
import com.braleno.sdk.mediation.mobvista.MobVistaRewardVideoAdapter;
import com.braleno.sdk.mediation.mytarget.MyTargetBanner;
import com.braleno.sdk.mediation.mytarget.MyTargetInterstitial;
import com.braleno.sdk.mediation.ogury.OguryInterstitial;
import com.braleno.sdk.mediation.ogury.OguryOptinVideo;
import com.braleno.sdk.mediation.startapp.StartAppBanner;
import com.braleno.sdk.mediation.startapp.StartAppInterstitial;
import com.braleno.sdk.mediation.tapjoy.TapjoyInterstitialAd;
import com.braleno.sdk.mediation.unityads.UnityBannerAd;
import com.braleno.sdk.mediation.unityads.UnityInterstitialAd;
import com.braleno.sdk.mediation.vungle.VungleAdapter;
import com.braleno.sdk.mediation.vungle.VungleInterstitialAdapter;
import com.braleno.sdk.models.AdNetwork;
import com.braleno.sdk.models.AdResponse;
import com.braleno.sdk.models.AdType;
import com.braleno.sdk.models.InitResponse;
import com.braleno.sdk.models.NetworkType;
import com.braleno.sdk.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class AdapterManager {

    /**
     * Builds the interstitial or rewarded adapter. Returns null when mediation is null, when name is
     * null outside the API case, when the network has no case here, or when type is neither
     * INTERSTITIAL nor REWARDED_VIDEO for a network that splits on it.
     */
    public static BaseAd createAdapter(AdResponse.MediationNetwork mediation) {
        if (mediation == null) {
            return null;
        }
        BaseAd adapter = null;
        // The source check comes first, so name is not consulted for API entries and may be null there.
        if (mediation.source == NetworkType.Source.API) {
            // API-sourced entries always get ActivityAdapter, whatever network name or type they
            // carry.
            adapter = new ActivityAdapter(mediation);
        } else if (mediation.name != null) {
            // Networks with only one adapter here build it whatever type holds.
            switch (AdNetwork.forName(mediation.name)) {
                case STARTAPP:
                    adapter = new StartAppInterstitial(mediation);
                    break;
                case INMOBI:
                    adapter = new InMobiInterstitialAdapter(mediation);
                    break;
                case UNITY_ADS:
                    adapter = new UnityInterstitialAd(mediation);
                    break;
                case MOBVISTA:
                    // MobVista is offered only below API level 28 (Android 9), and from 28 on this
                    // case leaves the adapter null. For example, a REWARDED_VIDEO entry gets
                    // MobVistaRewardVideoAdapter on API 27, but the same entry on API 29 gets
                    // null.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                        if (mediation.type == AdType.INTERSTITIAL) {
                            adapter = new MobVistaInterstitialVideoAdapter(mediation);
                        } else if (mediation.type == AdType.REWARDED_VIDEO) {
                            adapter = new MobVistaRewardVideoAdapter(mediation);
                        }
                    }
                    break;
                case TAPJOY:
                    adapter = new TapjoyInterstitialAd(mediation);
                    break;
                case APPLOVIN:
                    // Both types are checked explicitly, so a banner or any other type under
                    // AppLovin yields null here.
                    if (mediation.type == AdType.INTERSTITIAL) {
                        adapter = new AppLovinInterstitialAdapter(mediation);
                    } else if (mediation.type == AdType.REWARDED_VIDEO) {
                        adapter = new AppLovinRewardedAdapter(mediation);
                    }
                    break;
                case CHARTBOOST:
                    adapter = new ChartboostAdapter(mediation);
                    break;
                case ADCOLONY:
                    adapter = new AdColonyAd(mediation);
                    break;
                case VUNGLE:
                    // Vungle is skipped on API level 23
                    if (Build.VERSION.SDK_INT != Build.VERSION_CODES.M) {
                        adapter = new VungleInterstitialAdapter(mediation);
                    }
                    break;
                case ADMOB:
                    if (mediation.type == AdType.INTERSTITIAL) {
                        adapter = new AdmobInterstitialAd(mediation);
                    } else if (mediation.type == AdType.REWARDED_VIDEO) {
                        adapter = new AdmobRewardedAd(mediation);
                    }
                    break;
                case OGURY:
                    if (mediation.type == AdType.INTERSTITIAL) {
                        adapter = new OguryInterstitial(mediation);
                    } else if (mediation.type == AdType.REWARDED_VIDEO) {
                        adapter = new OguryOptinVideo(mediation);
                    }
                    break;
                case FACEBOOK:
                    if (mediation.type == AdType.INTERSTITIAL) {
                        adapter = new FacebookInterstitialAdapter(mediation);
                    } else if (mediation.type == AdType.REWARDED_VIDEO) {
                        adapter = new FacebookRewardedAdapter(mediation);
                    }
                    break;
                case MYTARGET:
                    adapter = new MyTargetInterstitial(mediation);
                    break;
                case BAIDU:
                    // Baidu has the same API cut-off as MobVista: its adapters are only built
                    // below API level 28.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                        if (mediation.type == AdType.INTERSTITIAL) {
                            adapter = new BaiduInterstitialAdapter(mediation);
                        } else if (mediation.type == AdType.REWARDED_VIDEO) {
                            adapter = new BaiduRewardedAdapter(mediation);
                        }
                    }
                    break;
                case IRONSOURCE:
                    if (mediation.type == AdType.INTERSTITIAL) {
                        adapter = new IronSourceInterstitialAdapter(mediation);
                    } else if (mediation.type == AdType.REWARDED_VIDEO) {
                        adapter = new IronSourceRewardedVideoAdapter(mediation);
                    }
                    break;
                default:
                    break;
            }
        }
        // Callers must handle null, which covers both unsupported networks and unsupported device
        // or type combinations.
        return adapter;
    }

    /**
     * Banner counterpart of createAdapter. layoutId is passed unchanged to every adapter. Networks
     * with no case here, such as Vungle, Chartboost, AdColony, Tapjoy and Ogury, give null.
     */
    public static MediatedAd createBannerAdapter(AdResponse.MediationNetwork mediation, int layoutId) {
        if (mediation == null) {
            return null;
        }
        MediatedAd adapter = null;
        // API entries get a WebBannerAdapter, again ignoring name and type.
        if (mediation.source == NetworkType.Source.API) {
            adapter = new WebBannerAdapter(mediation, layoutId);
        } else if (mediation.name != null) {
            // Unlike createAdapter, no case looks at mediation.type: each listed network maps to a
            // single banner class.
            switch (AdNetwork.forName(mediation.name)) {
                case STARTAPP:
                    adapter = new StartAppBanner(mediation, layoutId);
                    break;
                case INMOBI:
                    adapter = new InMobiBannerAdapter(mediation, layoutId);
                    break;
                case UNITY_ADS:
                    adapter = new UnityBannerAd(mediation, layoutId);
                    break;
                case MOBVISTA:
                    // Banners keep the API level 28 cut-off for MobVista and Baidu. Vungle's API
                    // 23 exclusion does not come up here because Vungle has no banner case.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                        adapter = new MobVistaNativeBannerAdapter(mediation, layoutId);
                    }
                    break;
                case APPLOVIN:
                    adapter = new AppLovinBannerAdapter(mediation, layoutId);
                    break;
                case ADMOB:
                    adapter = new AdmobBannerAd(mediation, layoutId);
                    break;
                case FACEBOOK:
                    adapter = new FacebookBannerAdapter(mediation, layoutId);
                    break;
                case MYTARGET:
                    adapter = new MyTargetBanner(mediation, layoutId);
                    break;
                case BAIDU:
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                        adapter = new BaiduBannerAdapter(mediation, layoutId);
                    }
                    break;
                case IRONSOURCE:
                    adapter = new IronSourceBannerAdapter(mediation, layoutId);
            }
        }
        return adapter;
    }

    /**
     * Lists every network except UNKNOWN whose adapter reports its probe class as loadable, in
     * enum declaration order.
     */
    public static List<AdNetwork> getAvailableNetworks() {
        // 14 is only a starting capacity; the list grows if more networks qualify.
        List<AdNetwork> valid = new ArrayList<>(14);
        for (AdNetwork network : AdNetwork.values()) {
            if (network != AdNetwork.UNKNOWN) {
                // Any throwable, such as one caused by a null adapter, config or probe, counts as
                // not available, so one broken network does not stop the scan.
                try {
                    if (network.adapter.getAdapterInfo().classProbe.available) {
                        valid.add(network);
                    }
                } catch (Throwable t) {
                    //Not Available
                }
            }
        }
        return valid;
    }

    /**
     * Returns at once after starting the initializer; the listener is attached before start() so
     * it is in place when the initializer runs.
     */
    public static void startInitialization(Activity activity, InitResponse.NetworkConfig mediation, boolean consent, AdInitThread.InitListener listener) {
        AdInitThread initializer = new AdInitThread(activity, mediation, consent);
        initializer.setListener(listener);
        initializer.start();
    }

    /**
     * Initializes one network synchronously and returns true only when initialize returns without
     * throwing.
     */
    public static boolean initPartnerSdk(Activity activity, InitResponse.NetworkConfig mediation, boolean consent) {
        boolean status = false;
        try {
            // The adapter comes from the AdNetwork value, not from createAdapter, so
            // initialization does not depend on ad type.
            BaseAdapter adapter = AdNetwork.forName(mediation.name).adapter;
            // Matches the Vungle skip in createAdapter: on API level 23 the SDK is not
            // initialized, and false is returned without any log entry.
            if (adapter instanceof VungleAdapter && Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
                status = false;
            } else {
                adapter.initialize(activity, mediation, consent);
                status = true;
            }

        } catch (Throwable t) {
            // Any failure, including a null mediation, a null adapter or an exception inside
            // initialize, is logged and reported as false.
            Logger.error(AdapterManager.class.getSimpleName(), "Error initializing partner SDK", t);
        }
        return status;
    }

    /**
     * Forwards a consent change to one network's adapter; errors are logged and swallowed, so
     * callers get no signal of failure.
     */
    public static void updateGdpr(Activity activity, InitResponse.NetworkConfig mediation, boolean consent) {
        try {
            BaseAdapter adapter = AdNetwork.forName(mediation.name).adapter;
            // Turned into an exception carrying the network name, so the log below says which
            // network lacked an adapter.
            if (adapter == null) {
                throw new NullPointerException("No base adapter found for " + mediation.name);
            } else {
                adapter.updateConsent(activity, mediation, consent);
            }
        } catch (Throwable t) {
            Logger.error(AdapterManager.class.getSimpleName(), "Error Updating GDPR value for " + mediation.name, t);
        }
    }

    /**
     * networks must not be null. Each entry goes through updateGdpr, so the loop reaches the end
     * even if some entries fail.
     */
    public static void updateGdprForAll(Activity activity, InitResponse.NetworkConfig[] networks, boolean consent) {
        for (InitResponse.NetworkConfig network : networks) {
            updateGdpr(activity, network, consent);
        }
    }
}
