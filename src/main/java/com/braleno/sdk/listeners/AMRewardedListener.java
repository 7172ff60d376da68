package com.braleno.sdk.listeners;

/**
 * Listener for rewarded video ads.
 */
public interface AMRewardedListener extends AdListener, OnLoadedRewardListener, OnFailedToLoad,
        OnShowedListener, OnClickedListener, OnClosedListener, OnCompletedListener {
}
