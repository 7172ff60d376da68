// Stand-in for the Unity Ads SDK: only the members this project's adapters call; not the real library.
package com.unity3d.ads;

import com.unity3d.services.monetization.UnityMonetization;
import com.unity3d.services.monetization.placementcontent.core.PlacementContent;

/**
 * A placement's state follows its content in UnityMonetization; an empty or null placement id is
 * NOT_AVAILABLE.
 */
public class UnityAds {
    public enum PlacementState {
        READY, WAITING, NOT_AVAILABLE, DISABLED
    }

    public enum FinishState {
        COMPLETED, SKIPPED
    }

    public static String getVersion() {
        return "3.0.0";
    }

    public static boolean isInitialized() {
        return UnityMonetization.initialized;
    }

    public static PlacementState getPlacementState(String placementId) {
        PlacementContent content = UnityMonetization.getPlacementContent(placementId);
        if (content == null) {
            return PlacementState.NOT_AVAILABLE;
        }
        return content.isReady() ? PlacementState.READY : PlacementState.WAITING;
    }
}
