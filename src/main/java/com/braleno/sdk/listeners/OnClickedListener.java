package com.braleno.sdk.listeners;

/**
 * The ad was clicked.
 */
public interface OnClickedListener {
    void onClicked();
}
