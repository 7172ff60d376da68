/*
 * Builds a one-view host: a FrameLayout with a fixed id serves as the banner holder. Each ad type
 * gets a Listener that shows the ad the moment it loads, and the interstitial's Listener loads the
 * rewarded video when the interstitial closes, so the rewarded video is requested only after that
 * close. Listeners are set before the loads that report to them.
 */
package com.braleno.example;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;

import com.braleno.sdk.*;
import com.braleno.sdk.listeners.*;
import com.braleno.sdk.models.AMError;

/**
 * The example host app: inits the SDK, loads a banner and an interstitial (a rewarded video once the
 * interstitial has closed), shows each ad once loaded and logs (tag "Example") what the listeners hear.
 */
public class ExampleActivity extends Activity {
    /**
     * Given to the holder and passed to AMBanner.load, which finds the holder by this id;
     * ExampleRun looks the banner up by it too.
     */
    public static final int BANNER_HOLDER_ID = 0x7f0f0002;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout holder = new FrameLayout(this);
        holder.setId(BANNER_HOLDER_ID);
        setContentView(holder);

        AMSDK.showConsentAutomatically(false);
        AMSDK.init(this, "demo-app-key");
        AMInterstitial.setListener(new Listener("interstitial", () -> AMInterstitial.show(this),
                () -> AMRewardedVideo.load(this)));
        AMRewardedVideo.setListener(new Listener("rewarded video", () -> AMRewardedVideo.show(this), null));
        AMBanner.setListener(new Listener("banner", () -> AMBanner.show(this), null));
        AMInterstitial.load(this);
        AMBanner.load(this, AMBannerSize.STANDARD, BANNER_HOLDER_ID);
    }

    /**
     * One class implements all three listener interfaces so every ad type logs the same way; ad
     * labels each line, show runs on every load, and afterClose, when not null, runs on close.
     */
    private static class Listener implements AMInterstitialListener, AMRewardedListener, AMBannerListener {
        private final String ad;
        private final Runnable show, afterClose;

        Listener(String ad, Runnable show, Runnable afterClose) {
            this.ad = ad;
            this.show = show;
            this.afterClose = afterClose;
        }

        private void log(String event) {
            Log.i("Example", ad + " " + event);
        }

        public void onLoaded() {
            // The plain load callback reuses the rewarded form with a null reward, so it logs just
            // "loaded".
            onLoaded(null, null);
        }

        public void onLoaded(String reward, String amount) {
            // Reward "coins" with amount "10" logs as "rewarded video loaded (reward 10 coins)".
            log(reward == null ? "loaded" : "loaded (reward " + amount + " " + reward + ")");
            show.run();
        }

        public void onFailed(AMError error) {
            log("failed: " + error);
        }

        public void onShowed() {
            log("showed");
        }

        public void onClicked() {
            log("clicked");
        }

        public void onClosed() {
            log("closed");
            if (afterClose != null) afterClose.run();
        }

        public void onCompleted(String reward, String amount) {
            log("completed (reward " + amount + " " + reward + ")");
        }
    }
}
