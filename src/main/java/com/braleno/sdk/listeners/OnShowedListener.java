package com.braleno.sdk.listeners;

/**
 * The ad is on screen.
 */
public interface OnShowedListener {
    void onShowed();
}
