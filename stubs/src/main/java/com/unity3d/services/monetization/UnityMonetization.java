// Stand-in for the Unity Ads SDK: only the members this project's adapters call; not the real library.
package com.unity3d.services.monetization;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.unity3d.services.UnityServices;
import com.unity3d.services.monetization.placementcontent.ads.ShowAdPlacementContent;
import com.unity3d.services.monetization.placementcontent.core.PlacementContent;

import java.util.HashMap;
import java.util.Map;

/**
 * initialize records its arguments in public static fields; with an empty game id it calls
 * onUnityServicesError on the main thread instead. A placement's content, once asked for and the
 * SDK initialized, becomes ready on the main thread and the listener hears onPlacementContentReady.
 */
public class UnityMonetization {
    public enum PlacementContentState {
        WAITING, NOT_AVAILABLE, DISABLED, NO_FILL
    }

    /** What initialize was given; null until then. */
    public static String gameId;
    public static IUnityMonetizationListener listener;
    public static boolean testMode;
    public static boolean initialized;
    /** The content of each placement asked for so far, by placement id. */
    public static final Map<String, ShowAdPlacementContent> contents = new HashMap<>();

    public static void initialize(Activity activity, String gameId, IUnityMonetizationListener listener, boolean testMode) {
        UnityMonetization.gameId = gameId;
        UnityMonetization.listener = listener;
        UnityMonetization.testMode = testMode;
        if (gameId == null || gameId.isEmpty()) {
            new Handler(Looper.getMainLooper()).post(() ->
                    listener.onUnityServicesError(UnityServices.UnityServicesError.INVALID_ARGUMENT, "Empty game id"));
            return;
        }
        initialized = true;
        for (ShowAdPlacementContent content : contents.values()) {
            if (!content.isReady()) {
                fetch(content);
            }
        }
    }

    public static PlacementContent getPlacementContent(String placementId) {
        if (placementId == null || placementId.isEmpty()) {
            return null;
        }
        ShowAdPlacementContent content = contents.get(placementId);
        if (content == null) {
            content = new ShowAdPlacementContent(placementId);
            contents.put(placementId, content);
            if (initialized) {
                fetch(content);
            }
        }
        return content;
    }

    private static void fetch(PlacementContent content) {
        new Handler(Looper.getMainLooper()).post(() -> {
            content.ready = true;
            listener.onPlacementContentReady(content.placementId, content);
        });
    }
}
