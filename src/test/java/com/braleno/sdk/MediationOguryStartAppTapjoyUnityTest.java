package com.braleno.sdk;

import static com.braleno.sdk.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.braleno.sdk.models.AdNetwork;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.tapjoy.TJPlacement;
import com.tapjoy.Tapjoy;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.monetization.UnityMonetization;

import io.presage.Presage;
import io.presage.common.network.models.RewardItem;
import io.presage.interstitial.PresageInterstitial;
import io.presage.interstitial.optinvideo.PresageOptinVideo;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Mediation through Ogury, StartApp, Tapjoy and Unity Ads: each network's app key, its stand-in SDK,
 * the front ends in a host activity.
 */
@RunWith(RobolectricTestRunner.class)
public class MediationOguryStartAppTapjoyUnityTest {

    @Test
    public void ogury() throws Exception {
        Presage.apiKey = null;
        Activity a = start("ogury-key", () -> "ogury-appkey".equals(Presage.apiKey));
        fullScreen(a, false, () -> PresageInterstitial.last.callback.onAdClosed());
        fullScreen(a, true, () -> {
            PresageOptinVideo.last.callback.onAdRewarded(new RewardItem());
            PresageOptinVideo.last.callback.onAdClosed();
        });
        assertVerified(a, AdNetwork.OGURY);
    }

    /** StartApp loads take no placement id, so its lists hold one entry. */
    @Test
    public void startApp() throws Exception {
        StartAppSDK.appId = null;
        Activity a = start("startapp-key", () -> "startapp-appkey".equals(StartAppSDK.appId));
        fullScreen(a, false, () -> StartAppAd.last.displayListener.adHidden(StartAppAd.last));
        fullScreen(a, true, () -> {
            StartAppAd.last.videoListener.onVideoCompleted();
            StartAppAd.last.displayListener.adHidden(StartAppAd.last);
        });
        banner(a);
        assertVerified(a, AdNetwork.STARTAPP);
    }

    /** The rewarded list's middle entry has a bad header-bidding payload: it fails unrequested. */
    @Test
    public void tapjoy() throws Exception {
        Tapjoy.sdkKey = null;
        Tapjoy.connected = false;
        TJPlacement.requested.clear();
        Activity a = start("tapjoy-key", () -> Tapjoy.connected);
        assertEquals("tapjoy-appkey", Tapjoy.sdkKey);
        fullScreen(a, false, () -> TJPlacement.last.listener.onContentDismiss(TJPlacement.last));
        fullScreen(a, true, () -> {
            TJPlacement.last.videoListener.onVideoComplete(TJPlacement.last);
            TJPlacement.last.listener.onContentDismiss(TJPlacement.last);
        });
        assertEquals(Arrays.asList("", "181", "", "182"), TJPlacement.requested);
        assertVerified(a, AdNetwork.TAPJOY);
    }

    /** Unity loads wait for its init; the banner also checks UnityBannerAd's own container. */
    @Test
    public void unityAds() throws Exception {
        UnityMonetization.gameId = null;
        UnityMonetization.initialized = false;
        UnityMonetization.contents.clear();
        Activity a = start("unityads-key", () -> UnityMonetization.initialized);
        assertEquals("unityads-app", UnityMonetization.gameId);
        fullScreen(a, false, () -> UnityMonetization.contents.get("191").listener
                .onAdFinished("191", UnityAds.FinishState.SKIPPED));
        fullScreen(a, true, () -> UnityMonetization.contents.get("192").listener
                .onAdFinished("192", UnityAds.FinishState.COMPLETED));
        banner(a);
        assertVerified(a, AdNetwork.UNITY_ADS);
    }

    /** Inits the SDK with the app key and waits until the partner init has run. */
    private static Activity start(String appKey, BooleanSupplier partnerInitRan) throws Exception {
        TestSupport.resetSdk();
        AMSDK.showConsentAutomatically(false);
        Activity a = TestSupport.initSdk(appKey);
        waitUntil(partnerInitRan);
        return a;
    }

    /**
     * Runs one full-screen ad through the waterfall (no entry may time out); the listener hears
     * exactly the expected events.
     */
    private static void fullScreen(Activity a, boolean rewarded, Runnable userEvents) throws Exception {
        assertEquals(rewarded ? TestSupport.REWARDED_EVENTS : TestSupport.INTERSTITIAL_EVENTS,
                TestSupport.fullScreen(a, rewarded, userEvents));
        assertFalse(TestSupport.logged("Timeout waiting"));
    }

    private static void banner(Activity a) throws Exception {
        assertEquals(TestSupport.BANNER_EVENTS, TestSupport.banner(a));
    }

    private static void assertVerified(Activity a, AdNetwork network) {
        assertTrue(TestSupport.integrationReport(a).contains(
                network + "     ----------\nAdapter - VERIFIED\nSDK version - VERIFIED"));
    }
}
