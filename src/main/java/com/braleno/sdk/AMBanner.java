package com.braleno.sdk;

import android.app.Activity;

import com.braleno.sdk.ads.BannerAd;
import com.braleno.sdk.listeners.AMBannerListener;
import com.braleno.sdk.util.Logger;
import com.braleno.sdk.util.MainThreadRunner;

/**
 * Static front end for a single banner controller shared by the whole process.
 */
public final class AMBanner {

    private static AMBannerListener listener;
    private static BannerAd controller;
    /**
     * On by default: a visible banner reloads itself every 20 s.
     */
    private static boolean autoRefresh = true;

    private AMBanner() {
    }

    /**
     * Starts loading a banner.
     *
     * @param activity Activity used to load the banner
     * @param size     see {@link AMBannerSize}
     * @param viewId   ID of the layout ViewGroup that holds the banner, or a negated Gravity value
     *                 to place it on the screen
     */
    public static synchronized void load(final Activity activity, final AMBannerSize size, final int viewId) {
        // The controller is created and used on the main thread when the runnable runs.
        MainThreadRunner.post(new Runnable() {
            @Override
            public void run() {
                if (controller == null) {
                    controller = new BannerAd();
                }
                controller.loadBanner(activity, size, viewId);
            }
        });
    }

    /**
     * Displays the loaded banner.
     *
     * @param activity Activity that shows the banner
     */
    public static synchronized void show(final Activity activity) {
        MainThreadRunner.post(new Runnable() {
            @Override
            public void run() {
                if (controller == null) {
                    controller = new BannerAd();
                }
                // Display errors are logged instead of being thrown on the main thread.
                try {
                    controller.showBanner(activity);
                } catch (Throwable throwable) {
                    Logger.error("Error displaying ad: "
                            + Logger.getStackTraceString(throwable));
                }
            }
        });
    }

    /**
     * Hides the banner.
     *
     * @param activity Activity that shows the banner
     */
    public static synchronized void hide(final Activity activity) {
        MainThreadRunner.post(new Runnable() {
            @Override
            public void run() {
                if (controller == null) {
                    controller = new BannerAd();
                }
                try {
                    controller.hide(activity);
                } catch (Throwable throwable) {
                    Logger.error("Error hiding ad: "
                            + Logger.getStackTraceString(throwable));
                }
            }
        });
    }

    public static synchronized AMBannerListener getListener() {
        return listener;
    }

    /**
     * Sets a listener, used for callbacks related to banner ads.
     *
     * @param listener listener for different banner related events
     */
    public static synchronized void setListener(AMBannerListener listener) {
        AMBanner.listener = listener;
        // Before any load there is no controller to resume, but the listener is still stored.
        if (controller != null) {
            controller.resumePending();
        }
    }

    public static synchronized boolean isAutoRefreshEnabled() {
        return autoRefresh;
    }

    public static synchronized void setAutoRefreshEnabled(boolean enabled) {
        autoRefresh = enabled;
    }
}
