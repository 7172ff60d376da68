/*
 * Tests mediation through InMobi, ironSource and myTarget. Each test inits with that network's app
 * key and waits until the partner SDK's init has run. It checks the integration report section for
 * the network. It then runs an interstitial, a rewarded video and a banner, and checks the
 * placement or slot ids the partner SDK received. Finally, assertFailedFirst searches all log
 * messages to confirm that the empty-id entry of each listed ad type failed before the valid entry
 * loaded.
 */
package com.braleno.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.inmobi.ads.InMobiBanner;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.sdk.InMobiSdk;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.model.Placement;
import com.my.target.ads.InterstitialAd;
import com.my.target.ads.MyTargetView;
import com.my.target.common.MyTargetPrivacy;

import java.util.Arrays;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Mediation through InMobi, ironSource and myTarget: partner init, then interstitial, rewarded video and
 * banner through the front ends and the waterfall, and the integration check.
 */
@RunWith(RobolectricTestRunner.class)
public class MediationInMobiIronSourceMyTargetTest {
    /**
     * The ad type names exactly as they appear in the waterfall log prefix.
     */
    private static final String[] ALL_TYPES = {"interstitial", "rewarded_video", "banner"};

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSdk();
    }

    @Test
    public void inMobi() throws Exception {
        // Nulled so that the wait detects consent pushed by this init.
        InMobiSdk.consent = null;
        Activity a = init("inmobi-key", "INMOBI", () -> InMobiSdk.consent != null);
        assertEquals("inmobi-partner", InMobiSdk.accountId);
        // No choice was stored, so InMobi is told that consent is unavailable.
        assertFalse(InMobiSdk.consent.getBoolean("gdpr_consent_available"));
        // The same close is used by both the interstitial and the rewarded run, since InMobi
        // serves both through InMobiInterstitial.
        Runnable close = () -> InMobiInterstitial.last.listener.onAdDismissed(InMobiInterstitial.last);
        fullScreen(a, false, null, close);
        // Each id is read from the most recently created partner ad: 131 for the interstitial, 132
        // for the rewarded video and 133 for the banner.
        assertEquals(131, InMobiInterstitial.last.placementId);
        fullScreen(a, true, () -> InMobiInterstitial.last.listener.onRewardsUnlocked(InMobiInterstitial.last, null),
                close);
        assertEquals(132, InMobiInterstitial.last.placementId);
        banner(a);
        assertEquals(133, InMobiBanner.last.placementId);
        // The empty placement id could not be parsed as a number in any of the three ad types.
        assertFailedFirst("inmobi", "java.lang.NumberFormatException", ALL_TYPES);
    }

    @Test
    public void ironSource() throws Exception {
        // The static partner state is reset so that the unit list and the ready flags reflect only
        // this test.
        IronSource.initializedUnits.clear();
        IronSource.interstitialReady = false;
        IronSource.rewardedVideoAvailable = false;
        // A size of 3 means all three ad units have been initialised.
        Activity a = init("ironsource-key", "IRONSOURCE", () -> IronSource.initializedUnits.size() == 3);
        assertEquals("ironsource-partner", IronSource.appKey);
        // Its settings start with an entry without ad type, which init passes over.
        assertEquals(Arrays.asList(IronSource.AD_UNIT.INTERSTITIAL, IronSource.AD_UNIT.REWARDED_VIDEO,
                IronSource.AD_UNIT.BANNER), IronSource.initializedUnits);
        // Compared as a Boolean object: the consent passed was false.
        assertEquals(false, IronSource.consent);
        // The app entry lists only valid full-screen placements: ironSource gets the placement first at show.
        fullScreen(a, false, null, () -> IronSource.interstitialListener.onInterstitialAdClosed());
        fullScreen(a, true, () -> IronSource.rewardedVideoListener.onRewardedVideoAdRewarded(new Placement()),
                () -> IronSource.rewardedVideoListener.onRewardedVideoAdClosed());
        banner(a);
        // Only the banner list has an empty-name entry, so only banner gets checked.
        assertFailedFirst("ironsource", "com.braleno.sdk.exception.AdException: Ironsource error: Empty placement name",
                "banner");
    }

    @Test
    public void myTarget() throws Exception {
        MyTargetPrivacy.userConsent = null;
        Activity a = init("mytarget-key", "MYTARGET", () -> MyTargetPrivacy.userConsent != null);
        // As with InMobi, no stored choice means the consent passed is false.
        assertEquals(false, MyTargetPrivacy.userConsent);
        Runnable close = () -> InterstitialAd.last.listener.onDismiss(InterstitialAd.last);
        fullScreen(a, false, null, close);
        assertEquals(151, InterstitialAd.last.slotId);
        fullScreen(a, true, () -> InterstitialAd.last.listener.onVideoCompleted(InterstitialAd.last), close);
        assertEquals(152, InterstitialAd.last.slotId);
        banner(a);
        assertEquals(153, MyTargetView.last.slotId);
        assertFailedFirst("mytarget", "java.lang.NumberFormatException", ALL_TYPES);
    }

    /** Inits against the app of one network, waits for its partner init and checks the integration report. */
    private static Activity init(String appKey, String section, BooleanSupplier partnerInit) throws Exception {
        Activity a = TestSupport.initSdk(appKey);
        TestSupport.waitUntil(partnerInit);
        // Automatic consent is turned off after init, so the shows that follow start without a
        // dialog.
        AMSDK.showConsentAutomatically(false);
        // The header, adapter and SDK version lines must be consecutive in the report.
        assertTrue(TestSupport.integrationReport(a).contains("----------     " + section
                + "     ----------\nAdapter - VERIFIED\nSDK version - VERIFIED"));
        return a;
    }

    /** Runs one full-screen ad; the stand-in fires the reward (rewarded) and the close. */
    private static void fullScreen(Activity a, boolean rewarded, Runnable reward, Runnable close) throws Exception {
        // The expected event list depends on the ad kind; reward, when present, fires before
        // close.
        assertEquals(rewarded ? TestSupport.REWARDED_EVENTS : TestSupport.INTERSTITIAL_EVENTS,
                TestSupport.fullScreen(a, rewarded, () -> {
                    if (reward != null) {
                        reward.run();
                    }
                    close.run();
                }));
    }

    private static void banner(Activity a) throws Exception {
        assertEquals(TestSupport.BANNER_EVENTS, TestSupport.banner(a));
    }

    /** The empty-id entry of each ad type failed in the waterfall with this error before the next one loaded. */
    private static void assertFailedFirst(String network, String error, String... types) {
        for (String type : types) {
            // Matches the waterfall's error log for the type/network entry, which is followed on a
            // new line by the error text.
            assertTrue(type, allLogs().contains("{" + type + "/" + network + "} LOADING: Error loading ad:\n" + error));
        }
    }

    private static String allLogs() {
        // Joins the message of every tag with newlines, so a single contains check can find the
        // multi-line error entry.
        return ShadowLog.getLogs().stream().map(item -> item.msg).collect(Collectors.joining("\n"));
    }
}
