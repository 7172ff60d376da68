package com.braleno.sdk;

import static com.braleno.sdk.InterstitialTest.idle;
import static com.braleno.sdk.InterstitialTest.showAd;
import static com.braleno.sdk.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.braleno.sdk.views.VideoAdView;
import com.braleno.stubs.backend.BackendServer;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.android.controller.ActivityController;

/** The rewarded video with the SDK's own VAST video. */
@RunWith(RobolectricTestRunner.class)
public class RewardedVideoTest {
    @Before
    public void setUp() throws Exception {
        // Static SDK state survives between tests in one process, so it is cleared first.
        resetSdk();
        // The consent screen is not shown automatically, so nothing gets in the way of the ad
        // activity.
        AMSDK.showConsentAutomatically(false);
    }

    @Test
    public void vastVideoPlaysCompletesRewardsAndCloses() throws Exception {
        Recorder rec = new Recorder();
        // Set before init; the value comes back as user_id in the reward callback checked at the
        // end.
        AMSDK.setUserIdentifier("rv1");
        Activity host = initSdk(APP_KEY);
        AMRewardedVideo.setListener(rec);
        AMRewardedVideo.load(host);
        // The reward name and amount arrive with the load, so the event reads coins/10.
        rec.await("loaded coins/10");
        assertTrue(AMRewardedVideo.isReady());

        ActivityController<AMActivity> shown = showAd(host, () -> AMRewardedVideo.show(host));
        idle();
        Activity ad = shown.get();
        VideoAdView video = ad.findViewById(R.id.videoView);
        assertEquals("https://media.example/ad.mp4", shadowOf(video).getVideoURIString());
        // The close button stays hidden while the video plays.
        assertEquals(View.GONE, ad.findViewById(R.id.closeButton).getVisibility());
        video.performClick();
        ad.onBackPressed(); // no closing before the video completes
        idle();
        assertFalse(ad.isFinishing());

        // Completion is fired by hand through the shadow's listener, with null for the player;
        // this shows the close button and reports the reward.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        idle();
        assertEquals(View.VISIBLE, ad.findViewById(R.id.closeButton).getVisibility());
        ad.onBackPressed();
        idle();
        assertTrue(ad.isFinishing());
        // The reward comes after the click and before the close, and each event is heard exactly
        // once.
        assertEquals(Arrays.asList("loaded coins/10", "showed", "clicked", "completed coins/10", "closed"), rec.events);
        BackendServer server = server();
        // The reward callback is sent in the background, and waitUntil pumps the main looper until
        // the server records it.
        waitUntil(() -> server.hits().contains("/callback?app=demo&user_id=rv1"));
        // The pause gives a duplicate callback time to arrive, so the count of exactly one is
        // meaningful.
        Thread.sleep(300);
        assertEquals(1, server.hits().stream().filter("/callback?app=demo&user_id=rv1"::equals).count());
    }

    @Test
    public void lateAnswerOfTimedOutNetworkDoesNotEndTheNextNetworksWait() throws Exception {
        // Both entries are ironSource videos that stay unavailable until this test says so.
        IronSource.rewardedVideoAvailable = false;
        // Cleared so the wait below ends only once the SDK registers its listener for the first
        // entry.
        IronSource.rewardedVideoListener = null;
        Activity host = initSdk("late-answer-key");
        Recorder rec = new Recorder();
        AMRewardedVideo.setListener(rec);
        AMRewardedVideo.load(host);
        waitUntil(() -> IronSource.rewardedVideoListener != null);
        // Kept so the second entry's listener can be told apart from it later.
        RewardedVideoListener first = IronSource.rewardedVideoListener;
        // The first network's "no video" is still queued on the main thread when its 15 s run out.
        first.onRewardedVideoAvailabilityChanged(false);
        long end = System.currentTimeMillis() + 20000;
        // Polls with plain sleeps and no looper pumping, so the first answer stays queued while
        // the worker times out in real time. Two request lines mean the waterfall has moved on to
        // the second entry.
        while (ShadowLog.getLogs().stream().filter(item -> item.msg != null
                && item.msg.contains("Requesting (rewarded_video) ad from ironsource")).count() < 2) {
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
        Thread.sleep(200); // the worker waits for the second network
        // waitUntil pumps the main looper, which delivers the first network's late answer while
        // the worker is waiting on the second.
        waitUntil(() -> IronSource.rewardedVideoListener != null && IronSource.rewardedVideoListener != first);
        IronSource.rewardedVideoAvailable = true;
        IronSource.rewardedVideoListener.onRewardedVideoAvailabilityChanged(true);
        waitUntil(() -> !rec.events.isEmpty());
        // Only the second network's load is heard; the late answer produced no failure event and
        // did not end the wait early.
        assertEquals(Arrays.asList("loaded coins/5"), rec.events);
    }
}
