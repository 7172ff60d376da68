package com.braleno.sdk.mediation.vungle;

import android.app.Activity;

import com.braleno.sdk.adapters.BaseAd;
import com.braleno.sdk.exception.AdException;
import com.braleno.sdk.models.AdResponse;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;

/**
 * Vungle full-screen ad, interstitial or rewarded alike; the SDK is static and keyed by placement
 * id, and the callbacks are passed with each load and play.
 */
public class VungleInterstitialAdapter extends BaseAd {

    public VungleInterstitialAdapter(AdResponse.MediationNetwork network) {
        super(network);
    }

    @Override
    protected void load(Activity activity) {
        Vungle.loadAd(getNetwork().placementId, loadCallback);
    }

    @Override
    public void show(Activity activity) {
        if (!isAvailable()) {
            notifyFail(new AdException("Ad not available"));
        } else {
            Vungle.playAd(getNetwork().placementId, playCallback);
        }
    }

    @Override
    public boolean isAvailable() {
        return Vungle.canPlayAd(getNetwork().placementId);
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    private LoadAdCallback loadCallback = new LoadAdCallback() {
        @Override
        public void onAdLoad(String placementId) {
            notifyLoaded();
        }

        @Override
        public void onError(String placementId, Throwable throwable) {
            notifyFail(new AdException("Vungle error: " + throwable.getMessage(), throwable));
        }
    };

    private PlayAdCallback playCallback = new PlayAdCallback() {
        @Override
        public void onAdStart(String placementId) {
            notifyVisible();
        }

        @Override
        public void onAdEnd(String placementId, boolean completed, boolean isCTAClicked) {
            // Vungle reports the click and the full view only when the ad ends; completed is
            // reported only for a full view, and closed follows in every case.
            if (isCTAClicked) {
                notifyClicked();
            }
            if (completed) {
                notifyComplete();
            }
            notifyClosed();
        }
    };
}
