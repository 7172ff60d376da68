/*
 * Loads, places and shows a mediated banner in an activity, then keeps it checked and refreshed.
 * loadBanner stores size, holder ID and activity in a BannerSettings request and starts an
 * AdLoadTask. Each adapter tried goes through the settings' loading interface, which sizes the
 * holder, keeps it invisible and attaches the adapter's view. A loaded adapter becomes pendingAd,
 * and displayBanner swaps it into currentAd, shows the holder and starts two CountdownTimer
 * listeners: one reports visibility, the other reloads while the banner is visible and auto
 * refresh is on. The holder is a layout view for a positive ID, or otherwise a shared screen
 * FrameLayout anchored by gravity.
 */
package com.braleno.sdk.ads;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.support.annotation.DimenRes;
import android.support.annotation.MainThread;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.braleno.sdk.AMBanner;
import com.braleno.sdk.AMBannerSize;
import com.braleno.sdk.AMSDK;
import com.braleno.sdk.R;
import com.braleno.sdk.adapters.AdRequest;
import com.braleno.sdk.adapters.MediatedAd;
import com.braleno.sdk.adapters.ViewAd;
import com.braleno.sdk.exception.ActivityUnavailableException;
import com.braleno.sdk.exception.AdError;
import com.braleno.sdk.exception.AdNotReadyException;
import com.braleno.sdk.listeners.GdprDialogListener;
import com.braleno.sdk.listeners.SdkAdLoadingInterface;
import com.braleno.sdk.models.AdResponse;
import com.braleno.sdk.models.AdType;
import com.braleno.sdk.network.AdLoadTask;
import com.braleno.sdk.network.NetworkTask;
import com.braleno.sdk.util.ActivityUtils;
import com.braleno.sdk.util.AppInfo;
import com.braleno.sdk.util.CountdownTimer;
import com.braleno.sdk.util.DensityUtils;
import com.braleno.sdk.util.Logger;
import com.braleno.sdk.util.MainThreadRunner;

import java.lang.ref.WeakReference;

public class BannerAd extends AbstractAd {
    /**
     * The banner on screen. displayBanner replaces it only when it takes a ready pendingAd, and it
     * destroys the old one at that point.
     */
    private ViewAd currentAd;
    /**
     * Adapter ad that is loaded but not yet shown. createPendingAd prefers it over currentAd, so
     * visibility reports and show checks target the newest ad.
     */
    private ViewAd pendingAd;
    /**
     * Guards dispatchLoaded so one load cycle reports loaded once; loadBanner and reloadAd clear
     * it.
     */
    private boolean loaded;
    private AdLoadTask loadTask;
    /**
     * Set by reloadAd so the next notifyThatAdIsLoaded shows the refreshed banner at once;
     * volatile so writes are seen across threads.
     */
    private volatile boolean pendingShow = false;
    /**
     * Result of the last finished request, cleared when loadBanner starts a new one.
     * notifyThatAdIsLoaded uses it to tell a completed request with no adapter ad from a wrong
     * adapter.
     */
    private NetworkTask.Result<AdResponse> adResponse;

    private CountdownTimer visibilityTimer;
    /**
     * Set on the first tick that finds the banner visible; from then on the visibility timer
     * pauses after each tick. Only loadBanner resets it.
     */
    private boolean wasVisible;
    private CountdownTimer refreshTimer;
    /**
     * Three states: null before any visible report, true after the first, false from the second
     * on; flashView acts only while it is true.
     */
    private Boolean firstVisibility;
    /**
     * Weak, so this object does not keep the activity's view tree alive; every getContainer call
     * replaces it.
     */
    private WeakReference<ViewGroup> containerRef;

    /**
     * On each tick where the banner is visible, a report is posted through the parent's
     * notifyThatAdIsNowVisible, because this class's own override does nothing. A destroyed
     * activity tears the banner down. Otherwise the timer pauses once the banner has been seen or
     * when no ad exists.
     */
    private CountdownTimer.TickListener visibilityCheck = new CountdownTimer.TickListener() {
        @Override
        public void onTick() {
            if (isBannerVisible()) {
                wasVisible = true;
                MainThreadRunner.post(new Runnable() {
                    @Override
                    public void run() {
                        BannerAd.super.notifyThatAdIsNowVisible(createPendingAd());
                        if (firstVisibility == null) {
                            firstVisibility = true;
                        } else if (firstVisibility) {
                            firstVisibility = false;
                        }
                        flashView();
                    }
                });
            }
            if (ActivityUtils.isNullOrDestroyed(getActivity())) {
                destroy();
            } else {
                if (wasVisible || createPendingAd() == null) {
                    visibilityTimer.pause();
                }
            }
        }
    };

    // Briefly hides the banner view and shows it again after a short delay.
    private void flashView() {
        // The first visible report sets firstVisibility to true just before this runs, so the
        // flash happens on that report only; the second report sets it to false.
        if (firstVisibility != null && firstVisibility && createPendingAd() instanceof ViewAd) {
            final View view = ((ViewAd) createPendingAd()).getContainer(getActivity());
            if (view != null) {
                MainThreadRunner.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.setVisibility(View.GONE);
                        // Restoring VISIBLE is posted as a later task rather than run at once, so
                        // the GONE state is applied first.
                        MainThreadRunner.post(new Runnable() {
                            @Override
                            public void run() {
                                view.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                }, 200L);
            }
        }
    }

    /**
     * Request that carries banner size and holder ID; its loading interface reads both each time a
     * mediated adapter is tried.
     */
    public static class BannerSettings extends AdRequest {
        private AMBannerSize size;
        /**
         * Positive: layout view ID of the holder. Zero or negative: a negated Gravity for the
         * shared screen holder.
         */
        private int viewId;

        public BannerSettings() {
            super(AdType.BANNER);
            setLoadingInterface(loadingInterface);
        }

		/**
		 * An instance field, not static, because it reads this request's size and viewId. It
		 * checks the adapter type, the activity and the size first, so a bad adapter fails before
		 * any view is built or started.
		 */
		private SdkAdLoadingInterface loadingInterface = new SdkAdLoadingInterface() {
			@Override
			public void loadAdFromPartnerSdk(MediatedAd current, Activity activity) throws Throwable {
				if (!(current instanceof ViewAd)) {
					throw new AdError("Wrong ad adapter");
				}
				if (activity == null) {
					throw new IllegalStateException("Activity == null");
				}
				if (size == null) {
					throw new NullPointerException("Size info is missing");
				}
				ViewAd adapter = (ViewAd)current;
				adapter.setBannerSize(size);

				View view = adapter.getContainer(activity);
				if (view == null) {
					throw new NullPointerException("Banner view was not created");
				}
				// The holder is looked up before the ad starts: a missing holder fails this adapter
				// here, before the adapter can post its loaded event.
				final ViewGroup container = getOrCreateContainer(activity, viewId);
				current.startAd(activity);

				ViewGroup.LayoutParams params;
				// Pixel sizes from the size's dimension resources. FULL_WIDTH takes the screen
				// width, e.g. a screen 1080 pixels wide gives w = 1080.
				final int w = getWidthPx(activity, size);
				final int h = getHeightPx(activity, size);

				// Existing params are edited in place, which keeps their subclass, e.g.
				// FrameLayout params whose gravity getOrCreateContainer set. New plain params are
				// made only when the holder has none.
				params = container.getLayoutParams();
				if (params == null) {
					params = new ViewGroup.LayoutParams(w, h);
				} else {
					params.width = w;
					params.height = h;
				}
				container.setLayoutParams(params);
				// The container is sized to the banner in pixels but kept INVISIBLE until
				// displayBanner makes it VISIBLE. One already showing a banner (a refresh) stays
				// visible, so a failed refresh leaves the current banner on screen.
				if (!container.isShown() || container.getChildCount() == 0) {
					container.setVisibility(View.INVISIBLE);
				}

				// Attaches only when the adapter's view is not already a child of this holder, so
				// a reused view is not added twice.
				if (container == null || view.getParent() != container) {
					attachToScreen(activity, view, viewId, size, container);
				}
			}
		};

        public void setViewId(int viewId) {
            this.viewId = viewId;
        }

        public void setSize(AMBannerSize size) {
            this.size = size;
        }

        public int getViewId() {
            return viewId;
        }
    }

    /**
     * Returns the same object as getBannerSettings, typed as the base request.
     */
    @Override
    public AdRequest getLoader() {
        return getBannerSettings();
    }

    public BannerAd() {
        // Each banner owns its own BannerSettings, so size and holder ID are kept per instance.
        super(AdType.BANNER, new BannerSettings());
    }

    public BannerSettings getBannerSettings() {
        return (BannerSettings) super.getLoader();
    }

    /**
     * Returns 0 without a context; with no size set, the dimension lookup also yields 0.
     */
    public int getHeight(Context context) {
        return (context != null && getBannerSettings() != null) ? getHeightPx(context, getBannerSettings().size) : 0;
    }

    public int getWidth(Context context) {
        return (context != null && getBannerSettings() != null) ? getWidthPx(context, getBannerSettings().size) : 0;
    }


    /**
     * Resource ID 0, from a null or unmatched size, maps to 0 pixels without a resource lookup.
     */
    public static int getHeightPx(Context context, AMBannerSize size) {
        Resources res = context.getResources();
        @DimenRes int id = getHeightResId(res, size);
        return id <= 0 ? 0 : res.getDimensionPixelSize(id);
    }

    /**
     * Converts the pixel height through DensityUtils and truncates the result to int.
     */
    public static int getHeightDp(Context context, AMBannerSize size) {
        return (int)DensityUtils.pxToDp(getHeightPx(context, size), context);
    }

    /**
     * -1 from getWidthResId marks FULL_WIDTH and selects the full screen width from AppInfo
     * instead of a dimension resource.
     */
    public static int getWidthPx(Context context, AMBannerSize size) {
        Resources res = context.getResources();
        @DimenRes int id = getWidthResId(res, size);
        if (id == -1) {
            Point screen = AppInfo.getScreenSize(context);
            return screen.x;
        } else {
            return id <= 0 ? 0 : res.getDimensionPixelSize(id);
        }
    }

    public static int getWidthDp(Context context, AMBannerSize size) {
        return (int)DensityUtils.pxToDp(getWidthPx(context, size), context);
    }

    @DimenRes
    public static int getHeightResId(Resources resources, AMBannerSize size) {
        int id = 0;
        if (size != null) {
            switch (size) {
                case FULL_WIDTH:
                    id = resources.getBoolean(R.bool.isTablet) ? R.dimen.banner_large_height : R.dimen.banner_standard_height;
                    break;
                case STANDARD:
                    id = R.dimen.banner_standard_height;
                    break;
                case LARGE:
                    id = R.dimen.banner_large_height;
                    break;
            }
        }
        return id;
    }

    @DimenRes
    public static int getWidthResId(Resources resources, AMBannerSize size) {
        int id = 0;
        if (size != null) {
            switch (size) {
                case FULL_WIDTH:
                    id = -1;
                    break;
                case STANDARD:
                    id = R.dimen.banner_standard_width;
                    break;
                case LARGE:
                    id = R.dimen.banner_large_width;
                    break;
            }
        }
        return id;
    }

    /**
     * Loads a banner. The banner is not displayed until {@linkplain #showBanner(Activity)} is called.
     * @param size see {@linkplain AMBannerSize}
     * @param viewId ID of the layout view that holds the banner, or a negated Gravity value
     *               to anchor the banner to the screen.
     */
    public synchronized void loadBanner(final Activity activity, final AMBannerSize size, int viewId) {
        if (ActivityUtils.isNullOrDestroyed(activity)) {
            Logger.log("Activity is null or destroyed. Aborting...");
            return;
        }
        // A call made during a load is dropped, so the first request's size and holder stay in
        // effect.
        if (isLoading()) {
            Logger.log("Banner ad is already loading");
            return;
        }
        // Read before the settings are overwritten, so it can be compared with the new ID below.
        final Integer oldViewId = getBannerSettings().getViewId();
        // Runs before setViewId, so it clears the holder remembered from the last getContainer
        // call and keeps only the current ad's view.
        removeOldViews(activity);
        getBannerSettings().setViewId(viewId);
        getBannerSettings().setSize(size);
        loaded = false;
        wasVisible = false;
        adResponse = null;
        getBannerSettings().setActivity(activity);
        // With the refresh timer already running on the same holder, no request is made here; the
        // timer's next visible tick reloads through reloadAd.
        if (AMBanner.isAutoRefreshEnabled() && refreshTimer != null && refreshTimer.isRunning() && oldViewId.equals(viewId)) {
            Logger.log(tag, "Banner already existing and auto refresh is enabled");
        } else {
            loadTask = new AdLoadTask(getBannerSettings(), new AdLoadTask.Callback() {
                @Override
                public void onLoaded(AdRequest request) {
                    // The fallback result is stored before anything else, so notifyThatAdIsLoaded
                    // can recognise a completed response that produced no adapter ad.
                    adResponse = loadTask.getFallbackResult();
                    Logger.log(tag, String.format("Ad (%s/network_list) is loaded", adType));
                    if (ActivityUtils.isNullOrDestroyed(activity)) {
                        notifyOfFail(new AdError("Activity is null or destroyed. Aborting..."));
                        return;
                    }
                    BannerAd.super.loadWithCallback(activity, adResponse);
                }

                @Override
                public void onFailed(AdRequest request, Throwable throwable) {
                    notifyOfFail(throwable);
                }
            });
            loadTask.setPrefetch(true);
            loadTask.execute("https://exchange.adserver.example");
        }
    }

    /**
     * Iterates backwards so removing a child does not shift the indexes still to visit. E.g. with
     * children 0..2, removing 2 leaves 0 and 1 where they are.
     */
    private void removeOldViews(Activity activity) {
        final ViewGroup container = containerRef == null ? null : containerRef.get();
        if (container != null) {
            for (int i = container.getChildCount() - 1; i >= 0; i--) {
                View child = container.getChildAt(i);
                // With no current ad, every child is removed.
                if (currentAd == null || currentAd.getContainer(activity) != child) {
                    container.removeView(child);
                }
            }
        }
    }

    /**
     * Called by the refresh timer. It goes through the parent's load with the stored settings
     * rather than loadBanner, and pendingShow makes the new ad show as soon as it arrives.
     */
    private void reloadAd(Activity activity) {
        loaded = false;
        pendingShow = true;
        load(activity);
    }

    /**
     * When the activity is gone or no ad exists, it fails through notifyOfFail instead of
     * throwing. createPendingAd also returns currentAd, so a banner already shown can be shown
     * again.
     */
    public synchronized void showBanner(final Activity activity) throws AdError {
        if (ActivityUtils.isNullOrDestroyed(activity)) {
            notifyOfFail(new ActivityUnavailableException());
            return;
        }
        if (createPendingAd() == null) {
            notifyOfFail(new AdNotReadyException());
            return;
        }
        // With auto-consent on and no recorded GDPR choice, the notice is shown first. A choice
        // re-enters showBanner; a cancel displays the banner.
        if (AMSDK.getGdprConsent(activity) == AMSDK.GdprConsent.UNKNOWN && AMSDK.isAutoConsent()) {
            askGdprThenShow(activity);
        } else {
            displayBanner(activity);
        }
    }

    private void askGdprThenShow(final Activity activity) {
        AMSDK.showGdprNotice(activity, new GdprDialogListener() {
            @Override
            public void onOptionSelected(boolean b) {
                showAfterGdpr(activity);
            }

            @Override
            public void onCancelled() {
                // A cancel stores no choice, so showBanner would ask again: display directly.
                try {
                    displayBanner(activity);
                } catch (Throwable t) {
                    Logger.log("Error displaying ad: " + Logger.describe(t));
                }
            }

            private void showAfterGdpr(Activity activity) {
                try {
                    showBanner(activity);
                } catch (Throwable t) {
                    Logger.log("Error displaying ad: " + Logger.describe(t));
                }
            }
        });
    }

    /**
     * Swaps in the pending ad only when isReadyToDisplay holds, and otherwise keeps showing
     * currentAd. It then makes the holder and the view visible, resumes the ad and starts the
     * timers. Each timer is created once and started only when it is not already running.
     */
    public synchronized void displayBanner(Activity activity) throws AdError {
        if (pendingAd != null && isReadyToDisplay()) {
            if (currentAd != null) {
                // The replaced ad is destroyed before the swap, so only one adapter ad stays
                // current.
                currentAd.destroy();
            }
            currentAd = pendingAd;
            pendingAd = null;
        }
        if (currentAd == null) {
            notifyOfFail(new AdNotReadyException());
        } else {
            // getContainer throws AdError when the layout view with viewId is missing or is not a
            // ViewGroup.
            getContainer(activity).setVisibility(View.VISIBLE);
            View bannerView = currentAd.getContainer(activity);
            if (bannerView != null) {
                bannerView.setVisibility(View.VISIBLE);
            }
            currentAd.resume();
            if (AMBanner.isAutoRefreshEnabled()) {
                if (refreshTimer == null) {
                    // Created once per banner and reused afterwards; destroy stops it and clears
                    // the field.
                    refreshTimer = new CountdownTimer(refreshCheck, 20000);
                    refreshTimer.setName("REFRESH TIMER");
                }
                if (!refreshTimer.isRunning()) {
                    refreshTimer.start();
                }
            }
            if (visibilityTimer == null) {
                // Given a much smaller period than the refresh timer, so visibility is checked far
                // more often than reloads happen.
                visibilityTimer = new CountdownTimer(visibilityCheck, 500);
                visibilityTimer.setName("VISIBILITY TIMER");
            }
            if (!visibilityTimer.isRunning()) {
                visibilityTimer.start();
            }
        }
    }

    /**
     * Stops itself when auto refresh is switched off and destroys the banner when its activity is
     * gone. It reloads only while the banner is visible, so a banner off screen is not refreshed.
     */
    private CountdownTimer.TickListener refreshCheck = new CountdownTimer.TickListener() {
        @Override
        public void onTick() {
            if (!AMBanner.isAutoRefreshEnabled()) {
                if (refreshTimer != null) {
                    refreshTimer.stop();
                }
                return;
            }
            Activity activity = getActivity();
            if (ActivityUtils.isNullOrDestroyed(activity)) {
                destroy();
                return;
            }
            if (isBannerVisible()) {
                reloadAd(activity);
            }
        }
    };

    /**
     * Static and synchronized, so it locks on the class and attaches one banner at a time across
     * all instances. A view that already has a parent is detached first, because ViewGroup.addView
     * rejects a child that has one.
     */
    private static synchronized ViewGroup attachToScreen(Activity activity, View banner, Integer viewId, AMBannerSize size, ViewGroup container) throws Throwable {
        if (viewId == null) {
            throw new NullPointerException("Position info is missing");
        }
        if (banner == null) {
            throw new NullPointerException("Banner view = null");
        }
        if (banner.getParent() != null) {
            Logger.debug("attachBannerToScreen", "Banner already has parent, detaching...");
            ViewParent parent = banner.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup)parent).removeView(banner);
            } else {
                throw new IllegalStateException("Error changing banner view parent");
            }
        }
        // The only caller in this file passes a holder; the lookup covers a null one.
        if (container == null) {
            container = getOrCreateContainer(activity, viewId);
        }
        ViewGroup.LayoutParams params;
        // Inside a FrameLayout the banner is centered; any other holder gets plain params without
        // gravity.
        if (container instanceof FrameLayout) {
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ((FrameLayout.LayoutParams)params).gravity = Gravity.CENTER;
        } else {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        container.addView(banner, params);

        return container;
    }

    /**
     * Throws AdError from getOrCreateContainer when the holder is missing or the wrong type. It
     * returns null only when no settings exist.
     */
    private ViewGroup getContainer(Activity activity) throws AdError, RuntimeException {
        BannerSettings request = getBannerSettings();
        Integer viewId = request == null ? null : request.viewId;
        ViewGroup container = request == null ? null : getOrCreateContainer(activity, viewId);
        // Kept for removeOldViews, destroy and isAdDisplayed.
        containerRef = new WeakReference<>(container);
        return container;
    }

    /**
     * A positive ID is looked up in the activity's layout and must be a ViewGroup. Otherwise the
     * shared holder R.id.am_banner_container is reused, or created as a FrameLayout and attached
     * through ActivityUtils.
     */
    private static ViewGroup getOrCreateContainer(Activity activity, Integer viewId) throws AdError, RuntimeException {
        ViewGroup viewToHoldBanner;
        if (viewId > 0) {
            View bannerLayout = activity.findViewById(viewId);
            if (bannerLayout == null) {
                Logger.log("Banner view holder with ID " + viewId + " not found");
                throw new AdError("Banner view holder with ID " + viewId + " not found");
            }
            if (!(bannerLayout instanceof ViewGroup)) {
                Logger.log("Banner view holder with ID " + viewId + " is not of ViewGroup type");
                throw new AdError("Banner view holder with ID " + viewId + " is not of ViewGroup type");
            } else {
                ViewGroup bannerContainer = (ViewGroup) bannerLayout;
                ViewGroup.LayoutParams params = bannerContainer.getLayoutParams();
                if (params == null) {
                    bannerContainer.setLayoutParams(params);
                }
                viewToHoldBanner = bannerContainer;
            }
        } else {
            viewToHoldBanner = (ViewGroup)activity.findViewById(R.id.am_banner_container);
            FrameLayout.LayoutParams params = null;
            if (viewToHoldBanner == null) {
                viewToHoldBanner = new FrameLayout(activity);
                viewToHoldBanner.setId(R.id.am_banner_container);
                params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                ActivityUtils.attachToActivity(activity, viewToHoldBanner, params);
            }
            if (params == null) {
                // For a holder that is reused, its params are cast to FrameLayout params; the
                // gravity is rewritten on every call.
                params = (FrameLayout.LayoutParams)viewToHoldBanner.getLayoutParams();
            }
            // A non-positive ID is a negated gravity; center horizontally unless anchored left or right
            if ((-viewId & Gravity.LEFT) == Gravity.LEFT || (-viewId & Gravity.RIGHT) == Gravity.RIGHT) {
                params.gravity = -viewId;
            } else {
                params.gravity = -viewId | Gravity.CENTER_HORIZONTAL;
            }
        }
        return viewToHoldBanner;
    }

    @Override
    protected MediatedAd createPendingAd() {
        return pendingAd != null ? pendingAd : currentAd;
    }

    @Override
    public void notifyThatAdIsLoaded(MediatedAd ad) {
        // A completed request that produced no adapter ad is still reported as loaded, with no
        // reward.
        if (ad == null && adResponse != null) {
            super.dispatchLoaded(null, null);
            return;
        }
        // An adapter that is not a banner fails the load instead of being stored.
        if (!(ad instanceof ViewAd)) {
            notifyOfFail(new AdError("Wrong ad adapter"));
            return;
        }
        pendingAd = (ViewAd) ad;
        super.notifyThatAdIsLoaded(ad);
        // pendingShow is set only by reloadAd. An AdError thrown by showBanner here, e.g. for a
        // missing holder, is dropped.
        if (pendingShow && getBannerSettings() != null) {
            pendingShow = false;
            try {
                showBanner(getBannerSettings().getActivity());
            } catch (AdError ignored) {
            }
        }
    }

    /**
     * Empty override: a close is not reported for banners.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    @MainThread
    public void notifyThatAdIsClosed(MediatedAd ad) {}


    /**
     * Empty override: outside calls report nothing; visibilityCheck reports through the parent's
     * method directly.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    @MainThread
    public void notifyThatAdIsNowVisible(MediatedAd ad) {}

    /**
     * Reports once per load cycle: while loaded is true it returns true without dispatching again.
     * With banner auto-load on, AMBanner.show is posted to the main thread whether the dispatch
     * succeeded or not.
     */
    @Override
    public boolean dispatchLoaded(String reward, String amount) {
        if (loaded) {
            return true;
        }
        boolean success = loaded = super.dispatchLoaded(reward, amount);
        if (AMSDK.isAutoLoadEnabled(AdType.BANNER)) {
            MainThreadRunner.post(new Runnable() {
                @Override
                public void run() {
                    AMBanner.show(getActivity());
                }
            });
        }
        return success;
    }

    /**
     * Calls getContainer, which also refreshes containerRef. It needs a shown holder with at least
     * one child, at least half the banner's size. It then checks that half the banner's size stays
     * inside each ancestor; for a 320x50 banner that is 160 by 25 pixels.
     */
    public boolean isBannerVisible() {
        boolean result = false;
        Activity activity = getActivity();
        ViewGroup container;
        try {
            container = getContainer(activity);
        } catch (AdError e) {
            Logger.debug(tag, "Error checking banner visibility", e);
            return result;
        }
        if (activity != null && container != null && container.getChildCount() >= 1 && container.isShown()) {
            Point bannerSize = new Point(getWidth(activity), getHeight(activity));
            if (container.getWidth() >= bannerSize.x / 2 && container.getHeight() >= bannerSize.y / 2) {
                result = isFullyVisible(container, (int) (bannerSize.x * 0.5), (int) (bannerSize.y * 0.5));
            }
        }
        return result;
    }

    /**
     * Walks up the view tree. At each level the view must be at least w by h and lie no more than
     * w or h off the parent's left or top edge. After the parent's scroll, it must also leave at
     * least w and h before the parent's right and bottom edges. The parent is then checked with
     * thresholds grown by the view's offset. E.g. w = 160 and a view at x 10 in a parent that is
     * not scrolled: the parent needs a width of at least 170 and is checked with w = 170.
     */
    private boolean isFullyVisible(View view, float w, float h) {
        if (view.getWidth() < w) {
            return false;
        }
        if (view.getHeight() < h) {
            return false;
        }
        if (view.getX() < -w) {
            return false; // way too far to the left
        }
        if (view.getY() < -h) {
            return false; // way off the top
        }
        ViewParent parent = view.getParent();
        if (parent == null) {
            return false; // detached view
        }
        if (!(parent instanceof View)) {
            return true; // reached the root of the view hierarchy
        }
        View parentView = (View) parent;
        if (view.getX() - parentView.getScrollX() > parentView.getWidth() - w ||
                view.getY() - parentView.getScrollY() > parentView.getHeight() - h ||
                view.getX() - parentView.getScrollX() < -w ||
                view.getY() - parentView.getScrollY() < -h) {
            return false; // exceeding at least one of the parent's bounds
        }
        return isFullyVisible(parentView, view.getX() - parentView.getScrollX() + w, view.getY() - parentView.getScrollY() + h);
    }


    /**
     * Stops and drops both timers and their listeners, cancels a running request, destroys the
     * current and pending ads and empties the last known holder. The holder itself stays in the
     * layout.
     */
    @Override
    public void destroy() {
        super.destroy();
        if (visibilityTimer != null) {
            visibilityTimer.stop();
            visibilityTimer = null;
        }
        visibilityCheck = null;
        if (refreshTimer != null) {
            refreshTimer.stop();
            refreshTimer = null;
        }
        refreshCheck = null;
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
        if (currentAd != null) {
            currentAd.destroy();
            currentAd = null;
        }
        if (pendingAd != null) {
            pendingAd.destroy();
            pendingAd = null;
        }
        ViewGroup container = (containerRef == null) ? null : containerRef.get();
        if (container != null) {
            container.removeAllViews();
            containerRef = null;
        }
    }

    @Override
    public boolean isReadyToDisplay() {
        return pendingAd != null && super.isReadyToDisplay();
    }

    @Override
    public boolean isAdDisplayed() {
        ViewGroup container = (containerRef == null) ? null : containerRef.get();
        return container != null && container.getChildCount() != 0 && container.isShown() && super.isAdDisplayed();
    }

    /**
     * Throws instead of notifying when nothing has been shown. It pauses the ad and the refresh
     * timer, then hides the whole holder with GONE so it takes no layout space; displayBanner sets
     * it VISIBLE again.
     */
    public void hide(Activity activity) throws AdError {
        if (currentAd == null) {
            throw new AdError("Banner is not available yet");
        }
        currentAd.pause();
        if (refreshTimer != null) {
            refreshTimer.pause();
        }
        getContainer(activity).setVisibility(View.GONE);
    }

}
