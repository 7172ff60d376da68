/*
 * Wraps an AdColony interstitial or rewarded-video zone as a mediated ad. Two static listeners,
 * shared by every instance, receive AdColony's callbacks and route each one to the ad registered
 * for its zone. They turn fills, openings, closes, clicks and rewards into the base class's notify
 * events. load registers the ad in the static map before it requests, and destroy unregisters it.
 * The interstitial stored on fill is what isAvailable and show work from.
 */
package com.braleno.sdk.mediation.adcolony;

import android.app.Activity;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyReward;
import com.adcolony.sdk.AdColonyRewardListener;
import com.adcolony.sdk.AdColonyZone;
import com.braleno.sdk.adapters.BaseAd;
import com.braleno.sdk.exception.AdError;
import com.braleno.sdk.models.AdResponse;
import com.braleno.sdk.models.AdType;

import java.util.HashMap;
import java.util.Map;

/**
 * AdColony reports events through shared listeners keyed by zone id. Ads are therefore found
 * through the static instances map by their placement id, used as the zone id. Only one ad per zone
 * gets callbacks; a later load for the same zone replaces the earlier entry.
 */
public class AdColonyAd extends BaseAd {

    // ZoneId -> AdColonyAd map
    private static Map<String, AdColonyAd> instances = new HashMap<>();

    /**
     * A zone callback that finds no registered ad, because the ad never loaded or was already
     * destroyed, is dropped silently.
     */
    private static AdColonyInterstitialListener interstitialListener = new AdColonyInterstitialListener() {
        @Override
        public void onRequestFilled(AdColonyInterstitial adColonyInterstitial) {
            AdColonyAd adColonyAd = findByZone(adColonyInterstitial.getZoneID());
            if (adColonyAd != null) {
                // Store the interstitial before notifying, so isAvailable() is already true when
                // listeners react.
                adColonyAd.interstitial = adColonyInterstitial;
                adColonyAd.notifyLoaded();
            }
        }

        @Override
        public void onRequestNotFilled(AdColonyZone zone) {
            AdColonyAd adColonyAd = findByZone(zone.getZoneID());
            if (adColonyAd != null) {
                adColonyAd.notifyFail(new AdError("onRequestNotFilled, zoneId=" + zone.getZoneID() + " type=" + zone.getZoneType() + " valid=" + zone.isValid()));
            }
        }

        @Override
        public void onOpened(AdColonyInterstitial ad) {
            AdColonyAd adColonyAd = findByZone(ad.getZoneID());
            if (adColonyAd != null) {
                adColonyAd.notifyVisible();
            }
        }

        @Override
        public void onClosed(AdColonyInterstitial ad) {
            AdColonyAd adColonyAd = findByZone(ad.getZoneID());
            if (adColonyAd != null) {
                adColonyAd.notifyClosed();
            }
        }

        @Override
        public void onClicked(AdColonyInterstitial ad) {
            AdColonyAd adColonyAd = findByZone(ad.getZoneID());
            if (adColonyAd != null) {
                adColonyAd.notifyClicked();
            }
        }
    };

    /**
     * A reward is reported as completion of the ad whose zone it names.
     */
    private static AdColonyRewardListener rewardListener = new AdColonyRewardListener() {
        @Override
        public void onReward(AdColonyReward adColonyReward) {
            AdColonyAd adColonyAd = findByZone(adColonyReward.getZoneID());
            if (adColonyAd != null) {
                adColonyAd.notifyComplete();
            }
        }
    };

    private AdColonyInterstitial interstitial;

    /**
     * Returns null for a null zone id or an unregistered zone, and callers then skip the
     * notification.
     */
    private synchronized static AdColonyAd findByZone(String zoneId) {
        AdColonyAd adColonyAd = null;
        if (zoneId != null && instances != null) {
            adColonyAd = instances.get(zoneId);
        }
        return adColonyAd;
    }

    public AdColonyAd(AdResponse.MediationNetwork network) {
        super(network);

        // Only rewarded-video ads install the reward listener. It is a single static object, so
        // installing it again from another instance changes nothing.
        if (network.type == AdType.REWARDED_VIDEO) {
            AdColony.setRewardListener(rewardListener);
        }
    }

    public boolean supportsAutoLoad() {
        return false;
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    protected void load(Activity activity) {
        // Registering first lets the fill callback, which finds the ad by zone, reach this
        // instance. It also takes the zone over from any earlier instance.
        instances.put(getNetwork().placementId, this);
        // A fill that has not yet expired is reused and reported at once, with no new request.
        if (isAvailable()) {
            notifyLoaded();
        } else {
            AdColony.requestInterstitial(getNetwork().placementId, interstitialListener);
        }
    }

    @Override
    public void show(Activity activity) {
        if (!isAvailable()) {
            notifyFail(new AdError("Ad not available"));
        } else {
            interstitial.show();
        }
    }

    @Override
    public boolean isAvailable() {
        // An expired interstitial counts as unavailable, so the next load requests a new one.
        return interstitial !=null && !interstitial.isExpired();
    }

    @Override
    public synchronized void destroy() {
        super.destroy();
        // The entry is removed only while this ad is still in the map. If a later load for the
        // same zone replaced it, the newer ad stays registered.
        if (instances.containsValue(this)) {
            instances.remove(getNetwork().placementId);
        }
        if (interstitial != null) {
            interstitial.destroy();
            interstitial = null;
        }
    }

}
