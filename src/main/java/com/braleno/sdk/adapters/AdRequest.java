/*
 * Tracks one ad slot of a given type through a server request and then the loading of a partner
 * adapter. requestAd stores the activity, marks the request LOADING, drops any current ad and
 * starts a new AdLoadTask that is handed the wrapped callback built by setListener. That wrapper
 * sets SUCCESS or ERROR before passing the result on. loadAd later swaps in an adapter and hands
 * it to the loading interface, which must be set beforehand. Most methods lock on the instance,
 * and the wrapper locks on the request it is given while writing state.
 */
package com.braleno.sdk.adapters;

import android.app.Activity;
import android.content.Context;

import com.braleno.sdk.listeners.SdkAdLoadingInterface;
import com.braleno.sdk.models.AdResponse;
import com.braleno.sdk.models.AdType;
import com.braleno.sdk.network.AdLoadTask;
import com.braleno.sdk.network.NetworkTask;
import com.braleno.sdk.util.Logger;

import java.lang.ref.WeakReference;

public class AdRequest {
    public final AdType adType;
    /**
     * Shared by all instances; each constructor increments it, so ids run 1, 2, 3 in creation
     * order.
     */
    private static int instanceCount = 0;
    private final int id;

    public enum State {ERROR, SUCCESS, LOADING, UNKNOWN}

    private MediatedAd currentAd;
    private WeakReference<Activity> activityRef;
    private Throwable error;
    private AdLoadTask loaderThread;
    private SdkAdLoadingInterface loadingInterface;
    private AdLoadTask.Callback listener;
    /**
     * Starts as null, not UNKNOWN, until the first request or destroy sets it.
     */
    private State state;
    /**
     * Counts only requests that got past the checks in requestAd; ignored and rejected calls do
     * not raise it.
     */
    private int requestCount = 0;

    public AdRequest(AdType adType) {
        this.adType = adType;
        instanceCount++;
        this.id = instanceCount;
    }

    /**
     * Throws before touching state when no loading interface is set. The previous adapter is
     * destroyed before the new one replaces it, and the state stays LOADING until the wrapped
     * listener reports back.
     */
    public final synchronized void loadAd(MediatedAd adapter) throws Throwable {
        if (this.loadingInterface == null) {
            throw new IllegalStateException("Interface for loading ad is missing");
        }
        state = State.LOADING;

        if (currentAd != null) {
            this.currentAd.destroy();
        }
        currentAd = adapter;
        this.loadingInterface.loadAdFromPartnerSdk(currentAd, getActivity());

    }

    public synchronized void setLoadingInterface(SdkAdLoadingInterface loadingInterface) {
        this.loadingInterface = loadingInterface;
    }

    public synchronized void setListener(final AdLoadTask.Callback callback) {
        // Wraps the callback so the request state is updated before it is notified
        this.listener = new AdLoadTask.Callback() {
            @Override
            public void onLoaded(AdRequest adRequest) {
                synchronized (adRequest) {
                    adRequest.state = State.SUCCESS;
                }
                if (callback != null) {
                    callback.onLoaded(adRequest);
                }
            }

            @Override
            public void onFailed(AdRequest adRequest, Throwable t) {
                synchronized (adRequest) {
                    adRequest.state = State.ERROR;
                    adRequest.error = t;
                }
                if (callback != null) {
                    callback.onFailed(adRequest, t);
                }
            }
        };
    }

    public synchronized final MediatedAd getCurrentAd() {
        return currentAd;
    }

    public final Activity getActivity() {
        return activityRef != null ? activityRef.get() : null;
    }

    public Context getContext() {
        Activity activity = getActivity();
        return activity == null ? null : activity.getApplicationContext();
    }

    public synchronized final void requestAd(Activity activity, NetworkTask.Result<AdResponse> callback)
            throws RuntimeException {
        // The activity is stored before the checks, so it stays set even when the call then
        // throws.
        setActivity(activity);
        if (this.loadingInterface == null) {
            throw new IllegalStateException(
                    "New ad request error, interface for loading an ad is missing");
        }
        if (activity == null) {
            throw new IllegalStateException(
                    "New ad request error, activity not found");
        }
        // Only one load runs at a time: a second call while LOADING is logged and dropped, and the
        // first task keeps running.
        if (state == State.LOADING) {
            Logger.info(toString(), "New ad request ignored, ad is already loading!");
            return;
        }

        state = State.LOADING;
        currentAd = null;
        requestCount++;

        // A task left from an earlier request, for example after an error, is destroyed before a
        // new one replaces it.
        if (loaderThread != null) {
            Logger.debug(toString(), "New ad request, destroying old thread.");
            loaderThread.destroy();
        }
        Logger.debug(toString(), "New ad request, starting thread.");
        // Receives the wrapper from setListener, or null if setListener was never called.
        loaderThread = new AdLoadTask(this, listener);
        if (callback != null) {
            loaderThread.setPrimaryResult(callback);
        }
        loaderThread.execute("https://adserver.example");
    }

    @Override
    public synchronized String toString() {
        // For the third instance on its second request with an adapter set, this gives MNW3@2{,
        // then the type code, a slash and the network name, then } and the state.
        return "MNW" + id + "@" + requestCount + "{" + adType.code
                + (currentAd != null ? "/" + currentAd.getNetworkName() : "") + "}" + " " + state;
    }

    public final synchronized void stopLoading() {
        if (loaderThread != null) {
            loaderThread.destroy();
            loaderThread = null;
        }
    }

    public final synchronized void setActivity(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    public final synchronized void destroy() {
        // Set first so the log line below already shows UNKNOWN, and so a later requestAd is not
        // refused as still loading.
        this.state = State.UNKNOWN;
        Logger.debug(toString(), "Destroyed");
        stopLoading();
        if (currentAd != null) {
            currentAd.destroy();
            currentAd = null;
        }
        // After this, loadAd and requestAd throw IllegalStateException until setLoadingInterface
        // is called again.
        loadingInterface = null;
    }

}
