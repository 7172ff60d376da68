package com.braleno.sdk;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import com.braleno.sdk.adapters2.ActivityAdapter;
import com.braleno.sdk.fragment.AdFragment;
import com.braleno.sdk.fragment.InterstitialFragment;
import com.braleno.sdk.fragment.VideoFragment;
import com.braleno.sdk.listeners.OnFragmentInteractionListener;
import com.braleno.sdk.models.AdResponse;
import com.braleno.sdk.util.AdEvent;
import com.braleno.sdk.util.Logger;

/**
 * Shows the SDK's own full-screen ad, started by ActivityAdapter: a VAST creative in
 * VideoFragment, any other markup in InterstitialFragment. The fragment's events go to the
 * adapter.
 */
public class AMActivity extends Activity implements OnFragmentInteractionListener {
    private static final String TAG = AMActivity.class.getSimpleName();
    private ActivityAdapter adapter;
    private AdFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AdResponse.MediationNetwork network = getIntent().getParcelableExtra(AdResponse.MediationNetwork.class.getSimpleName());
        adapter = ActivityAdapter.getInstance(getIntent().getIntExtra(ActivityAdapter.tag, 0));
        // Without its adapter nobody hears about the ad, so nothing is shown.
        if (adapter == null) {
            finish();
            return;
        }

        // After recreation the fragment manager has restored the fragment already.
        if (savedInstanceState != null) {
            fragment = (AdFragment) getFragmentManager().findFragmentById(android.R.id.content);
        } else {
            String markup = network.creative.markup;
            if (markup != null && markup.contains("<VAST")) {
                fragment = VideoFragment.newInstance(network);
            } else {
                fragment = InterstitialFragment.newInstance(network);
            }
            getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }

    @Override
    public void onFragmentInteraction(Uri uri) {
        switch (AdEvent.valueOf(uri.getSchemeSpecificPart())) {
            case EVENT_INTERSTITIAL_IMPRESSION:
            case EVENT_VIDEO_IMPRESSION:
                adapter.notifyVisible();
                break;
            case ACTION_INTERSTITIAL_CLICK:
            case ACTION_VIDEO_CLICK:
                adapter.notifyClicked();
                break;
            case EVENT_VIDEO_COMPLETE:
                adapter.notifyComplete();
                break;
            case ACTION_INTERSTITIAL_CLOSE:
            case ACTION_VIDEO_CLOSE:
                close();
                break;
        }
    }

    @Override
    public void onError(Exception error) {
        Logger.error(TAG, "Failed to show the ad", error);
        close();
    }

    @Override
    public void onBackPressed() {
        // The fragment decides first; it consumes Back and asks for close when it allows it.
        if (fragment == null || !fragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    /**
     * Reports the close once, however many close events or errors arrive.
     */
    private void close() {
        if (!isFinishing()) {
            adapter.notifyClosed();
            finish();
        }
    }
}
