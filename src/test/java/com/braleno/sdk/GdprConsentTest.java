/*
 * Tests the GDPR consent flow under Robolectric. Each test starts from a reset SDK that has been
 * initialised, and waits until partner init has pushed the stored consent to AdMob, Unity and
 * Tapjoy. The test then answers the consent dialog directly or reaches it through an ad show.
 * answerNotice and awaitNotice find the dialog through ShadowDialog. assertPartners reads the
 * static fields on the partner SDK classes that record the consent each one last received. Those
 * fields are shared across tests, so setUp must clear them before initSdk.
 */
package com.braleno.sdk;

import static com.braleno.sdk.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.braleno.sdk.AMSDK.GdprConsent;
import com.google.android.gms.ads.AdRequest;
import com.tapjoy.Tapjoy;
import com.unity3d.ads.metadata.MetaData;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The GDPR notice, the stored choice, consent pushed to the partner SDKs. */
@RunWith(RobolectricTestRunner.class)
public class GdprConsentTest {
    /**
     * Host activity returned by initSdk, used by every test and helper below.
     */
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSdk();
        // These are cleared to null so that the waitUntil in setUp only passes once this test's
        // own init has written them again, not on values left by an earlier test.
        AdRequest.lastNetworkExtras = null;
        MetaData.committed.clear();
        Tapjoy.userConsent = null;
        activity = TestSupport.initSdk(TestSupport.APP_KEY);
        // Partner init (on its own threads) pushes the stored consent first; wait for it.
        waitUntil(() -> AdRequest.lastNetworkExtras != null && Tapjoy.userConsent != null
                && MetaData.committed.containsKey("gdpr.consent"));
    }

    @Test
    public void agreeIsStoredAndReachesEveryNetwork() throws Exception {
        // With no choice stored, the partners start from the no-consent values: npa "1"
        // (non-personalised AdMob ads), Unity false and Tapjoy "0".
        assertPartners("1", false, "0");
        answerNotice(R.id.agreeButton);
        assertEquals(GdprConsent.AGREE, AMSDK.getGdprConsent(activity));
        assertTrue(AMSDK.wasConsentSet(activity));
        assertPartners("0", true, "1");
        // Clearing the private static cached field proves the AGREE read afterwards does not
        // depend on that field alone.
        Field cached = AMSDK.class.getDeclaredField("gdprConsent");
        cached.setAccessible(true);
        cached.set(null, null);
        assertEquals(GdprConsent.AGREE, AMSDK.getGdprConsent(activity));
    }

    @Test
    public void disagreeIsStoredAndCancelKeepsIt() throws Exception {
        // Agreeing first makes the later disagree a change away from AGREE rather than a repeat of
        // the default.
        answerNotice(R.id.agreeButton);
        answerNotice(R.id.disagreeButton);
        assertEquals(GdprConsent.DISAGREE, AMSDK.getGdprConsent(activity));
        assertTrue(AMSDK.wasConsentSet(activity));
        assertPartners("1", false, "0");
        // A button id of 0 cancels the dialog, and the stored DISAGREE and the partner values must
        // both survive the cancel.
        answerNotice(0);
        assertEquals(GdprConsent.DISAGREE, AMSDK.getGdprConsent(activity));
        assertPartners("1", false, "0");
    }

    @Test
    public void cancelledNoticeStillShowsTheAd() throws Exception {
        // Auto consent is left on here, so each show below first raises the notice; both ads are
        // loaded first so that the show itself is what gets tested.
        loadInterstitial();
        TestSupport.Recorder banner = new TestSupport.Recorder();
        AMBanner.setListener(banner);
        AMBanner.load(activity, AMBannerSize.STANDARD, TestSupport.BANNER_HOLDER_ID);
        waitUntil(() -> !banner.events.isEmpty());
        AMInterstitial.show(activity);
        // Passing null waits for the first dialog ever shown, and at that point the ad activity
        // must not have started yet.
        Dialog first = awaitNotice(null);
        assertNull(shadowOf(activity).peekNextStartedActivity());
        // Cancelling the notice lets the pending show go ahead, and AMActivity then starts.
        first.cancel();
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertStartedAd();
        // No choice was stored, so the banner's show asks again.
        AMBanner.show(activity);
        View holder = activity.findViewById(TestSupport.BANNER_HOLDER_ID);
        // awaitNotice(first) waits for a newer dialog, so it cannot return the already-cancelled
        // one.
        awaitNotice(first).cancel();
        waitUntil(() -> holder.getVisibility() == View.VISIBLE);
        // Cancelling twice never stored a choice.
        assertFalse(AMSDK.wasConsentSet(activity));
    }

    @Test
    public void noNoticeWithAutoConsentOff() throws Exception {
        // With automatic consent off, show starts AMActivity without any dialog.
        AMSDK.showConsentAutomatically(false);
        loadInterstitial();
        AMInterstitial.show(activity);
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertStartedAd();
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }

    /** Shows the notice and clicks the button of that id, or cancels it for 0. */
    private void answerNotice(int buttonId) throws Exception {
        // ShadowDialog.getLatestDialog on the next line picks up the dialog this call just showed.
        AMSDK.showGdprNotice(activity, null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (buttonId == 0) {
            dialog.cancel();
        } else {
            dialog.findViewById(buttonId).performClick();
        }
        // The helper returns only after the dialog has closed, so the caller's next assertions see
        // the answer already applied.
        waitUntil(() -> !dialog.isShowing());
    }

    private Dialog awaitNotice(Dialog previous) throws Exception {
        // Polls until the latest dialog is a different object from previous; with null this means
        // until any dialog has been shown.
        waitUntil(() -> ShadowDialog.getLatestDialog() != previous);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * AGREE maps to ("0", true, "1") and no consent or DISAGREE maps to ("1", false, "0"), read
     * from the AdMob npa extra, the Unity "gdpr.consent" metadata and the Tapjoy consent string.
     */
    private void assertPartners(String admobNpa, boolean unity, String tapjoy) {
        assertEquals(admobNpa, AdRequest.lastNetworkExtras.getString("npa"));
        assertEquals(unity, MetaData.committed.get("gdpr.consent"));
        assertEquals(tapjoy, Tapjoy.userConsent);
    }

    private void loadInterstitial() throws Exception {
        AMInterstitial.load(activity);
        waitUntil(AMInterstitial::isReady);
    }

    private void assertStartedAd() {
        // getNextStartedActivity consumes the intent, unlike the peek calls the tests use while
        // they are still waiting.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AMActivity.class.getName(), started.getComponent().getClassName());
    }
}
