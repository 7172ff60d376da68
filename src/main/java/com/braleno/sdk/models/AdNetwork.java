/*
 * Maps the server's network names to partner networks and their network-level adapters. forName
 * looks up an entry by its exact name. Each constant holds one adapter, created when the enum
 * class is first used and shared by every caller for the life of the process. CHARTBOOST, FACEBOOK
 * and UNKNOWN carry no adapter, so code that reads adapter has to handle null.
 */
package com.braleno.sdk.models;

import com.braleno.sdk.adapters.BaseAdapter;
import com.braleno.sdk.mediation.adcolony.AdColonyAdapter;
import com.braleno.sdk.mediation.admob.AdmobAdapter;
import com.braleno.sdk.mediation.applovin.AppLovinAdapter;
import com.braleno.sdk.mediation.baidu.BaiduAdapter;
import com.braleno.sdk.mediation.inmobi.InMobiAdapter;
import com.braleno.sdk.mediation.ironsource.IronsourceAdapter;
import com.braleno.sdk.mediation.mobvista.MobVistaAdapter;
import com.braleno.sdk.mediation.mytarget.MyTargetAdapter;
import com.braleno.sdk.mediation.ogury.PresageAdapter;
import com.braleno.sdk.mediation.startapp.StartAppAdapter;
import com.braleno.sdk.mediation.tapjoy.TapjoyAdapter;
import com.braleno.sdk.mediation.unityads.UnityAdsAdapter;
import com.braleno.sdk.mediation.vungle.VungleAdapter;

/**
 * The partner networks. networkName is the name the server uses; adapter is null where the SDK
 * has no network-level adapter.
 */
public enum AdNetwork {
    ADMOB("admob", "AdMob", new AdmobAdapter()),
    ADCOLONY("adcolony", "AdColony", new AdColonyAdapter()),
    APPLOVIN("applovin", "AppLovin", new AppLovinAdapter()),
    BAIDU("baidu", "Baidu", new BaiduAdapter()),
    CHARTBOOST("chartboost", "Chartboost", null),
    /**
     * Facebook's ad adapters start the Audience Network SDK themselves on their first load.
     */
    FACEBOOK("facebook", "Facebook", null),
    INMOBI("inmobi", "InMobi", new InMobiAdapter()),
    IRONSOURCE("ironsource", "IronSource", new IronsourceAdapter()),
    MOBVISTA("mobvista", "MobVista", new MobVistaAdapter()),
    MYTARGET("mytarget", "myTarget", new MyTargetAdapter()),
    OGURY("ogury", "Ogury", new PresageAdapter()),
    STARTAPP("startapp", "StartApp", new StartAppAdapter()),
    TAPJOY("tapjoy", "Tapjoy", new TapjoyAdapter()),
    UNITY_ADS("unityads", "Unity Ads", new UnityAdsAdapter()),
    VUNGLE("vungle", "Vungle", new VungleAdapter()),
    /**
     * Returned by forName for any name not listed; it has no adapter.
     */
    UNKNOWN("unknown", "Unknown", null);

    public final String networkName;
    public final String displayName;
    public final BaseAdapter adapter;

    AdNetwork(String networkName, String displayName, BaseAdapter adapter) {
        this.networkName = networkName;
        this.displayName = displayName;
        this.adapter = adapter;
    }

    /**
     * The network with this server name, or UNKNOWN.
     */
    public static AdNetwork forName(String name) {
        // A linear scan over values() that compares case-sensitively. "vungle" gives VUNGLE, but
        // "Vungle" (the display name) and null both give UNKNOWN, since equals(null) is false.
        for (AdNetwork network : values()) {
            if (network.networkName.equals(name)) {
                return network;
            }
        }
        return UNKNOWN;
    }
}
