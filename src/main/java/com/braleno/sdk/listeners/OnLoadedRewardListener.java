package com.braleno.sdk.listeners;

/**
 * The ad is loaded, with the reward it grants.
 */
public interface OnLoadedRewardListener {
    void onLoaded(String reward, String amount);
}
