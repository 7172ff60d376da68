package com.braleno.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.widget.FrameLayout;

import com.braleno.sdk.listeners.AMBannerListener;
import com.braleno.sdk.listeners.AMInterstitialListener;
import com.braleno.sdk.listeners.AMRewardedListener;
import com.braleno.sdk.models.AMError;
import com.braleno.stubs.backend.BackendServer;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/**
 * Shared test plumbing: the backend stand-in, a host activity, SDK state reset and waiting.
 */
public final class TestSupport {
    public static final String APP_KEY = "demo-app-key";
    /** Id of the host activity's layout view that takes banners. */
    public static final int BANNER_HOLDER_ID = 0x7f0f0001;
    private static BackendServer server;

    private TestSupport() {
    }

    /** A plain host activity with one FrameLayout for banners. */
    public static class HostActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout root = new FrameLayout(this);
            FrameLayout holder = new FrameLayout(this);
            holder.setId(BANNER_HOLDER_ID);
            root.addView(holder, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT));
            setContentView(root);
        }
    }

    /** Starts the backend stand-in once and points the SDK's requests at it. */
    public static synchronized BackendServer server() throws Exception {
        if (server == null) {
            server = BackendServer.start(0, new File("stubs/data/apps.json"));
        }
        System.setProperty("braleno.server", server.url());
        return server;
    }

    /** Forgets the SDK's process-wide state, so each test starts as a new app process would. */
    public static void resetSdk() throws Exception {
        set(AMSDK.class, "session", null);
        set(AMSDK.class, "context", null);
        set(AMSDK.class, "gdprConsent", null);
        set(AMSDK.class, "userIdentifier", null);
        set(AMSDK.class, "testMode", false);
        set(AMSDK.class, "autoConsent", true);
        AMSDK.setAutoLoad();
        for (Class<?> front : new Class<?>[]{AMInterstitial.class, AMRewardedVideo.class, AMBanner.class}) {
            set(front, "controller", null);
            set(front, "listener", null);
        }
        ShadowLog.clear();
    }

    private static void set(Class<?> owner, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    public static HostActivity host() {
        return Robolectric.buildActivity(HostActivity.class).setup().get();
    }

    /** Inits the SDK against the stand-in and waits until init has finished. */
    public static HostActivity initSdk(String appKey) throws Exception {
        server();
        HostActivity activity = host();
        AMSDK.init(activity, appKey);
        waitUntil(AMSDK::isInitFinished);
        return activity;
    }

    /**
     * Runs the main looper (advancing its clock in small steps) until the condition holds, while
     * background tasks run in real time.
     */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(5);
        }
    }

    /** Whether the SDK logged a line containing the text. */
    public static boolean logged(String text) {
        return ShadowLog.getLogs().stream().anyMatch(item -> item.msg != null && item.msg.contains(text));
    }

    /** What the listener hears from a partner network's interstitial, rewarded video and banner. */
    public static final List<String> INTERSTITIAL_EVENTS = Arrays.asList("loaded", "showed", "closed");
    public static final List<String> REWARDED_EVENTS =
            Arrays.asList("loaded coins/5", "showed", "completed coins/5", "closed");
    public static final List<String> BANNER_EVENTS = Arrays.asList("loaded", "showed");

    /**
     * Loads a full-screen ad through its front end (the waterfall), shows it, runs the user's part
     * (fired on the partner stand-in) and returns what the listener heard once closed.
     */
    public static List<String> fullScreen(Activity activity, boolean rewarded, Runnable user) throws Exception {
        Recorder recorder = new Recorder();
        if (rewarded) {
            AMRewardedVideo.setListener(recorder);
            AMRewardedVideo.load(activity);
        } else {
            AMInterstitial.setListener(recorder);
            AMInterstitial.load(activity);
        }
        recorder.await(rewarded ? "loaded coins/5" : "loaded");
        if (rewarded) {
            AMRewardedVideo.show(activity);
        } else {
            AMInterstitial.show(activity);
        }
        recorder.await("showed");
        user.run();
        recorder.await("closed");
        return recorder.events;
    }

    /** Loads a STANDARD banner into the host's holder, shows it and returns what the listener heard. */
    public static List<String> banner(Activity activity) throws Exception {
        Recorder recorder = new Recorder();
        AMBanner.setListener(recorder);
        AMBanner.load(activity, AMBannerSize.STANDARD, BANNER_HOLDER_ID);
        recorder.await("loaded");
        AMBanner.show(activity);
        recorder.await("showed");
        return recorder.events;
    }

    /** Runs the integration check and returns its log, one line per message. */
    public static String integrationReport(Activity activity) {
        ShadowLog.clear();
        AMIntegrationChecker.validateIntegration(activity);
        return ShadowLog.getLogs().stream().map(item -> item.msg).collect(Collectors.joining("\n"));
    }

    /**
     * One listener for every ad type; records what it hears, e.g. "loaded", "loaded coins/5",
     * "failed NO_ADS", "showed", "clicked", "closed", "completed coins/5".
     */
    public static class Recorder implements AMInterstitialListener, AMRewardedListener, AMBannerListener {
        public final List<String> events = new CopyOnWriteArrayList<>();

        public void onLoaded() {
            events.add("loaded");
        }

        public void onLoaded(String reward, String amount) {
            // The SDK calls this form for every ad type; without a reward it records "loaded".
            events.add(reward == null ? "loaded" : "loaded " + reward + "/" + amount);
        }

        public void onFailed(AMError error) {
            events.add("failed " + error);
        }

        public void onShowed() {
            events.add("showed");
        }

        public void onClicked() {
            events.add("clicked");
        }

        public void onClosed() {
            events.add("closed");
        }

        public void onCompleted(String reward, String amount) {
            events.add("completed " + reward + "/" + amount);
        }

        /** Waits until the event has been heard. */
        public void await(String event) throws InterruptedException {
            waitUntil(() -> events.contains(event));
        }
    }
}
