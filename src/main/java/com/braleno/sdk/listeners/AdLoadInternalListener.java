/*
 * Callback contract through which a mediated ad reports either a finished load or a load failure.
 */
package com.braleno.sdk.listeners;

import com.braleno.sdk.adapters.MediatedAd;

/**
 * Internal ad load notification
 */
public interface AdLoadInternalListener {

    void notifyThatAdIsLoaded(MediatedAd ad);

    void notifyOfFail(Throwable exception);
}
