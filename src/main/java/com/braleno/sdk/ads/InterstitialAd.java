/*
 * Loads and shows full-screen mediated ads of one AdType. Each adapter tried is only type-checked
 * and started by the settings' loading interface. A loaded adapter replaces currentAd, and a
 * different previous adapter is destroyed. show checks the activity, the display state and
 * readiness, shows the GDPR notice first when auto-consent is on and no choice is recorded, then
 * asks the adapter to show. When an ad is closed it is destroyed, and with auto-load on a new load
 * starts.
 */
package com.braleno.sdk.ads;

import android.app.Activity;

import com.braleno.sdk.AMSDK;
import com.braleno.sdk.adapters.AdRequest;
import com.braleno.sdk.adapters.BaseAd;
import com.braleno.sdk.adapters.MediatedAd;
import com.braleno.sdk.exception.AdError;
import com.braleno.sdk.exception.AdNotReadyException;
import com.braleno.sdk.listeners.GdprDialogListener;
import com.braleno.sdk.listeners.SdkAdLoadingInterface;
import com.braleno.sdk.models.AdType;
import com.braleno.sdk.util.ActivityUtils;
import com.braleno.sdk.util.Logger;

/**
 * Controls loading and showing of full-screen ads of a given {@link AdType}.
 */
public class InterstitialAd extends AbstractAd {

    /**
     * The single loaded adapter, used both for readiness and for showing, since there is no
     * separate pending slot.
     */
    private BaseAd currentAd;

	public InterstitialAd(AdType type) {
        super(type, new InterstitialSettings(type));
    }

	public static class InterstitialSettings extends AdRequest {
		public InterstitialSettings(AdType type) {
			super(type);
			setLoadingInterface(loadingInterface);
		}

		/**
		 * Static and stateless, so every InterstitialSettings instance shares it. It rejects
		 * adapters that are not BaseAd and starts the rest.
		 */
		private static SdkAdLoadingInterface loadingInterface = new SdkAdLoadingInterface() {
			@Override
			public void loadAdFromPartnerSdk(MediatedAd current, Activity activity) throws Throwable {
				if (!(current instanceof BaseAd)) {
					throw new AdError("Wrong ad adapter");
				}
				current.startAd(activity);
			}
		};
	}

	@Override
	protected MediatedAd createPendingAd() {
		return currentAd; // No pending state
	}

	/**
	 * Each refusal goes to notifyOfFail rather than being thrown. The activity is checked first,
	 * then isAdDisplayed and isAnyDisplayed, then readiness.
	 */
	public void show(Activity activity) throws Throwable {
        if (activity == null) {
            notifyOfFail(new AdError("Error displaying ad: " + adType + " has invalid activity."));
        } else if (isAdDisplayed() || isAnyDisplayed()) {
            notifyOfFail(new AdError("Error displaying ad: " + adType + " is already being displayed."));
		} else if (!isReadyToDisplay()) {
			notifyOfFail(new AdNotReadyException());
		} else {
            if (AMSDK.getGdprConsent(activity) == AMSDK.GdprConsent.UNKNOWN && AMSDK.isAutoConsent()) {
                askGdprThenShow(activity);
            } else {
                Logger.debug("Request to show " + adType.code + " ad from " + currentAd.getNetworkName());
                currentAd.show(activity);
            }
        }
	}

    private void askGdprThenShow(final Activity a) {
        AMSDK.showGdprNotice(a, new GdprDialogListener() {
            @Override
            public void onOptionSelected(boolean b) {
                showAfterGdpr(a);
            }

            @Override
            public void onCancelled() {
                // A cancel stores no choice, so show() would ask again: the ad is shown directly.
                currentAd.show(a);
            }

            private void showAfterGdpr(Activity activity) {
                try {
                    show(activity);
                } catch (Throwable t) {
                    Logger.log("Error displaying ad: " + Logger.describe(t));
                }
            }
        });
    }

    /**
     * Skips the load when the activity is gone, a load is running or a ready ad exists, so
     * repeated calls do not start a second request.
     */
    public synchronized void loadIfNeeded(Activity activity) {
        if (ActivityUtils.isNullOrDestroyed(activity)) {
            Logger.log("Activity is null or destroyed. Aborting...");
            return;
        }
        if (isLoading()) {
            Logger.log("Ad (" + adType.code + ") is already loading");
            return;
        }
        if (isReadyToDisplay()) {
            Logger.log("Ad (" + adType.code + ") is already available");
            return;
        }
        super.load(activity);
    }

    @Override
	public void notifyThatAdIsLoaded(MediatedAd ad) {
		if (!(ad instanceof BaseAd)) {
			notifyOfFail(new AdError("Wrong ad adapter"));
		} else {
            // When the same adapter is delivered again, it is kept rather than destroyed.
            if (currentAd != null && currentAd != ad) {
                currentAd.destroy();
            }
			currentAd = (BaseAd)ad;
            super.notifyThatAdIsLoaded(ad);
		}
	}

    @Override
    public void notifyThatAdIsClosed(MediatedAd ad) {
        super.notifyThatAdIsClosed(ad);
        // The closed adapter is destroyed after the parent has handled the close. Auto-load then
        // uses the stored activity and is skipped when none exists.
        ad.destroy();
        if (AMSDK.isAutoLoadEnabled(adType)) {
            Activity activity = getActivity();
            if (activity != null) {
                loadIfNeeded(activity);
            }
        }
    }

    @Override
    protected void destroy() {
        // The adapter is destroyed before the parent's teardown runs.
        if (currentAd != null) {
            currentAd.destroy();
            currentAd = null;
        }
	    super.destroy();
    }

	@Override
	public boolean isReadyToDisplay() {
		// Also requires the adapter to report itself available, so an adapter that reports
		// unavailable no longer counts as ready.
		return super.isReadyToDisplay() && currentAd != null && currentAd.isAvailable();
	}

    @Override
    public boolean isAdDisplayed() {
        return super.isAdDisplayed();
    }
}
