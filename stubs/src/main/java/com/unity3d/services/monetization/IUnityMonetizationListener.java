// Stand-in for the Unity Ads SDK: only the members this project's adapters call; not the real library.
package com.unity3d.services.monetization;

import com.unity3d.services.UnityServices;
import com.unity3d.services.monetization.placementcontent.core.PlacementContent;

public interface IUnityMonetizationListener {
    void onUnityServicesError(UnityServices.UnityServicesError error, String message);

    void onPlacementContentReady(String placementId, PlacementContent content);

    void onPlacementContentStateChange(String placementId, PlacementContent content,
            UnityMonetization.PlacementContentState oldState, UnityMonetization.PlacementContentState newState);
}
