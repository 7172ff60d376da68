package com.braleno.sdk.adapters;

/**
 * Lifecycle calls forwarded to an adapter's partner SDK.
 */
public interface AdLifecycle {
    void pause();

    void resume();
}
