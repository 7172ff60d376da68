/*
 * Tests SDK init. The success path fetches the app settings and starts every partner listed there,
 * each on its own thread. Test mode shows up in the ad request query. Four failure paths are
 * covered: an empty key, a missing manifest activity, a key the server refuses, and no
 * connectivity. Each test resets the SDK, and server() exposes the backend's hit list of request
 * paths, which is used to check what was and was not requested.
 */
package com.braleno.sdk;

import static com.braleno.sdk.InterstitialTest.idle;
import static com.braleno.sdk.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.net.ConnectivityManager;

import com.braleno.stubs.backend.BackendServer;
import com.google.android.gms.ads.MobileAds;
import com.tapjoy.Tapjoy;
import com.unity3d.services.monetization.UnityMonetization;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Init, and test mode reaching the ad requests. */
@RunWith(RobolectricTestRunner.class)
public class InitTest {

    @Before
    public void setUp() throws Exception {
        resetSdk();
    }

    @Test
    public void initLoadsSettingsAndStartsEachListedPartnerSdk() throws Exception {
        // These are nulled so that the waitUntil below detects values written by this init.
        MobileAds.appId = null;
        UnityMonetization.gameId = null;
        Tapjoy.sdkKey = null;
        initSdk(APP_KEY);
        assertTrue(AMSDK.isInitSuccess());
        assertEquals(APP_KEY, AMSDK.getAppKey());
        // hasNetworkName follows the settings for APP_KEY, which list admob but not vungle.
        assertTrue(AMSDK.hasNetworkName("admob"));
        assertFalse(AMSDK.hasNetworkName("vungle"));
        // partner init runs on one AdInitThread per network
        waitUntil(() -> Tapjoy.sdkKey != null && UnityMonetization.gameId != null && MobileAds.appId != null);
        assertEquals("ca-app-pub-demo~1", MobileAds.appId);
        assertEquals("1234567", UnityMonetization.gameId);
        assertEquals("tj-demo-key", Tapjoy.sdkKey);
    }

    @Test
    public void testModeReachesTheAdRequest() throws Exception {
        // Set before init and load, so the ad request must carry test=true.
        AMSDK.setTestMode(true);
        BackendServer server = server();
        AMInterstitial.load(initSdk(APP_KEY));
        // The hit must match the whole string, so both the parameter order and the values matter.
        String request = "/ad?appKey=" + APP_KEY + "&type=interstitial&test=true";
        waitUntil(() -> server.hits().contains(request));
    }

    @Test
    public void badKeysAndMissingManifestEntryLeaveTheSdkUninitialized() throws Exception {
        // empty key: logged, nothing stored
        AMSDK.init(host(), "");
        // The empty key is rejected with a log line, no key is stored, yet init still counts as
        // finished.
        assertTrue(logged("Invalid app key."));
        assertNull(AMSDK.getAppKey());
        assertTrue(AMSDK.isInitFinished());

        // a manifest entry missing: the check's message is logged, nothing stored
        TestSupport.HostActivity activity = host();
        // Removing AMBrowser from the package manager makes the manifest check fail for this host.
        shadowOf(activity.getPackageManager()).removeActivity(new ComponentName(activity, AMBrowser.class));
        AMSDK.init(activity, APP_KEY);
        assertTrue(logged("The activity " + AMBrowser.class.getName() + " not present in AndroidManifest."));
        assertNull(AMSDK.getContext());
        assertTrue(AMSDK.isInitFinished());

        // a key the server refuses: init finishes without success, a later load reports NOT_INIT
        Recorder recorder = new Recorder();
        AMInterstitial.setListener(recorder);
        // The refused key lets init finish without success, and the later load reports NOT_INIT to
        // its listener.
        AMInterstitial.load(initSdk("refused-key"));
        assertFalse(AMSDK.isInitSuccess());
        recorder.await("failed NOT_INIT");
    }

    @Test
    public void withoutNetworkInitReportsOneErrorAndRequestsNothing() throws Exception {
        BackendServer server = server();
        long before = settingsRequests(server);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network info means the connectivity check sees no network.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        AMSDK.init(host(), APP_KEY);
        waitUntil(AMSDK::isInitFinished);
        // The sleep and the main-looper idle give any late request, retry or callback time to
        // appear before the negative assertions below.
        Thread.sleep(300);
        idle();
        assertFalse(AMSDK.isInitSuccess());
        // Exactly one error path: NoInternetException is logged, nothing is logged as canceled,
        // and the count of /init hits is unchanged.
        assertTrue(logged("NoInternetException"));
        assertFalse(logged("canceled"));
        assertEquals(before, settingsRequests(server));
    }

    private static long settingsRequests(BackendServer server) {
        // Counts the backend hits whose path starts with /init, which are the settings requests.
        return server.hits().stream().filter(h -> h.startsWith("/init")).count();
    }
}
