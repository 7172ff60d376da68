package com.braleno.example;

import static com.braleno.sdk.TestSupport.logged;
import static com.braleno.sdk.TestSupport.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.braleno.sdk.AMActivity;
import com.braleno.sdk.R;
import com.braleno.sdk.views.VideoAdView;
import com.braleno.stubs.backend.BackendServer;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The README's example run (not in the suite): ExampleActivity against the backend stand-in, its log
 * printed. Robolectric draws nothing, so the run starts the ad activity the SDK asks for, finishes
 * page loads and the video, and presses close.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    @Test
    public void run() throws Exception {
        BackendServer server = BackendServer.start(0, new File("stubs/data/apps.json"));
        System.setProperty("braleno.server", server.url());
        ShadowLog.stream = System.out;
        try {
            Activity app = Robolectric.buildActivity(ExampleActivity.class).setup().get();
            play(app);
            play(app);
            View banner = app.findViewById(ExampleActivity.BANNER_HOLDER_ID);
            waitUntil(() -> finishPages(banner));
            waitUntil(() -> logged("rewarded video closed") && logged("banner showed"));
            System.out.println("\nWhat the listeners heard:");
            ShadowLog.getLogsForTag("Example").forEach(item -> System.out.println("  " + item.msg));
            System.out.println("Requests the backend stand-in received:\n  " + String.join("\n  ", server.hits()));
        } finally {
            server.stop();
        }
    }

    /** Starts the ad activity, lets its page load or its video play to the end, then presses close. */
    private static void play(Activity app) throws InterruptedException {
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Activity ad = Robolectric.buildActivity(AMActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        VideoAdView video = ad.findViewById(R.id.videoView);
        if (video != null) {
            shadowOf(video).getOnCompletionListener().onCompletion(null);
        } else {
            finishPages(ad.getWindow().getDecorView());
        }
        ad.findViewById(R.id.closeButton).performClick();
    }

    /** Reports every web view in the tree as loaded; false when there is none. */
    private static boolean finishPages(View view) {
        if (view instanceof WebView) {
            shadowOf((WebView) view).getWebViewClient().onPageFinished((WebView) view, "");
            return true;
        }
        boolean found = false;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found |= finishPages(((ViewGroup) view).getChildAt(i));
        }
        return found;
    }
}
