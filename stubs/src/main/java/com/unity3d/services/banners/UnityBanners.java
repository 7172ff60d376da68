// Stand-in for the Unity Ads SDK: only the members this project's adapters call; not the real library.
package com.unity3d.services.banners;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.unity3d.services.monetization.UnityMonetization;
import com.unity3d.services.monetization.placementcontent.core.PlacementContent;

/**
 * loadBanner, on the main thread, tells UnityMonetization's listener that the banner placement's
 * content is ready, then calls onUnityBannerLoaded with a new view and onUnityBannerShow; with an
 * empty placement id or before initialize it calls onUnityBannerError. Tests fire clicks on the
 * listener field.
 */
public class UnityBanners {
    public static IUnityBannerListener listener;

    public static void setBannerListener(IUnityBannerListener bannerListener) {
        listener = bannerListener;
    }

    public static void loadBanner(Activity activity, String placementId) {
        IUnityBannerListener bannerListener = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (placementId == null || placementId.isEmpty() || !UnityMonetization.initialized) {
                bannerListener.onUnityBannerError("No placement '" + placementId + "' or not initialized");
                return;
            }
            PlacementContent content = new PlacementContent(placementId, "BANNER");
            content.ready = true;
            UnityMonetization.listener.onPlacementContentReady(placementId, content);
            bannerListener.onUnityBannerLoaded(placementId, new View(activity));
            bannerListener.onUnityBannerShow(placementId);
        });
    }

    public static void destroy() {
        listener = null;
    }
}
