package com.braleno.sdk;

import android.app.Activity;

import com.braleno.sdk.ads.InterstitialAd;
import com.braleno.sdk.listeners.AMRewardedListener;
import com.braleno.sdk.listeners.AdActivityInternalListener;
import com.braleno.sdk.models.AdType;
import com.braleno.sdk.util.Logger;
import com.braleno.sdk.util.MainThreadRunner;

/**
 * Static front end for a single rewarded video controller shared by the whole process.
 */
public final class AMRewardedVideo {

    private static AMRewardedListener listener;
    private static InterstitialAd controller;

    private AMRewardedVideo() {
    }

    /**
     * Displays a rewarded video ad.
     *
     * @param activity Activity used to launch a rewarded video
     */
    public static synchronized void show(final Activity activity) {
        // The lock covers only the posting. The controller is created and used on the main thread
        // when the runnable runs.
        MainThreadRunner.post(new Runnable() {
            @Override
            public void run() {
                // Whichever of show or load runs first creates the controller, and it is reused
                // after that.
                if (controller == null) {
                    controller = new InterstitialAd(AdType.REWARDED_VIDEO);
                }
                // Display errors are logged instead of being thrown on the main thread.
                try {
                    controller.show(activity);
                } catch (Throwable throwable) {
                    Logger.error("Error displaying ad: "
                            + Logger.getStackTraceString(throwable));
                }
            }
        });
    }

    /**
     * Starts loading a rewarded video ad.
     *
     * @param activity Activity used to load rewarded video
     */
    public static synchronized void load(final Activity activity) {
        MainThreadRunner.post(new Runnable() {
            @Override
            public void run() {
                if (controller == null) {
                    controller = new InterstitialAd(AdType.REWARDED_VIDEO);
                }
                controller.loadIfNeeded(activity);
            }
        });
    }

    public static synchronized AMRewardedListener getListener() {
        return listener;
    }

    /**
     * Sets a listener, used for callbacks related to rewarded video ads.
     *
     * @param listener listener for different rewarded video related events
     */
    public static synchronized void setListener(AMRewardedListener listener) {
        AMRewardedVideo.listener = listener;
        // Before any show or load there is no controller to resume, but the listener is still
        // stored for later.
        if (controller != null) {
            controller.resumePending();
        }
    }

    /**
     * Null until a show or load has run on the main thread.
     */
    static synchronized AdActivityInternalListener getInternalListener() {
        return controller == null ? null : controller.getListener();
    }

    /**
     * Checks if a rewarded video ad has finished loading and is ready.
     *
     * @return true if a rewarded video ad is ready, false otherwise
     */
    public static boolean isReady() {
        // Because load posts its work, this can still be false right after load returns. The outer
        // null check skips the main-thread call when no ad was ever requested, and the inner check
        // runs on the main thread. These checks take no class lock, since main-thread callbacks
        // call the synchronized getListener while this waits for the main thread.
        return controller != null && MainThreadRunner.runAndGet(new MainThreadRunner.ResultSupplier<Boolean>() {
            @Override
            public Boolean get() {
                return controller != null && controller.isReadyToDisplay();
            }
        });
    }

    /**
     * Checks if a rewarded video ad is loading
     *
     * @return true if an rewarded video ad is loading, false otherwise
     */
    public static boolean isLoading() {
        return controller != null && MainThreadRunner.runAndGet(new MainThreadRunner.ResultSupplier<Boolean>() {
            @Override
            public Boolean get() {
                return controller != null && controller.isLoading();
            }
        });
    }

    /**
     * Checks if a rewarded video ad is being displayed
     *
     * @return true if an rewarded video ad is being displayed, false otherwise
     */
    public static boolean isDisplayed() {
        return controller != null && MainThreadRunner.runAndGet(new MainThreadRunner.ResultSupplier<Boolean>() {
            @Override
            public Boolean get() {
                return controller != null && controller.isAdDisplayed();
            }
        });
    }

    /**
     * Checks if an rewarded video ad is failed to receive an ad
     *
     * @return true if an rewarded video ad failed, false otherwise
     */
    public static boolean isFailed() {
        return controller != null && MainThreadRunner.runAndGet(new MainThreadRunner.ResultSupplier<Boolean>() {
            @Override
            public Boolean get() {
                return controller != null && controller.hasError();
            }
        });
    }
}
