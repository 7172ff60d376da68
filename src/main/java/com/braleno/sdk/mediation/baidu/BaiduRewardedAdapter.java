/*
 * Plays Baidu rewarded videos. load gets a DuVideoAd from DuVideoAdsManager once and asks it to
 * load unless it is already playable, and show plays it. The listener maps start, playable, error
 * and end callbacks to the base class's events. Availability always comes from the SDK's
 * isAdPlayable, and unlike the other adapters here, isCacheable returns false.
 */
package com.braleno.sdk.mediation.baidu;

import android.app.Activity;

import com.braleno.sdk.adapters.BaseAd;
import com.braleno.sdk.exception.AdException;
import com.braleno.sdk.models.AdResponse;
import com.duapps.ad.AdError;
import com.duapps.ad.video.AdResult;
import com.duapps.ad.video.DuVideoAd;
import com.duapps.ad.video.DuVideoAdListener;
import com.duapps.ad.video.DuVideoAdsManager;

/**
 * Rewarded video adapter for Baidu
 */
public class BaiduRewardedAdapter extends BaseAd {

    private DuVideoAd rewardedVideoAd;
    private DuVideoAdListener listener = new DuVideoAdListener() {
        // Runs three separate checks in order: click, then completion, then close. A null result
        // yields only notifyClosed. A fully viewed ad whose call-to-action was clicked yields
        // clicked, complete and closed.
        @Override
        public void onAdEnd(AdResult adResult) {
            if (adResult != null && adResult.isCallToActionClicked())
                notifyClicked();
            if (adResult != null && adResult.isSuccessfulView())
                notifyComplete();
            notifyClosed();
        }

        @Override
        public void onAdStart() {
            notifyVisible();
        }

        @Override
        public void onAdError(AdError adError) {
            // The SDK's error message becomes the AdException message.
            notifyFail(new AdException(adError.getErrorMessage()));
        }

        @Override
        public void onAdPlayable() {
            // Reporting loaded on onAdPlayable matches isAvailable, which also asks isAdPlayable.
            notifyLoaded();
        }
    };

    /**
     * Constructs mediation rewarded adapter for baidu
     *
     * @param network networks info
     */
    public BaiduRewardedAdapter(AdResponse.MediationNetwork network) {
        super(network);
    }

    @Override
    public boolean isAvailable() {
        return rewardedVideoAd != null && rewardedVideoAd.isAdPlayable();
    }

    /**
     * Always false for this adapter.
     */
    public boolean isCacheable() {
        return false;
    }

    @Override
    protected void load(Activity activity) {
        if (rewardedVideoAd == null) {
            // The video ad comes from the manager once per adapter and is reused. placementId must
            // parse as an int.
            rewardedVideoAd = DuVideoAdsManager.getVideoAd(activity, Integer.valueOf(getNetwork().placementId));
            rewardedVideoAd.setListener(listener);
        }
        if (isAvailable()) notifyLoaded();
        else rewardedVideoAd.load();
    }

    @Override
    public void show(Activity activity) {
        // Calling show too early is reported through notifyFail with "Ad not ready yet".
        if (!isAvailable())
            notifyFail(new AdException("Ad not ready yet"));
        else
            rewardedVideoAd.playAd(activity);
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public synchronized void destroy() {
        super.destroy();
        // The SDK listener is cleared before the reference is dropped. With listener also nulled,
        // a load after destroy would attach a null listener to a new video ad.
        if (rewardedVideoAd != null) {
            rewardedVideoAd.clearListener();
            rewardedVideoAd = null;
        }
        listener = null;
    }
}
