/*
 * Shows a myTarget banner inside the mediation view-ad framework. createView builds a MyTargetView
 * tied to the network's placement and to the shared listener, and bindView casts that view back
 * and starts the load. The listener turns myTarget callbacks into loaded, visible, failed and
 * clicked notifications. pause, resume and destroy act on whatever view the base class currently
 * holds.
 */
package com.braleno.sdk.mediation.mytarget;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;

import com.braleno.sdk.AMBannerSize;
import com.braleno.sdk.adapters.ViewAd;
import com.braleno.sdk.exception.BannerNotFoundException;
import com.braleno.sdk.exception.NoAdsException;
import com.braleno.sdk.models.AdResponse;
import com.my.target.ads.MyTargetView;
import com.my.target.common.CustomParams;

public class MyTargetBanner extends ViewAd {

    /**
     * On success, loaded is reported before start() and visible right after it, so one load gives
     * both notifications in that order. The no-ad reason string is dropped, and each failure
     * becomes a plain NoAdsException.
     */
    private MyTargetView.MyTargetViewListener listener = new MyTargetView.MyTargetViewListener() {
        @Override
        public void onLoad(@NonNull MyTargetView view) {
            notifyLoaded();
            view.start();
            notifyVisible();
        }

        @Override
        public void onNoAd(@NonNull String reason, @NonNull MyTargetView view) {
            notifyFail(new NoAdsException());
        }

        @Override
        public void onClick(@NonNull MyTargetView view) {
            notifyClicked();
        }
    };

    public MyTargetBanner(AdResponse.MediationNetwork network, int layoutId) {
        super(network, layoutId);
    }

    @Override
    public boolean isReady() {
        // Returns true unconditionally; the load outcome is reported only through the listener.
        return true;
    }

    @Override
    protected View createView(Activity activity) {
        return createTargetView(activity);
    }

    @Override
    protected void bindView(Activity activity, View view, AMBannerSize size) {
        loadBanner(activity, (MyTargetView) view, size);
    }

    protected MyTargetView createTargetView(Activity activity) {
        MyTargetView myTargetView = new MyTargetView(activity);
        CustomParams customParams = myTargetView.getCustomParams();
        if (customParams != null) {
            customParams.setCustomParam("mediation", "4");
        }
        // placementId is parsed with Integer.valueOf, so a non-numeric id throws
        // NumberFormatException here, before the listener is attached.
        myTargetView.init(Integer.valueOf(getNetwork().placementId), false);
        myTargetView.setListener(listener);
        return myTargetView;
    }

    protected void loadBanner(Activity activity, MyTargetView mtView, AMBannerSize size) {
        // A null view is reported as BannerNotFoundException, and no load is attempted.
        if (mtView == null) {
            notifyFail(new BannerNotFoundException());
        } else {
            mtView.load();
        }
    }

    @Override
    public void pause() {
        MyTargetView mtView = (MyTargetView) getView();
        if (mtView != null) {
            mtView.pause();
        }
    }

    @Override
    public void resume() {
        MyTargetView mtView = (MyTargetView) getView();
        if (mtView != null) {
            mtView.resume();
        }
    }

    @Override
    public synchronized void destroy() {
        super.destroy();
        // Once this is null, a later createTargetView would attach a null listener, so the object
        // is not reused after destroy.
        listener = null;
        MyTargetView mtView = (MyTargetView) getView();
        if (mtView != null) {
            mtView.destroy();
        }
    }
}
