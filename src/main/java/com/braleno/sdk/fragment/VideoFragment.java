/*
 * Full-screen fragment that plays a VAST video ad from the network's creative markup in a
 * VideoAdView. newInstance stores the network in the arguments, onCreate parses the markup into
 * VastTagData, and onCreateView hands it to the view. The fragment's resume, pause and destroy
 * callbacks play, pause and release the player. Start, completion, clicks and closing reach the
 * host activity as AdEvent URIs, and parse or setup errors go to its onError. The host must
 * implement OnFragmentInteractionListener.
 */
package com.braleno.sdk.fragment;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.braleno.sdk.R;
import com.braleno.sdk.util.AdEvent;
import com.braleno.sdk.listeners.OnFragmentInteractionListener;
import com.braleno.sdk.models.AdResponse;
import com.braleno.sdk.models.VastTagData;
import com.braleno.sdk.views.VideoAdView;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class VideoFragment extends AdFragment implements View.OnClickListener {
    private static final String TAG = VideoFragment.class.getSimpleName();
    private AdResponse.MediationNetwork network;
    private OnFragmentInteractionListener listener;
    /**
     * Decides whether onResume starts playback; it is saved across recreation under
     * should_auto_play and turns false once the video completes.
     */
    private boolean autoPlay = true;
    private View rootView, closeButton;
    private VideoAdView videoView;
    private VastTagData vastTagData;
    private VideoAdView.VideoListener videoListener = new VideoAdView.VideoListener() {
        @Override
        public void onVideoPrepared() {

        }

        @Override
        public void onVideoComplete() {
            // Example: after completion the user leaves and returns; autoPlay is false, so
            // onResume does not play the video again.
            autoPlay = false;
            // The close button is made visible here, once the video has finished.
            closeButton.setVisibility(View.VISIBLE);
            dispatchUri(AdEvent.EVENT_VIDEO_COMPLETE.toUri());
        }

        @Override
        public void onVideoStart() {
            autoPlay = true;
            dispatchUri(AdEvent.EVENT_VIDEO_IMPRESSION.toUri());
        }

        @Override
        public void onVideoClick() {
            dispatchUri(AdEvent.ACTION_VIDEO_CLICK.toUri());
        }
    };

    public static VideoFragment newInstance(AdResponse.MediationNetwork network) {
        VideoFragment fragment = new VideoFragment();
        Bundle args = new Bundle();
        args.putParcelable(AdResponse.MediationNetwork.class.getSimpleName(), network);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the autoplay choice saved in onSaveInstanceState when the fragment is
        // recreated.
        if (savedInstanceState != null) {
            autoPlay = savedInstanceState.getBoolean("should_auto_play");
        }
        if (getArguments() != null) {
            network = getArguments().getParcelable(AdResponse.MediationNetwork.class.getSimpleName());
            try {
                // onAttach runs before onCreate, so the listener is already set when a parse error
                // is reported here.
                vastTagData = VastTagData.parse(network.creative.markup);
            } catch (XmlPullParserException | IOException e) {
                listener.onError(e);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_video, container, false);
        closeButton = rootView.findViewById(R.id.closeButton);
        videoView = (VideoAdView) rootView.findViewById(R.id.videoView);

        try {
            videoView.setListener(videoListener);
            // The parse result from onCreate is passed to the view; an IOException during setup
            // goes to the host.
            videoView.setupVideoFromVast(vastTagData);
        } catch (IOException e) {
            listener.onError(e);
        }

        closeButton.setOnClickListener(this);

        return rootView;
    }

    public void dispatchUri(Uri uri) {
        if (listener != null) {
            listener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) activity;
        } else {
            throw new RuntimeException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("should_auto_play", autoPlay);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both the view and the autoplay flag are checked, so a video that has completed is not
        // restarted on resume.
        if (videoView != null && autoPlay) videoView.play();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (videoView != null) videoView.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the player's resources when the fragment is destroyed.
        if (videoView != null) videoView.release();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.closeButton) {
            dispatchUri(AdEvent.ACTION_VIDEO_CLOSE.toUri());
        }
    }

    @Override
    public boolean onBackPressed() {
        // The back key is always consumed, but it closes the ad only when the view allows closing.
        if (videoView.canClose()) {
            dispatchUri(AdEvent.ACTION_VIDEO_CLOSE.toUri());
        }
        return true;
    }
}
