package com.braleno.sdk;

import static com.braleno.sdk.TestSupport.BANNER_HOLDER_ID;
import static com.braleno.sdk.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.braleno.sdk.models.AdType;
import com.braleno.sdk.views.CustomWebView;
import com.braleno.stubs.backend.BackendServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The banner, the SDK's direct HTML banner and auto-load (banner part) through AMBanner. */
@RunWith(RobolectricTestRunner.class)
public class BannerTest {
    private TestSupport.HostActivity activity;
    private BackendServer server;
    /**
     * Holds the banner callbacks in events as strings, which the tests wait on and compare.
     */
    private final TestSupport.Recorder recorder = new TestSupport.Recorder();

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSdk();
        // Set in every setUp because the two refresh tests depend on the refresh timer firing.
        AMBanner.setAutoRefreshEnabled(true);
        activity = TestSupport.initSdk(TestSupport.APP_KEY);
        server = TestSupport.server();
        AMSDK.showConsentAutomatically(false);
        AMBanner.setListener(recorder);
    }

    /**
     * Waits for each callback in turn; a positive viewId names a layout holder, otherwise the
     * banner goes into the SDK's am_banner_container, and that holder or container is returned.
     */
    private ViewGroup loadAndShow(int viewId) throws Exception {
        AMBanner.load(activity, AMBannerSize.STANDARD, viewId);
        recorder.await("loaded");
        AMBanner.show(activity);
        recorder.await("showed");
        return activity.findViewById(viewId > 0 ? viewId : R.id.am_banner_container);
    }

    private long bannerRequests() {
        return server.hits().stream().filter(h -> h.contains("type=banner")).count();
    }

    private static void idle(int seconds) {
        // Advances the main looper's clock, so delayed tasks such as the refresh timer run without
        // real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void bannerInLayoutViewShowsAndIsReportedVisible() throws Exception {
        ViewGroup holder = loadAndShow(BANNER_HOLDER_ID);
        assertEquals(View.VISIBLE, holder.getVisibility());
        assertEquals(1, holder.getChildCount());
        assertEquals(View.VISIBLE, holder.getChildAt(0).getVisibility());
    }

    @Test
    public void bannerAtGravityGoesIntoSdkContainer() throws Exception {
        // A negative id carries a gravity: -Gravity.BOTTOM asks for a bottom-centred banner in the
        // SDK container, checked through its layout params.
        ViewGroup container = loadAndShow(-Gravity.BOTTOM);
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(1, container.getChildCount());
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
                ((FrameLayout.LayoutParams) container.getLayoutParams()).gravity);
    }

    @Test
    public void missingLayoutIdFails() throws Exception {
        // An id no view in the host activity has, as the logged "not found" message confirms.
        int missing = BANNER_HOLDER_ID + 1;
        AMBanner.load(activity, AMBannerSize.STANDARD, missing);
        recorder.await("failed NO_ADS");
        // Each entry fails on the missing holder, so the waterfall ends in NoAdsException.
        assertEquals("[failed NO_ADS]", recorder.events.toString());
        assertTrue(TestSupport.logged("Banner view holder with ID " + missing + " not found"));
    }

    @Test
    public void visibleBannerRefreshesUntilHidden() throws Exception {
        ViewGroup holder = loadAndShow(BANNER_HOLDER_ID);
        View first = holder.getChildAt(0);
        long before = bannerRequests();
        // Twenty seconds of looper time let a refresh run; the wait then needs both a new banner
        // request and a replaced child view.
        idle(20);
        waitUntil(() -> bannerRequests() > before && holder.getChildAt(0) != first);
        assertEquals(1, holder.getChildCount());
        AMBanner.hide(activity);
        waitUntil(() -> holder.getVisibility() == View.GONE);
        // The holder's child wraps the WebView, which hide must have paused.
        assertTrue(shadowOf((WebView) ((ViewGroup) holder.getChildAt(0)).getChildAt(0)).wasOnPauseCalled());
        ShadowLog.clear();
        // Twenty-five more seconds with no "New ad request" log show that hide stopped the timer.
        idle(25);
        assertFalse(TestSupport.logged("New ad request"));
    }

    @Test
    public void failedRefreshKeepsShownBannerVisible() throws Exception {
        ViewGroup holder = loadAndShow(BANNER_HOLDER_ID);
        // From now on the ad server answers this app's banner requests with the no-fill list.
        JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/data/apps.json")),
                StandardCharsets.UTF_8));
        JSONObject apps = data.getJSONObject("apps");
        apps.getJSONObject(TestSupport.APP_KEY).getJSONObject("ads")
                .put("banner", apps.getJSONObject("nofill-key").getJSONObject("ads").getJSONArray("banner"));
        File file = File.createTempFile("apps", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        BackendServer noFill = BackendServer.start(0, file);
        System.setProperty("braleno.server", noFill.url());
        try {
            idle(20);
            // The first refresh fails with no fill, yet the holder keeps the banner already shown.
            recorder.await("failed NO_ADS");
            assertEquals(View.VISIBLE, holder.getVisibility());
            idle(20); // and the refresh goes on
            waitUntil(() -> recorder.events.stream().filter("failed NO_ADS"::equals).count() == 2);
        } finally {
            System.setProperty("braleno.server", server.url());
            noFill.stop();
        }
    }

    @Test
    public void autoLoadShowsLoadedBanner() throws Exception {
        // With banner auto-load on, load alone leads to "showed" without any show call.
        AMSDK.setAutoLoad(AdType.BANNER);
        AMBanner.load(activity, AMBannerSize.STANDARD, BANNER_HOLDER_ID);
        recorder.await("showed");
        assertEquals(View.VISIBLE, activity.findViewById(BANNER_HOLDER_ID).getVisibility());
    }

    @Test
    public void htmlBannerLinkOpensBrowser() throws Exception {
        ViewGroup holder = loadAndShow(BANNER_HOLDER_ID);
        CustomWebView web = (CustomWebView) ((ViewGroup) holder.getChildAt(0)).getChildAt(0);
        // The creative's HTML must hold the landing link that the test then follows.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("https://landing.example/banner"));
        // Calling the client directly stands in for a tap; true means the WebView did not navigate
        // itself.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://landing.example/banner"));
        recorder.await("clicked");
        // The SDK starts AMBrowser from the host activity; building it from that intent checks
        // that it loads the clicked URL.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AMBrowser.class.getName(), intent.getComponent().getClassName());
        AMBrowser browser = Robolectric.buildActivity(AMBrowser.class, intent).setup().get();
        WebView page = (WebView) ((ViewGroup) browser.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://landing.example/banner", shadowOf(page).getLastLoadedUrl());
    }
}
