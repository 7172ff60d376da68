// Stand-in for the Unity Ads SDK: only the members this project's adapters call; not the real library.
package com.unity3d.services.monetization.placementcontent.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.unity3d.services.monetization.placementcontent.core.PlacementContent;

/**
 * show calls onAdStarted on the main thread. Tests fire onAdFinished on the listener field
 * (UnityMonetization.contents holds each placement's content).
 */
public class ShowAdPlacementContent extends PlacementContent {
    public IShowAdListener listener;

    public ShowAdPlacementContent(String placementId) {
        super(placementId, "SHOW_AD");
    }

    public void show(Activity activity, IShowAdListener listener) {
        this.listener = listener;
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdStarted(placementId));
    }
}
