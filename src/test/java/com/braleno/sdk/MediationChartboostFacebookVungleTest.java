package com.braleno.sdk;

import static com.braleno.sdk.TestSupport.INTERSTITIAL_EVENTS;
import static com.braleno.sdk.TestSupport.REWARDED_EVENTS;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.chartboost.sdk.Chartboost;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.RewardedVideoAd;
import com.vungle.warren.Vungle;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Mediation through the Chartboost, Facebook and Vungle adapters. Each network's app lists [that
 * network with an empty placement id, the same with a valid id]: the first adapter fails, the
 * waterfall moves on and the second loads.
 */
@RunWith(RobolectricTestRunner.class)
public class MediationChartboostFacebookVungleTest {
    @Before
    public void setUp() throws Exception {
        TestSupport.resetSdk();
        Vungle.appId = null;
    }

    @Test
    public void chartboostInterstitial() throws Exception {
        assertEquals(INTERSTITIAL_EVENTS, fullScreen("chartboost", false, () -> Chartboost.delegate.didDismissInterstitial("201")));
    }

    @Test
    public void chartboostRewarded() throws Exception {
        assertEquals(REWARDED_EVENTS, fullScreen("chartboost", true, () -> {
            Chartboost.delegate.didCompleteRewardedVideo("202", 5);
            Chartboost.delegate.didDismissRewardedVideo("202");
        }));
    }

    @Test
    public void facebookInterstitial() throws Exception {
        assertEquals(INTERSTITIAL_EVENTS, fullScreen("facebook", false, () -> InterstitialAd.last.listener.onInterstitialDismissed()));
    }

    @Test
    public void facebookRewarded() throws Exception {
        assertEquals(REWARDED_EVENTS, fullScreen("facebook", true, () -> {
            RewardedVideoAd.last.listener.onRewardedVideoCompleted();
            RewardedVideoAd.last.listener.onRewardedVideoClosed();
        }));
    }

    @Test
    public void facebookBanner() throws Exception {
        Activity activity = TestSupport.initSdk("facebook-key");
        AMSDK.showConsentAutomatically(false);
        assertEquals(TestSupport.BANNER_EVENTS, TestSupport.banner(activity));
        assertEquals(320, AdView.last.adSize.width);
    }

    /** Vungle full-screen ads share one adapter whatever the type, so the rewarded path covers both. */
    @Test
    public void vungleRewardedAfterPartnerInit() throws Exception {
        assertEquals(Arrays.asList("loaded coins/5", "showed", "clicked", "completed coins/5", "closed"),
                fullScreen("vungle", true, () -> Vungle.playCallback.onAdEnd("222", true, true)));
        TestSupport.waitUntil(() -> "vungle-app".equals(Vungle.appId));
    }

    /** Inits with the network's app key and runs one full-screen ad through it. */
    private static List<String> fullScreen(String network, boolean rewarded, Runnable end) throws Exception {
        Activity activity = TestSupport.initSdk(network + "-key");
        AMSDK.showConsentAutomatically(false);
        return TestSupport.fullScreen(activity, rewarded, end);
    }
}
