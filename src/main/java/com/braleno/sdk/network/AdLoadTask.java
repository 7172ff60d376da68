/*
 * Fetches the ad configuration for a request, then tries its mediation networks in server order on
 * the background thread until one adapter loads. For each network, an adapter's load is posted to
 * the main thread by postAndAwait. The worker then sleeps in a loop until onError, called with
 * null on success or with the failure, clears the waiting flag and interrupts it. A pending error
 * is rethrown, so the loop moves to the next network, while success returns at once. deliverResult
 * reports to the Callback at most once, and destroy clears state so that later callbacks are
 * dropped.
 */
package com.braleno.sdk.network;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Looper;

import com.braleno.sdk.ads.BannerAd;
import com.braleno.sdk.ads.InterstitialAd;
import com.braleno.sdk.adapters.AdRequest;
import com.braleno.sdk.adapters.AdapterManager;
import com.braleno.sdk.adapters.MediatedAd;
import com.braleno.sdk.exception.NoAdsException;
import com.braleno.sdk.listeners.AdLoadInternalListener;
import com.braleno.sdk.models.AdNetwork;
import com.braleno.sdk.models.AdResponse;
import com.braleno.sdk.util.Logger;
import com.braleno.sdk.util.MainThreadRunner;

import java.lang.ref.WeakReference;

import org.jetbrains.annotations.NotNull;

public class AdLoadTask extends UrlTask<AdResponse> {

    public interface Callback {
        void onLoaded(AdRequest adRequest);
        void onFailed(AdRequest adRequest, Throwable error);
    }

    private final WeakReference<Context> contextRef;
    private AdRequest controller;
    private Callback listener;
    /**
     * True while the worker is blocked in postAndAwait; onError and destroy set it false.
     */
    private boolean waiting = false;
    /**
     * When set, processResult keeps the response as the fallback result and does no validation or
     * ad loading.
     */
    private volatile boolean prefetch = false;
    private volatile boolean destroyed = false;
    /**
     * Set by deliverResult. It stops the network loop and the wait, and keeps the listener from
     * being called twice.
     */
    private volatile boolean finished = false;
    /**
     * Outcome handed from the main thread to the worker: null means the current adapter loaded.
     */
    private Throwable pendingError;
    /**
     * The thread running processResult. postAndAwait checks its caller against it, and onError
     * interrupts it to end a sleep early.
     */
    private Thread workerThread;
    private Result<AdResponse> primaryResult;
    private Result<AdResponse> fallbackResult;

    public AdLoadTask(@NotNull AdRequest controller, Callback listener) {
        // No fixed URL is passed; getUrl builds one from the weakly held context and the ad type.
        super(AdResponse.responseClass(), null);
        this.contextRef = new WeakReference<>(controller.getContext());
        this.controller = controller;
        this.listener = listener;
    }

    @Override
    protected String getUrl() {
        return AppKeyProvider.buildUrl(contextRef.get(), controller.adType);
    }

    public void setPrefetch(boolean prefetch) {
        this.prefetch = prefetch;
    }

    /**
     * NetworkTask's own callback route is turned off: the super constructor's setCallback does
     * nothing, so deliverCancel finds no callback. Results go only to the Callback given to this
     * constructor, through the overridden deliverResult.
     */
    @Deprecated
    @Override
    public final void setCallback(ResultCallback<AdResponse> callback) {
    }

    @Deprecated
    @Override
    public final ResultCallback<AdResponse> getCallback() {
        return null;
    }

    @Override
    protected Result<AdResponse> request(String... params) {
        // Check if a result was already set
        Result<AdResponse> result = getResult();
        // A stored primary or fallback result skips the fetch, and only processResult runs on it.
        if (result != null) {
            try {
                // Apply any post analysis
                processResult(result);
            } catch (Throwable error) {
                // An error already in the result takes precedence over one thrown by
                // processResult.
                if (result.error == null) result.error = error;
            }
        } else {
            // Default behaviour
            result = super.request(params);
        }
        return result;
    }

    public synchronized Result<AdResponse> getFallbackResult() {
        return fallbackResult;
    }

    public synchronized void setFallbackResult(Result<AdResponse> fallbackResult) {
        this.fallbackResult = fallbackResult;
    }

    @Override
    protected void processResult(final Result<AdResponse> result) throws Throwable {

        // Stored before the prefetch check, so that a prefetched response is still available to
        // getResult later.
        setFallbackResult(result);

        if (prefetch) return;

        if (result == null) {
            throw new IllegalStateException("Failed to read response from server (result == null)");
        } else if (result.data == null || result.data.networks == null) {
            throw new IllegalStateException("Failed to retrieve network priority list");
        }

        Activity activity = controller.getActivity();

        if (controller == null || activity == null) {
            throw new NullPointerException("Activity or ad controller was GC");
        }

        MediatedAd adapter = null;

        synchronized (this) {
            // Register worker thread
            if (Looper.myLooper() == null) Looper.prepare();
            workerThread = Thread.currentThread();
        }

        // The first network whose adapter loads returns here, leaving result.error unset, so
        // deliverResult reports success.
        for (int i = 0; i < result.data.networks.length; i++) {

            AdResponse.MediationNetwork network = result.data.networks[i];

            // cancel:
            if (isCancelled() || finished || destroyed) {
                return;
            }

            try {

                Logger.debug(tag, "Requesting ad from " + network.name);
                Logger.info("Requesting (" + network.type.code + ") ad from " + network.name);

                // On API level P and above these two networks are rejected before an adapter is
                // made; the catch below logs this and moves on.
                if ((network.name.equals(AdNetwork.MOBVISTA.networkName) || network.name.equals(AdNetwork.BAIDU.networkName))
                        && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    throw new RuntimeException("This network (" + network.name + ") is not supported on this platform");
                }

                // The adapter kind follows the controller type: interstitial settings, or banner
                // settings with its view id.
                if (controller instanceof InterstitialAd.InterstitialSettings) {
                    adapter = AdapterManager.createAdapter(network);
                } else if (controller instanceof BannerAd.BannerSettings) {
                    adapter = AdapterManager.createBannerAdapter(network,((BannerAd.BannerSettings)controller).getViewId());
                }

                if (adapter == null) {
                    throw new RuntimeException("No adapter found for " + network.name);
                }

                adapter.trackLoad();

                // Blocks until the main thread answers through onError; a timeout or a cancel
                // throws here instead.
                loadAd(controller, adapter);

                // Continues here once listener receives callback
                synchronized (this) {
                    // A non-null pendingError means this adapter failed. It is cleared before
                    // being rethrown, so it cannot carry over to the next network.
                    if (pendingError != null) {
                        // Throw pending error to continue with next element
                        Throwable error = pendingError;
                        pendingError = null;
                        throw error;
                    }
                }

                Logger.debug(tag, "Ad received from " + network.name);
                return;

            } catch (Throwable error) {
                // Any failure — unsupported network, missing adapter, timeout or load error — is
                // logged, and the loop tries the next network.
                Logger.warn(controller.toString(), "Error loading ad" + ":\n" + Logger.getStackTraceString(error));
            }

        }

        // Reached only when no network loaded. With 0 networks the error says none were received;
        // with, say, 3 networks that all failed it says they all failed.
        if (result.data.networks.length < 1) {
            result.error = new NoAdsException("No ad placements received from server. " +
                    "Please check your app ad networks settings");
        } else {
            result.error = new NoAdsException("All ad placements returned by server failed to load ad in time");
        }
    }

    public void loadAd(final AdRequest controller, final MediatedAd adapter) {

        // Prepare listener
        adapter.setLoadListener(new AdLoadInternalListener() {
            @Override
            public void notifyThatAdIsLoaded(MediatedAd ad) {
                // Notify task to continue with next element
                AdLoadTask.this.onError(null);
            }

            @Override
            public void notifyOfFail(Throwable error) {
                // Notify task and pass error
                AdLoadTask.this.onError(error);
            }
        });

        // Run on main thread, freeze current (async) thread until response
        try {
            postAndAwait(new Runnable() {
                @Override
                public void run() {
                    try {
                        // An exception thrown at once by controller.loadAd is treated the same way
                        // as a failure reported by the adapter.
                        controller.loadAd(adapter);
                    } catch (Throwable error) {
                        // Notify task and pass error
                        AdLoadTask.this.onError(error);
                    }
                }
            });
        } finally {
            // Detached, also after a timeout, so later callbacks from this adapter no longer
            // reach the task.
            adapter.setLoadListener(null);
        }
    }

    @Override
    protected void deliverResult(final Result result) {
        // Only the first delivery counts. Calls after finish, destroy or cancel, or with no
        // listener, are dropped.
        if (finished || destroyed || isCancelled() ||  listener == null) return;

        finished = true;

        // Success needs no error and non-null data; a null result is reported as a
        // NullPointerException.
        boolean success = result != null &&
                result.error == null && result.data != null;

        if (success) {
            listener.onLoaded(controller);
        } else {
            Throwable error = result == null ? new NullPointerException(
                    "Failed to prepare ad: result == null") : result.error;
            listener.onFailed(controller, error);
        }
    }

    /**
     * Called once the ad load on the main thread has finished; the error is null on success.
     * @param error - exception
     */
    public synchronized void onError(Throwable error) {
        // The outcome is recorded before the worker is woken, because the worker reads it right
        // after postAndAwait returns.
        pendingError = error;
        setWaiting(false);
        // The interrupt cuts the worker's current 200 ms sleep short, so it sees waiting as false
        // sooner.
        if (workerThread != null) workerThread.interrupt();
        else if (destroyed) {
            Logger.warn(tag, "Abandoning call, process was destroyed");
        } else {
            // Thread not ready, deliver as normal response
            pendingError = new IllegalStateException("Can't continue thread: thread == null",
                    pendingError);
            MainThreadRunner.post(new Runnable() {
                @Override
                public void run() {
                    deliverResult(new Result(pendingError));
                }
            });
        }
    }

    /**
     * Runs on main thread, freeze current (worker) thread until response.
     * Responsible for catching any error thrown by runnable.
     * @param runnable - runs on main thread
     */
    public void postAndAwait(final Runnable runnable) {

        synchronized (this) {
            // Only the registered worker may block here, because onError wakes exactly that
            // thread.
            if (workerThread == null) throw new RuntimeException("Thread not ready");
            if (Thread.currentThread() != workerThread) {
                throw new RuntimeException("Called from wrong thread");
            }
        }

        // Set before the post, so an answer that comes at once is not overwritten
        setWaiting(true);

        // Post in main thread
        MainThreadRunner.post(new Runnable() {
            @Override
            public void run() {
                try {
                    runnable.run();
                } catch (Throwable actualError) {
                    onError(actualError);
                }
            }
        });

        // Wait for new response, allow 15 seconds before timeout
        long timeout = System.currentTimeMillis() + 15000;

        while (isWaiting()) {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                // Interrupted
            }
            // A timeout, cancel, destroy or finish ends the wait with an exception, which
            // processResult counts as a failed network.
            if (timeout <= System.currentTimeMillis()) {
                throw new RuntimeException("Timeout waiting for network response");
            } else if (isCancelled() || destroyed || finished) {
                throw new RuntimeException("Task was canceled/destroyed");
            }
        }
    }

    /**
     * These accessors use the task's lock, the same one taken by onError and destroy.
     */
    private synchronized boolean isWaiting() {
        return waiting;
    }

    private synchronized void setWaiting(boolean waiting) {
        this.waiting = waiting;
    }

    /**
     * Drops the controller, worker and listener, and releases a blocked worker. After this,
     * onError only logs and deliverResult drops everything.
     */
    public synchronized void destroy() {
        Logger.warn(tag, "Task destroyed");
        // Clear state
        destroyed = true;
        controller = null;
        workerThread = null;
        listener = null;
        setWaiting(false);
        // Cancel task if needed
        cancel(true);
    }

    public synchronized void setPrimaryResult(Result<AdResponse> primaryResult) {
        this.primaryResult = primaryResult;
    }

    /**
     * A primary result set from outside wins over the fallback that processResult stores.
     */
    public synchronized Result<AdResponse> getResult() {
        return primaryResult != null ? primaryResult : fallbackResult;
    }
}
