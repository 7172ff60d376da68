package com.braleno.sdk.listeners;

/**
 * The rewarded video was watched to the end; grants the reward.
 */
public interface OnCompletedListener {
    void onCompleted(String reward, String amount);
}
