package com.braleno.sdk;

import android.app.Activity;

import com.braleno.sdk.ads.InterstitialAd;
import com.braleno.sdk.listeners.AMInterstitialListener;
import com.braleno.sdk.listeners.AdActivityInternalListener;
import com.braleno.sdk.models.AdType;
import com.braleno.sdk.util.Logger;
import com.braleno.sdk.util.MainThreadRunner;

/**
 * Static front end for a single interstitial controller shared by the whole process.
 */
public final class AMInterstitial {

    private static AMInterstitialListener listener;
    private static InterstitialAd controller;

    private AMInterstitial() {
    }

    /**
     * Displays the interstitial ad.
     *
     * @param activity Activity used to launch interstitial ad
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
                    controller = new InterstitialAd(AdType.INTERSTITIAL);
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
     * Starts loading an interstitial ad.
     *
     * @param activity Activity used to load interstitial ad
     */
    public static synchronized void load(final Activity activity) {
        MainThreadRunner.post(new Runnable() {
            @Override
            public void run() {
                if (controller == null) {
                    controller = new InterstitialAd(AdType.INTERSTITIAL);
                }
                controller.loadIfNeeded(activity);
            }
        });
    }

    public static synchronized AMInterstitialListener getListener() {
        return listener;
    }

    /**
     * Null until a show or load has run on the main thread.
     */
    static synchronized AdActivityInternalListener getInternalListener() {
        return controller == null ? null : controller.getListener();
    }

    /**
     * Sets a listener, used for callbacks related to interstitial ads.
     *
     * @param listener listener for different interstitial related events
     */
    public static synchronized void setListener(AMInterstitialListener listener) {
        AMInterstitial.listener = listener;
        // Before any show or load there is no controller to resume, but the listener is still
        // stored for later.
        if (controller != null) {
            controller.resumePending();
        }
    }

    /**
     * Checks if an interstitial ad has finished loading and is ready to be displayed.
     *
     * @return true if an interstitial ad is ready, false otherwise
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
     * Checks if an interstitial ad is loading
     *
     * @return true if an interstitial ad is loading, false otherwise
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
     * Checks if an interstitial ad is being displayed
     *
     * @return true if an interstitial ad is being displayed, false otherwise
     */
    public static boolean isDisplaying() {
        return controller != null && MainThreadRunner.runAndGet(new MainThreadRunner.ResultSupplier<Boolean>() {
            @Override
            public Boolean get() {
                return controller != null && controller.isAdDisplayed();
            }
        });
    }

    /**
     * Checks if an interstitial ad is failed to receive an ad
     *
     * @return true if an interstitial ad failed, false otherwise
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
