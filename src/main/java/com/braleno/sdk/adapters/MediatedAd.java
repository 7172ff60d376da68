/*
 * Base for one mediated ad instance: subclasses load the ad, then report its life events through
 * the notify methods, which post listener callbacks to the main thread. startAd runs only while
 * the instance is available; it clears the ready flag and calls load, and notifyClosed sets the
 * flag again so the same instance can be started anew. Each track method fires its tracking URL at
 * most once per instance, and loadFallback fetches the fallback URL at most once. destroy drops
 * both listeners, so callbacks still queued on the main thread find null and are skipped.
 */
package com.braleno.sdk.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.CallSuper;
import android.text.TextUtils;

import com.braleno.sdk.exception.AdException;
import com.braleno.sdk.exception.UnknownAdException;
import com.braleno.sdk.listeners.AdActivityInternalListener;
import com.braleno.sdk.listeners.AdLoadInternalListener;
import com.braleno.sdk.models.AdResponse;
import com.braleno.sdk.network.UrlFetchTask;
import com.braleno.sdk.network.UrlTask;
import com.braleno.sdk.util.MainThreadRunner;

public abstract class MediatedAd implements AdLifecycle {
    private final AdResponse.MediationNetwork network;
    private volatile boolean loadTracked = false;
    private volatile boolean showTracked = false;
    private volatile boolean clickTracked = false;
    private volatile boolean completeTracked = false;
    private volatile boolean fallbackTracked = false;
    /**
     * True before the first startAd and after each notifyClosed; false while an ad is loading or
     * showing.
     */
    private volatile boolean ready = true;
    private AdLoadInternalListener loadListener;
    private AdActivityInternalListener activityListener;

    public MediatedAd(AdResponse.MediationNetwork network) {
        this.network = network;
    }

    public void setLoadListener(AdLoadInternalListener listener) {
        this.loadListener = listener;
    }

    public void setActivityListener(AdActivityInternalListener listener) {
        this.activityListener = listener;
    }

    public final AdResponse.MediationNetwork getNetwork() {
        return network;
    }

    public final String getNetworkName() {
        return network == null ? null : network.name;
    }

    protected abstract void load(Activity activity);

    /**
     * Subclasses may override this to report that their ad is ready; the base answers false,
     * leaving availability to the ready flag.
     */
    public boolean isReady() {
        return false;
    }

    /**
     * Example: after startAd and before notifyClosed, ready is false, so availability depends only
     * on isReady.
     */
    private synchronized boolean isAvailable() {
        return isReady() || ready;
    }

    public final void startAd(Activity activity) {
        if (!isAvailable()) {
            throw new IllegalStateException("Only single instance is allowed");
        }

        ready = false;
        load(activity);
    }

    @CallSuper
    public synchronized void destroy() {
        loadListener = null;
        activityListener = null;
    }

    public final synchronized void notifyFail(final AdException error) {
        MainThreadRunner.post(new Runnable() {
            @Override
            public void run() {
                if (null != loadListener) {
                    loadListener.notifyOfFail(error);
                }
            }
        });
    }

    /**
     * If ready is true, either no startAd has run or the ad was closed since. In that case the
     * load listener gets an UnknownAdException instead of a load.
     */
    public final synchronized void notifyLoaded() {
        if (ready) {
            notifyFail(new UnknownAdException("Illegal state, ad loaded second time on same instance without closing first"));
        } else {
            MainThreadRunner.post(new Runnable() {
                @Override
                public void run() {
                    if (null != loadListener) {
                        loadListener.notifyThatAdIsLoaded(MediatedAd.this);
                    }
                }
            });
        }
    }

    public final synchronized void notifyClosed() {
        // View ads are not closed through this path, so their ready flag stays false and no close
        // callback is sent.
        if (this instanceof ViewAd) {
            return;
        }

        MainThreadRunner.post(new Runnable() {
            @Override
            public void run() {
                if (null != activityListener) {
                    activityListener.notifyThatAdIsClosed(MediatedAd.this);
                }
            }
        });

        // Resets availability so startAd may be called again on this instance.
        ready = true;
    }

    public final synchronized void notifyVisible() {
        MainThreadRunner.post(new Runnable() {
            @Override
            public void run() {
                if (null != activityListener) {
                    activityListener.notifyThatAdIsNowVisible(MediatedAd.this);
                }
            }
        });
    }

    public final synchronized void notifyClicked() {
        MainThreadRunner.post(new Runnable() {
            @Override
            public void run() {
                if (null != activityListener) {
                    activityListener.notifyThatAdIsClicked(MediatedAd.this);
                }
            }
        });
    }

    public final synchronized void notifyComplete() {
        MainThreadRunner.post(new Runnable() {
            @Override
            public void run() {
                if (null != activityListener) {
                    activityListener.notifyThatAdIsComplete(MediatedAd.this);
                }
            }
        });
    }

    /**
     * Returns true only on the first call; the flag is set before the requests, so later calls
     * return false even if a request fails. The extra URL is fired only when it is non-empty.
     */
    public final synchronized boolean trackLoad() {
        if (!loadTracked) {
            loadTracked = true;
            new UrlTask<Void>(Void.class).execute(network.creative.loadTrackingUrl);
            if (!TextUtils.isEmpty(network.creative.extraLoadTrackingUrl)) {
                new UrlTask<Void>(Void.class).execute(network.creative.extraLoadTrackingUrl);
            }
            return true;
        }
        return false;
    }

    public final synchronized boolean trackShow() {
        if (!showTracked) {
            showTracked = true;
            new UrlTask<Void>(Void.class).execute(network.creative.showTrackingUrl);
            return true;
        }
        return false;
    }

    public final synchronized boolean trackClick() {
        if (!clickTracked) {
            clickTracked = true;
            new UrlTask<Void>(Void.class).execute(network.creative.clickTrackingUrl);
            return true;
        }
        return false;
    }

    public final synchronized boolean trackComplete() {
        if (!completeTracked) {
            completeTracked = true;
            new UrlTask<Void>(Void.class).execute(network.creative.completeTrackingUrl);
            return true;
        }
        return false;
    }

    /**
     * Fires only once, and only when the network has a fallback URL; the fetch is given the
     * context and the network's fallback type.
     */
    public final synchronized boolean loadFallback(Context context) {
        if (!fallbackTracked && null != network.fallbackUrl) {
            fallbackTracked = true;
            new UrlFetchTask(context, network.fallbackType).execute(network.fallbackUrl);
            return true;
        }
        return false;
    }
}
