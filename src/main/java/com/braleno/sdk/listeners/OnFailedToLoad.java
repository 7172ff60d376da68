package com.braleno.sdk.listeners;

import com.braleno.sdk.models.AMError;

/**
 * The ad failed to load or show.
 */
public interface OnFailedToLoad {
    void onFailed(AMError error);
}
