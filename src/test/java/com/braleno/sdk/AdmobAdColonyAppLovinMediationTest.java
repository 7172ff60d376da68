package com.braleno.sdk;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyReward;
import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Mediation through AdMob, AdColony and AppLovin: partner init, the waterfall, show and the user's events
 * through the front ends, against the backend stand-in and the partner stand-ins. (Baidu runs only
 * below API 28.)
 */
@RunWith(RobolectricTestRunner.class)
public class AdmobAdColonyAppLovinMediationTest {
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSdk();
        AMSDK.showConsentAutomatically(false);
        MobileAds.appId = null;
        AdColony.appId = null;
        AppLovinSdk.initialized = false;
    }

    @Test
    public void admob() throws Exception {
        start("admob-key", "ADMOB");
        TestSupport.waitUntil(() -> "admob-app".equals(MobileAds.appId));
        fullScreen(false, "ERROR_CODE_INVALID_REQUEST", null,
                () -> InterstitialAd.last.adListener.onAdClosed());
        fullScreen(true, "ERROR_CODE_INVALID_REQUEST",
                () -> RewardedVideoAd.last.listener.onRewarded(new RewardItem()),
                () -> RewardedVideoAd.last.listener.onRewardedVideoAdClosed());
        banner("AdMob Error: ERROR_CODE_INVALID_REQUEST");
    }

    @Test
    public void adcolony() throws Exception {
        start("adcolony-key", "ADCOLONY");
        TestSupport.waitUntil(() -> "adcolony-app".equals(AdColony.appId));
        assertEquals(asList("111", "112"), asList(AdColony.zoneIds));
        fullScreen(false, "onRequestNotFilled", null,
                () -> AdColonyInterstitial.last.listener.onClosed(AdColonyInterstitial.last));
        fullScreen(true, "onRequestNotFilled",
                () -> AdColony.rewardListener.onReward(new AdColonyReward("112")),
                () -> AdColonyInterstitial.last.listener.onClosed(AdColonyInterstitial.last));
    }

    /** AppLovin loads take no id, so its lists hold no empty-id entry to fail. */
    @Test
    public void applovin() throws Exception {
        start("applovin-key", "APPLOVIN");
        TestSupport.waitUntil(() -> AppLovinSdk.initialized);
        fullScreen(false, null, null,
                () -> AppLovinInterstitialAdDialog.last.displayListener.adHidden(null));
        fullScreen(true, null,
                () -> AppLovinIncentivizedInterstitial.last.videoListener.videoPlaybackEnded(null, 100, true),
                () -> AppLovinIncentivizedInterstitial.last.displayListener.adHidden(null));
        banner(null);
    }

    /** Inits the SDK with the network's app and checks that the integration report verifies its adapter. */
    private void start(String appKey, String section) throws Exception {
        activity = TestSupport.initSdk(appKey);
        List<String> lines = asList(TestSupport.integrationReport(activity).split("\n"));
        assertEquals("Adapter - VERIFIED", lines.get(lines.indexOf("----------     " + section + "     ----------") + 1));
    }

    /**
     * Loads (the empty-id entry fails with the given text, if any; the next one loads) and shows one
     * full-screen ad; reward (null for an interstitial) and close are fired on the stand-in.
     */
    private void fullScreen(boolean rewarded, String failure, Runnable reward, Runnable close) throws Exception {
        ShadowLog.clear();
        assertEquals(rewarded ? TestSupport.REWARDED_EVENTS : TestSupport.INTERSTITIAL_EVENTS,
                TestSupport.fullScreen(activity, rewarded, () -> {
                    if (reward != null) {
                        reward.run();
                    }
                    close.run();
                }));
        assertTrue(failure, failure == null || TestSupport.logged(failure));
    }

    private void banner(String failure) throws Exception {
        ShadowLog.clear();
        assertEquals(TestSupport.BANNER_EVENTS, TestSupport.banner(activity));
        assertTrue(failure, failure == null || TestSupport.logged(failure));
    }
}
