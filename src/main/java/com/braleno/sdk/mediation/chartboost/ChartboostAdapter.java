package com.braleno.sdk.mediation.chartboost;

import android.app.Activity;

import com.braleno.sdk.adapters.BaseAd;
import com.braleno.sdk.exception.AdException;
import com.braleno.sdk.models.AdResponse;
import com.braleno.sdk.models.AdType;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;

import java.util.HashMap;
import java.util.Map;

/**
 * One adapter for Chartboost interstitial and rewarded video, chosen by the network's type.
 * Chartboost reports events through one delegate keyed by location, so ads are found through the
 * static instances map by their placement id, used as the location. Only one ad per location gets
 * callbacks; a later load for the same location replaces the earlier entry.
 */
public class ChartboostAdapter extends BaseAd {

    // Location -> ChartboostAdapter map
    private static Map<String, ChartboostAdapter> instances = new HashMap<>();

    /**
     * Callbacks for a location with no registered ad are dropped.
     */
    private static ChartboostDelegate delegate = new ChartboostDelegate() {
        @Override
        public void didCacheInterstitial(String location) {
            ChartboostAdapter ad = findByLocation(location);
            if (ad != null) {
                ad.notifyLoaded();
            }
        }

        @Override
        public void didFailToLoadInterstitial(String location, String error) {
            ChartboostAdapter ad = findByLocation(location);
            if (ad != null) {
                ad.notifyFail(new AdException("Chartboost error: " + error));
            }
        }

        @Override
        public void didDisplayInterstitial(String location) {
            ChartboostAdapter ad = findByLocation(location);
            if (ad != null) {
                ad.notifyVisible();
            }
        }

        @Override
        public void didClickInterstitial(String location) {
            ChartboostAdapter ad = findByLocation(location);
            if (ad != null) {
                ad.notifyClicked();
            }
        }

        @Override
        public void didDismissInterstitial(String location) {
            ChartboostAdapter ad = findByLocation(location);
            if (ad != null) {
                ad.notifyClosed();
            }
        }

        // Rewarded video events are reported the same way as the interstitial ones above.
        @Override
        public void didCacheRewardedVideo(String location) {
            didCacheInterstitial(location);
        }

        @Override
        public void didFailToLoadRewardedVideo(String location, String error) {
            didFailToLoadInterstitial(location, error);
        }

        @Override
        public void didDisplayRewardedVideo(String location) {
            didDisplayInterstitial(location);
        }

        @Override
        public void didClickRewardedVideo(String location) {
            didClickInterstitial(location);
        }

        @Override
        public void didDismissRewardedVideo(String location) {
            didDismissInterstitial(location);
        }

        @Override
        public void didCompleteRewardedVideo(String location, int reward) {
            ChartboostAdapter ad = findByLocation(location);
            if (ad != null) {
                ad.notifyComplete();
            }
        }
    };

    /**
     * Returns null for a null location or a location with no registered ad.
     */
    private synchronized static ChartboostAdapter findByLocation(String location) {
        return location == null ? null : instances.get(location);
    }

    public ChartboostAdapter(AdResponse.MediationNetwork network) {
        super(network);
    }

    private boolean isRewarded() {
        return getNetwork().type == AdType.REWARDED_VIDEO;
    }

    @Override
    protected void load(Activity activity) {
        // Register before caching, so the cache callback can find this ad.
        instances.put(getNetwork().placementId, this);
        Chartboost.setDelegate(delegate);
        if (isRewarded()) {
            Chartboost.cacheRewardedVideo(getNetwork().placementId);
        } else {
            Chartboost.cacheInterstitial(getNetwork().placementId);
        }
    }

    @Override
    public void show(Activity activity) {
        if (!isAvailable()) {
            notifyFail(new AdException("Ad not available"));
        } else if (isRewarded()) {
            Chartboost.showRewardedVideo(getNetwork().placementId);
        } else {
            Chartboost.showInterstitial(getNetwork().placementId);
        }
    }

    @Override
    public boolean isAvailable() {
        return isRewarded() ? Chartboost.hasRewardedVideo(getNetwork().placementId) : Chartboost.hasInterstitial(getNetwork().placementId);
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public synchronized void destroy() {
        super.destroy();
        // Remove the location entry only while this ad is the one registered, so destroying a
        // replaced ad leaves its successor in place.
        if (instances.get(getNetwork().placementId) == this) {
            instances.remove(getNetwork().placementId);
        }
    }
}
