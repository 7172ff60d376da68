package com.braleno.sdk.listeners;

/**
 * Listener for interstitial ads.
 */
public interface AMInterstitialListener extends AdListener, OnLoadedListener, OnFailedToLoad, OnShowedListener,
        OnClickedListener, OnClosedListener {
}
