package com.braleno.sdk.listeners;

/**
 * The ad is loaded.
 */
public interface OnLoadedListener {
    void onLoaded();
}
