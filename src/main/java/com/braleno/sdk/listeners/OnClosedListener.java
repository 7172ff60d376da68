package com.braleno.sdk.listeners;

/**
 * The ad was closed.
 */
public interface OnClosedListener {
    void onClosed();
}
