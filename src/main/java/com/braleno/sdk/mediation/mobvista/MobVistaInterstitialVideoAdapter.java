/*
 * Wraps a Mintegral interstitial video handler as a mediated ad. load lazily creates one handler
 * for the placement and attaches the shared listener. The listener's callbacks set the videoLoaded
 * flag and forward events to the base class notify methods. show relies on isReady, which needs
 * both a handler and a loaded video, and it reports failure instead of calling the SDK when either
 * is missing.
 */
package com.braleno.sdk.mediation.mobvista;

import android.app.Activity;

import com.braleno.sdk.adapters.BaseAd;
import com.braleno.sdk.exception.AdError;
import com.braleno.sdk.models.AdResponse;
import com.mintegral.msdk.interstitialvideo.out.InterstitialVideoListener;
import com.mintegral.msdk.interstitialvideo.out.MTGInterstitialVideoHandler;

public class MobVistaInterstitialVideoAdapter extends BaseAd {
    private MTGInterstitialVideoHandler interstitialHandler;
    /**
     * True only between a video load success and the next show, show failure or load failure.
     * Closing the ad does not clear it.
     */
    private boolean videoLoaded = false;
    private InterstitialVideoListener videoListener = new InterstitialVideoListener() {
        // Left empty: readiness is reported only from onVideoLoadSuccess.
        @Override
        public void onLoadSuccess(String unitId) {

        }

        @Override
        public void onVideoLoadSuccess(String unitId) {
            videoLoaded = true;
            notifyLoaded();
        }

        @Override
        public void onVideoLoadFail(String errorMsg) {
            videoLoaded = false;
            notifyFail(new AdError("Mobvista error: " + errorMsg));
        }

        @Override
        public void onAdShow() {
            videoLoaded = false;
            notifyVisible();
        }

        @Override
        public void onShowFail(String errorMsg) {
            videoLoaded = false;
            notifyFail(new AdError(errorMsg));
        }

        @Override
        public void onAdClose(boolean completed) {
            // Completion is reported before close, so listeners see notifyComplete first when the
            // video was finished.
            if (completed) {
                notifyComplete();
            }
            notifyClosed();
        }

        @Override
        public void onVideoAdClicked(String unitId) {
            notifyClicked();
        }
    };

    public MobVistaInterstitialVideoAdapter(AdResponse.MediationNetwork mediationNetwork) {
        super(mediationNetwork);
    }

    public boolean isSupported() {
        return true;
    }

    @Override
    public boolean isReady() {
        return interstitialHandler != null && videoLoaded;
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void destroy() {
        super.destroy();
        interstitialHandler = null;
        videoLoaded = false;
    }

    @Override
    protected void load(Activity activity) {
        // Repeated loads reuse the same handler and listener. Because destroy sets the handler to
        // null, a load after destroy builds a fresh one.
        if (interstitialHandler == null) {
            interstitialHandler = new MTGInterstitialVideoHandler(activity, getNetwork().placementId);
            interstitialHandler.setInterstitialVideoListener(videoListener);
        }
        interstitialHandler.load();
    }

    @Override
    public void show(Activity activity) {
        if (!isReady()) {
            notifyFail(new AdError("Not ready yet"));
        } else {
            interstitialHandler.show();
        }
    }
}
