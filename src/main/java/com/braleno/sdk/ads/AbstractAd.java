/*
 * Base class for one ad format that drives a load through an AdRequest and turns mediated-ad
 * events into calls on the listener registered for its AdType. loadWithCallback marks the ad
 * LOADING and hands loadListener to the request, and a successful load reaches
 * notifyThatAdIsLoaded, which attaches this object to the ad so visible, click, complete and close
 * events come back here. The state field moves through LOADING, READY_TO_DISPLAY or ERROR,
 * AD_IS_DISPLAYED and CLOSED as these events arrive. When no matching listener is registered, a
 * load or failure is kept in pendingLoad or error and resumePending replays it later. destroy
 * drops the request, after which the delayed retry is skipped.
 */
package com.braleno.sdk.ads;

import android.app.Activity;
import android.support.annotation.CallSuper;
import android.support.annotation.MainThread;

import com.braleno.sdk.AMInterstitial;
import com.braleno.sdk.AMRewardedVideo;
import com.braleno.sdk.AMSDK;
import com.braleno.sdk.adapters.AdRequest;
import com.braleno.sdk.adapters.MediatedAd;
import com.braleno.sdk.exception.AdNotReadyException;
import com.braleno.sdk.exception.NoAdsException;
import com.braleno.sdk.exception.NoInternetException;
import com.braleno.sdk.exception.ServerResponseException;
import com.braleno.sdk.listeners.AdActivityInternalListener;
import com.braleno.sdk.listeners.AdListener;
import com.braleno.sdk.listeners.AdLoadInternalListener;
import com.braleno.sdk.listeners.OnClickedListener;
import com.braleno.sdk.listeners.OnClosedListener;
import com.braleno.sdk.listeners.OnCompletedListener;
import com.braleno.sdk.listeners.OnFailedToLoad;
import com.braleno.sdk.listeners.OnLoadedListener;
import com.braleno.sdk.listeners.OnLoadedRewardListener;
import com.braleno.sdk.listeners.OnShowedListener;
import com.braleno.sdk.models.AMError;
import com.braleno.sdk.models.AdResponse;
import com.braleno.sdk.models.AdType;
import com.braleno.sdk.network.AdLoadTask;
import com.braleno.sdk.network.NetworkTask;
import com.braleno.sdk.util.Logger;
import com.braleno.sdk.util.MainThreadRunner;

public abstract class AbstractAd implements AdActivityInternalListener, AdLoadInternalListener {

    public final String tag = getClass().getSimpleName();

    public final AdType adType;

    /**
     * Set by the constructor and nulled by destroy; getActivity, the delayed retry and the
     * completion path check it before use.
     */
    private AdRequest loader;
    /**
     * A failure that no OnFailedToLoad listener received, kept for resumePending to replay;
     * cleared once delivered.
     */
    private Throwable error;

    private AdState state = AdState.NOT_DEFINED;

    /**
     * Set when a load could not be dispatched for lack of a listener, so resumePending rebuilds
     * the ad and replays it.
     */
    private boolean pendingLoad = false;

    private AdLoadTask.Callback loadListener = new AdLoadTask.Callback() {

        @Override
        public void onLoaded(final AdRequest request) {
            notifyThatAdIsLoaded(request.getCurrentAd());
        }

        @Override
        public void onFailed(final AdRequest request, final Throwable e) {
            // While deferred, the retry reuses the failed request's activity after 200 ms;
            // otherwise the failure goes to the listener and the state becomes ERROR.
            if (isDeferred()) {
                // An ad is ready or being displayed, so try loading again a little later
                MainThreadRunner.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A destroy in the meantime has dropped the loader, and the retry with it.
                        if (loader != null) {
                            load(request.getActivity());
                        }
                    }
                }, 200L);
            } else {
                notifyOfFail(e);
            }
        }
    };

    public enum AdState {
        NOT_DEFINED,
        LOADING,
        READY_TO_DISPLAY,
        ERROR,
        AD_IS_DISPLAYED,
        CLOSED
    }

    /**
     * Supplies the ad that resumePending replays; returning null skips the replay.
     */
    protected abstract MediatedAd createPendingAd();

    protected AbstractAd(final AdType adType, final AdRequest request) {
        this.adType = adType;
        this.loader = request;
    }

    @CallSuper
    @Override
    @MainThread
    public void notifyThatAdIsNowVisible(final MediatedAd mediatedAd) {
        state = AdState.AD_IS_DISPLAYED;
        // The state changes on every call, but onShowed fires only when trackShow() returns true.
        if (mediatedAd.trackShow()) {
            Logger.log(String.format("Ad (%s/%s) is visible", adType.code, mediatedAd.getNetworkName()));
            final AdListener l = AMSDK.getListener(adType);
            if (l instanceof OnShowedListener) {
                ((OnShowedListener) l).onShowed();
            }
        }
    }

    @CallSuper
    @Override
    @MainThread
    public void notifyThatAdIsClicked(final MediatedAd mediatedAd) {
        Logger.log(String.format("Ad (%s/%s) is clicked", adType.code, mediatedAd.getNetworkName()));
        mediatedAd.trackClick();
        final AdListener l = AMSDK.getListener(adType);
        if (l instanceof OnClickedListener) {
            ((OnClickedListener) l).onClicked();
        }
    }

    @CallSuper
    @Override
    @MainThread
    public void notifyThatAdIsClosed(final MediatedAd mediatedAd) {
        // Marking CLOSED ends the deferred state, so a later load failure is reported rather than
        // retried.
        state = AdState.CLOSED;
        Logger.log(String.format("Ad (%s/%s) is closed", adType.code, mediatedAd.getNetworkName()));

        final AdListener l = AMSDK.getListener(adType);
        if (l instanceof OnClosedListener) {
            ((OnClosedListener) l).onClosed();
        }

        mediatedAd.destroy();
    }

    @CallSuper
    @Override
    @MainThread
    public void notifyThatAdIsComplete(final MediatedAd mediatedAd) {
        Logger.log(String.format("Ad (%s/%s) is complete", adType.code, mediatedAd.getNetworkName()));

        final AdListener l = AMSDK.getListener(adType);
        if (l instanceof OnCompletedListener) {
            // The reward name and amount come from the network config of the ad that completed,
            // not from the loaded-event values.
            String reward = mediatedAd.getNetwork().rewardName;
            String amount = mediatedAd.getNetwork().rewardAmount;

            final Activity activity;
            if (loader != null) {
                activity = loader.getActivity();
            } else {
                activity = null;
            }

            // loadFallback runs only for rewarded video with a user identifier and a live loader,
            // only when an OnCompletedListener exists, and always before onCompleted is called.
            if (activity != null && adType == AdType.REWARDED_VIDEO && AMSDK.getUserIdentifier() != null) {
                mediatedAd.loadFallback(activity.getApplicationContext());
            }

            ((OnCompletedListener) l).onCompleted(reward, amount);
        }
    }

    @CallSuper
    @Override
    @MainThread
    public void notifyThatAdIsLoaded(final MediatedAd mediatedAd) {
        // The load is reported when trackComplete returns true or an earlier dispatch is waiting.
        // If no listener is registered yet, pendingLoad is set and the method returns before
        // setActivityListener, so display events are not routed here until a replay succeeds.
        if (mediatedAd.trackComplete() || pendingLoad) {
            Logger.log(String.format("Ad (%s/%s) is loaded", adType.code, mediatedAd.getNetworkName()));

            // callback
            if (!dispatchLoaded(mediatedAd.getNetwork().rewardName, mediatedAd.getNetwork().rewardAmount)) {
                // try again later
                pendingLoad = true;
                return;
            }

            pendingLoad = false;
        }

        mediatedAd.setActivityListener(this);
    }

    /**
     * READY_TO_DISPLAY is set whether or not a listener exists; reward listeners are checked first
     * so they get the name and amount, and false means no load listener is registered.
     */
    public boolean dispatchLoaded(String reward, String amount) {
        state = AdState.READY_TO_DISPLAY;
        final AdListener l = AMSDK.getListener(adType);
        if (l instanceof OnLoadedRewardListener) {
            ((OnLoadedRewardListener) l).onLoaded(reward, amount);
            return true;
        } else if (l instanceof OnLoadedListener) {
            ((OnLoadedListener) l).onLoaded();
            return true;
        }
        // can't find receiver for this event
        // client might not register listener yet
        return false;
    }

    @CallSuper
    @Override
    @MainThread
    public void notifyOfFail(final Throwable e) {
        // Comparing with the stored error keeps a replay of the same throwable from resumePending
        // from being logged a second time.
        if (error != e) {
            Logger.error("Failed to load|show (" + adType.code + ") ad: \n" + Logger.describe(e));
        }

        if (dispatchFailed(e)) {
            error = null;
        } else {
            // can't find receiver for this event
            // client might not register listener yet
            error = e;
        }
    }

    /**
     * The state becomes ERROR even when no listener receives the failure.
     */
    public boolean dispatchFailed(Throwable e) {
        state = AdState.ERROR;
        final AdListener l = AMSDK.getListener(adType);
        if (l instanceof OnFailedToLoad) {
            ((OnFailedToLoad) l).onFailed(toAmError(e));
            return true;
        }
        return false;
    }

    /**
     * A stored error takes priority over a waiting load event. pendingLoad stays set for the
     * replay, which clears it once delivered.
     */
    public final void resumePending() {
        if (error != null) {
            notifyOfFail(error);
        } else if (pendingLoad) {
            final MediatedAd toResume = createPendingAd();
            if (toResume != null) {
                notifyThatAdIsLoaded(toResume);
            }
        }
    }

    protected void load(final Activity activity) {
        loadWithCallback(activity, null);
    }

    protected void loadWithCallback(final Activity activity, NetworkTask.Result<AdResponse> responseResult) {
        // Loading goes ahead while init is still unfinished; only an init that finished without
        // success short-circuits, telling the listener NOT_INIT directly without changing the
        // state or storing an error.
        if (!AMSDK.isInitSuccess() && AMSDK.isInitFinished()) {
            // init finished without success, report instead of loading
            AdListener listener = AMSDK.getListener(adType);
            if (listener instanceof OnFailedToLoad) {
                ((OnFailedToLoad) listener).onFailed(AMError.NOT_INIT);
            }
        } else {
            state = AdState.LOADING;
            // The callback is attached before the request starts, so the request's result reaches
            // loadListener.
            loader.setListener(loadListener);
            loader.requestAd(activity, responseResult);
        }
    }

    @CallSuper
    protected void destroy() {
        // A second call finds loader null and only clears the callback again.
        if (loader != null) {
            loader.destroy();
            loader = null;
        }
        loadListener = null;
    }

    public AdRequest getLoader() {
        return loader;
    }

    public Activity getActivity() {
        // Null once destroy has run, as the loader is gone.
        return loader == null ? null : loader.getActivity();
    }

    private boolean isDeferred() {
        // True while an ad is ready or on screen, which is when a failed load is retried instead
        // of reported.
        return isReadyToDisplay() || isAdDisplayed();
    }

    @CallSuper
    public boolean isReadyToDisplay() {
        return state == AdState.READY_TO_DISPLAY;
    }

    /**
     * True when the interstitial or the rewarded video is on screen.
     */
    static boolean isAnyDisplayed() {
        return  AMInterstitial.isDisplaying() || AMRewardedVideo.isDisplayed();
    }

    @CallSuper
    public boolean isAdDisplayed() {
        return state == AdState.AD_IS_DISPLAYED;
    }

    @CallSuper
    public boolean isLoading() {
        return state == AdState.LOADING;
    }

    public boolean hasError() {
        return state == AdState.ERROR;
    }

    protected AMError toAmError(final Throwable e) {
        // NoAdsException maps to NO_ADS, ServerResponseException or NoInternetException to
        // COMUNICATION_ERROR, AdNotReadyException to AD_NOT_READY, and anything else, including
        // null, to INTERNAL_ERROR.
        return e instanceof NoAdsException ? AMError.NO_ADS :
                e instanceof ServerResponseException || e instanceof NoInternetException ?
                        AMError.COMUNICATION_ERROR :
                        e instanceof AdNotReadyException ? AMError.AD_NOT_READY : AMError.INTERNAL_ERROR;
    }

    /**
     * Returns this object, which itself receives the activity events.
     */
    public AdActivityInternalListener getListener() {
        return this;
    }
}
