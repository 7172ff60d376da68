/*
 * Tests the full-screen interstitial. The load goes through the waterfall to the SDK's HTML ad,
 * which is shown in AMActivity, where clicking opens AMBrowser and the back button closes it.
 * Tracking hits for each phase are read from the backend. Other tests cover not-ready and no-fill
 * errors, auto-load, and a readiness query made off the main thread. showAd and idle are static so
 * other tests can reuse them. The rec recorder collects listener events as strings, in order.
 */
package com.braleno.sdk;

import static com.braleno.sdk.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.braleno.sdk.models.AdType;
import com.braleno.stubs.backend.BackendServer;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The interstitial, the SDK's own HTML interstitial, auto-load. */
@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {
    /**
     * JUnit creates a new instance per test, so every test starts with an empty event list.
     */
    private final Recorder rec = new Recorder();

    @Before
    public void setUp() throws Exception {
        resetSdk();
        // Automatic consent is off so that every show starts the ad directly, without a dialog.
        AMSDK.showConsentAutomatically(false);
    }

    /** Shows the loaded ad from the host and runs the AMActivity it starts. */
    static ActivityController<AMActivity> showAd(Activity host, Runnable show) {
        show.run();
        // The activity start is queued on the main looper, so it has to run before the started
        // intent can be read.
        idle();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(AMActivity.class.getName(), intent.getComponent().getClassName());
        // setup() takes the built AMActivity through create, start and resume.
        return Robolectric.buildActivity(AMActivity.class, intent).setup();
    }

    static void idle() {
        // Runs every task queued on the paused main looper, as Robolectric leaves the looper
        // paused.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The backend stand-in's hits from index {@code from} on. */
    private static List<String> hitsSince(BackendServer server, int from) {
        List<String> hits = server.hits();
        // The sublist is a view from the index onward; for example, a from of 3 with 5 hits yields
        // the last two hits.
        return hits.subList(from, hits.size());
    }

    @Test
    public void failingNetworkIsSkippedAndHtmlAdShowsClicksAndClosesTrackingEachPhase() throws Exception {
        Activity host = initSdk(APP_KEY);
        BackendServer server = server();
        // Recorded after init, so the init requests are left out of every check below.
        int from = server.hits().size();
        AMInterstitial.setListener(rec);
        AMInterstitial.load(host);
        rec.await("loaded");
        // Loading records /load, /load-extra and /complete, but showing and clicking have not
        // happened yet.
        waitUntil(() -> hitsSince(server, from).containsAll(Arrays.asList("/load", "/load-extra", "/complete")));
        assertFalse(hitsSince(server, from).contains("/show"));
        assertFalse(hitsSince(server, from).contains("/click"));
        assertTrue(logged("Requesting (interstitial) ad from admob"));
        assertTrue(AMInterstitial.isReady());

        Activity ad = showAd(host, () -> AMInterstitial.show(host)).get();
        WebView web = ad.findViewById(R.id.webView);
        // The page-finished callback is called directly so the ad goes past its page load, after
        // which the HTML is checked.
        shadowOf(web).getWebViewClient().onPageFinished(web, "about:blank");
        idle();
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("Demo offer"));
        assertTrue(AMInterstitial.isDisplaying());
        waitUntil(() -> hitsSince(server, from).contains("/show"));
        assertFalse(hitsSince(server, from).contains("/click"));
        Recorder video = new Recorder();
        AMRewardedVideo.setListener(video);
        AMRewardedVideo.show(host); // refused while the interstitial is on screen
        idle();
        assertEquals(Arrays.asList("failed INTERNAL_ERROR"), video.events);
        // Navigation from inside the ad opens AMBrowser with the URL in the "extra_url" extra and
        // records a /click hit.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://landing.example/offer");
        idle();
        Intent browser = shadowOf(ad).getNextStartedActivity();
        assertEquals(AMBrowser.class.getName(), browser.getComponent().getClassName());
        assertEquals("https://landing.example/offer", browser.getStringExtra("extra_url"));
        waitUntil(() -> hitsSince(server, from).contains("/click"));
        // Back closes the ad, finishes AMActivity, and ends the listener events with closed.
        ad.onBackPressed();
        idle();
        assertTrue(ad.isFinishing());
        assertEquals(Arrays.asList("loaded", "showed", "clicked", "closed"), rec.events);
        // Without auto-load the ad is used up after the close.
        assertFalse(AMInterstitial.isReady());
    }

    @Test
    public void showBeforeLoadAndNoFillAreReported() throws Exception {
        // This key's settings yield no ads, so both loads below fail with NO_ADS.
        Activity host = initSdk("nofill-key");
        Recorder video = new Recorder();
        AMInterstitial.setListener(rec);
        AMRewardedVideo.setListener(video);
        // Showing before any load fails at once with AD_NOT_READY for each format.
        AMInterstitial.show(host);
        AMRewardedVideo.show(host);
        idle();
        assertEquals(Arrays.asList("failed AD_NOT_READY"), rec.events);
        assertEquals(Arrays.asList("failed AD_NOT_READY"), video.events);
        AMInterstitial.load(host);
        AMRewardedVideo.load(host);
        rec.await("failed NO_ADS");
        video.await("failed NO_ADS");
        assertTrue(AMInterstitial.isFailed());
    }

    @Test
    public void autoLoadLoadsAfterInitAndAfterCloseAndWaitsForListener() throws Exception {
        // Auto-load is set before init, so a load begins as soon as init completes.
        AMSDK.setAutoLoad(AdType.INTERSTITIAL);
        Activity host = initSdk(APP_KEY);
        waitUntil(AMInterstitial::isReady);
        // The loaded event was held until this listener was set, then delivered.
        AMInterstitial.setListener(rec); // the loaded event waited for a listener
        assertEquals(Arrays.asList("loaded"), rec.events);
        Activity ad = showAd(host, () -> AMInterstitial.show(host)).get();
        ad.findViewById(R.id.closeButton).performClick();
        idle();
        // A "loaded" past index 0 is the reload that follows the close.
        waitUntil(() -> rec.events.lastIndexOf("loaded") > 0);
        assertEquals(Arrays.asList("loaded", "closed", "loaded"), rec.events);
    }

    @Test
    public void readinessAskedOffTheMainThreadLetsMainThreadCallbacksGetTheirListener() throws Exception {
        Activity host = initSdk(APP_KEY);
        AMInterstitial.show(host); // nothing loaded: it fails, but the front end has its controller
        AMRewardedVideo.show(host);
        idle();
        assertAnswersWhileMainThreadGetsListener(AMInterstitial::isReady, AMInterstitial::getListener);
        assertAnswersWhileMainThreadGetsListener(AMRewardedVideo::isReady, AMRewardedVideo::getListener);
    }

    /** A background thread asks while the main thread, as an ad callback does, gets the listener. */
    private static void assertAnswersWhileMainThreadGetsListener(BooleanSupplier ask, Runnable getListener)
            throws Exception {
        // Holds the Boolean from isReady or the Throwable it raised; null means the asker has not
        // finished.
        AtomicReference<Object> answer = new AtomicReference<>();
        Thread asker = new Thread(() -> {
            try {
                answer.set(ask.getAsBoolean());
            } catch (Throwable t) {
                answer.set(t);
            }
        });
        asker.start();
        // TIMED_WAITING means the asker is blocked in a timed wait; if it never reaches that
        // state, this loop spins forever.
        while (asker.getState() != Thread.State.TIMED_WAITING) { // waiting for the main thread
            Thread.sleep(1);
        }
        // The test thread gets the listener while the asker is still blocked, the way an ad
        // callback would on the main thread.
        getListener.run();
        waitUntil(() -> answer.get() != null);
        // A Boolean shows that isReady answered instead of throwing; otherwise the Throwable's
        // text becomes the failure message.
        assertTrue(String.valueOf(answer.get()), answer.get() instanceof Boolean);
    }
}
