package com.braleno.sdk.listeners;

/**
 * Listener for banner ads.
 */
public interface AMBannerListener extends AdListener, OnLoadedListener, OnFailedToLoad, OnShowedListener,
        OnClickedListener {
}
