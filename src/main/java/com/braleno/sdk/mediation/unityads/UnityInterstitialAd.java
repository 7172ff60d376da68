/*
 * Loads and shows a Unity Ads interstitial through the monetization API. Once the SDK is
 * initialized, load rejects a placement that reports disabled or not available. Otherwise it
 * registers its listener with the adapter and reports loaded at once if content is already ready;
 * if not, it waits for the adapter to forward readiness or failure. isReady fetches the placement
 * content lazily and requires it to be ready and of type SHOW_AD. show plays that content and
 * turns start and finish into visible, complete and closed events.
 */
package com.braleno.sdk.mediation.unityads;

import android.app.Activity;

import com.braleno.sdk.adapters.BaseAd;
import com.braleno.sdk.exception.AdException;
import com.braleno.sdk.exception.UnknownAdException;
import com.braleno.sdk.mediation.unityads.UnityAdsAdapter.UnityPlacementListener;
import com.braleno.sdk.models.AdResponse;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.UnityServices;
import com.unity3d.services.monetization.UnityMonetization;
import com.unity3d.services.monetization.placementcontent.ads.IShowAdListener;
import com.unity3d.services.monetization.placementcontent.ads.ShowAdPlacementContent;
import com.unity3d.services.monetization.placementcontent.core.PlacementContent;

public class UnityInterstitialAd extends BaseAd {

    private PlacementContent placementContent;

    public UnityInterstitialAd(AdResponse.MediationNetwork config) {
        super(config);
    }

    public boolean isExpired() {
        return false;
    }

    @Override
    public void destroy() {
        super.destroy();
        UnityAdsAdapter.unregisterListener(getNetwork().placementId);
        // Clearing the cached content makes the next isReady fetch it from the SDK again.
        placementContent = null;
    }

    @Override
    public boolean isReady() {
        if (placementContent == null) {
            // Fetched only while nothing is cached, so a null result is retried on the next call.
            placementContent = UnityMonetization.getPlacementContent(getNetwork().placementId);
        }

        // The type check ignores case, so "show_ad" also passes; ready content of any other type
        // gives false.
        return placementContent != null && placementContent.isReady() && placementContent.getType().equalsIgnoreCase("SHOW_AD");
    }

    public static boolean isPlacementReady(String placementId) {
        UnityAds.PlacementState state = UnityAds.getPlacementState(placementId);

        // Only DISABLED and NOT_AVAILABLE count as not ready; every other state passes.
        return state != UnityAds.PlacementState.DISABLED && state != UnityAds.PlacementState.NOT_AVAILABLE;
    }

    @Override
    protected void load(Activity activity) {
        // The placement check runs only after the SDK is initialized. Before that, the listener is
        // registered anyway and readiness arrives later through the adapter.
        if (UnityAds.isInitialized() && !isPlacementReady(getNetwork().placementId))
            notifyFail(new AdException("Placement '" + getNetwork().placementId + "' not found or disabled, or sdk is not initialized"));
        else {
            UnityAdsAdapter.registerListener(getNetwork().placementId, placementListener);
            // isReady may fetch and cache the content here.
            if (UnityAds.isInitialized() && isReady())
                notifyLoaded();
        }
    }

    @Override
    public void show(Activity activity) {
        if (!isReady())
            notifyFail(new AdException("Not ready yet"));
        else {
            // The instanceof check guards the cast; any other content class is reported as
            // UnknownAdException.
            if (placementContent instanceof ShowAdPlacementContent) {
                ((ShowAdPlacementContent) placementContent).show(activity, showListener);
            } else {
                notifyFail(new UnknownAdException("Failed to cast unity interstitial to required class"));
            }
        }

    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {

    }

    private UnityPlacementListener placementListener = new UnityPlacementListener() {
        @Override
        public void onServicesError(UnityServices.UnityServicesError error) {
            notifyFail(new AdException("Unity failed to load banner: " + error));
        }

        @Override
        public void onContentReady(PlacementContent content) {
            // The content passed in is not stored; isReady later fetches it from the SDK by
            // placement id.
            notifyLoaded();
        }


        @Override
        public void onContentFailed(PlacementContent content, AdException error) {
            notifyFail(error);
        }
    };

    private IShowAdListener showListener = new IShowAdListener() {
        @Override
        public void onAdFinished(String placementId, UnityAds.FinishState finishState) {
            // Closed is always reported, but complete only for COMPLETED: a finish state other
            // than COMPLETED gives closed alone.
            if (finishState == UnityAds.FinishState.COMPLETED) {
                notifyComplete();
            }
            notifyClosed();
        }

        @Override
        public void onAdStarted(String placementId) {
            notifyVisible();
        }
    };
}
