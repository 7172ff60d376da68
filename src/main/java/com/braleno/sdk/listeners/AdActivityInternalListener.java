package com.braleno.sdk.listeners;

import com.braleno.sdk.adapters.MediatedAd;

/**
 * Display events of a loaded ad, reported by its adapter.
 */
public interface AdActivityInternalListener {
    void notifyThatAdIsNowVisible(MediatedAd ad);

    void notifyThatAdIsClicked(MediatedAd ad);

    void notifyThatAdIsClosed(MediatedAd ad);

    void notifyThatAdIsComplete(MediatedAd ad);
}
