package com.braleno.sdk.views;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.VideoView;

import com.braleno.sdk.AMBrowser;
import com.braleno.sdk.models.TrackingEvent;
import com.braleno.sdk.models.VastTagData;
import com.braleno.sdk.network.UrlTask;

import java.io.IOException;

/**
 * Plays the first media file of a VAST tag and reports its progress to the listener. A click
 * opens the tag's click-through URL in AMBrowser.
 */
public class VideoAdView extends VideoView {
    private VideoListener listener;
    private VastTagData vast;
    private boolean started = false;
    private boolean completed = false;

    public VideoAdView(Context context) {
        super(context);
        init();
    }

    public VideoAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (listener != null) listener.onVideoPrepared();
            }
        });
        setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                completed = true;
                track("complete");
                if (listener != null) listener.onVideoComplete();
            }
        });
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vast != null && vast.clickThrough != null) {
                    Intent intent = new Intent(getContext(), AMBrowser.class);
                    intent.putExtra("extra_url", vast.clickThrough);
                    getContext().startActivity(intent);
                }
                if (listener != null) listener.onVideoClick();
            }
        });
    }

    public void setListener(VideoListener listener) {
        this.listener = listener;
    }

    /**
     * Sets the first media file of the tag as the video.
     *
     * @throws IOException when the tag has no media file
     */
    public void setupVideoFromVast(VastTagData vast) throws IOException {
        if (vast == null || vast.mediaFiles == null) {
            throw new IOException("No media file in the VAST tag");
        }
        this.vast = vast;
        setVideoURI(Uri.parse(vast.mediaFiles.get(0).url));
    }

    /**
     * Starts or resumes playback. Only the first call reports onVideoStart.
     */
    public void play() {
        start();
        if (!started) {
            started = true;
            track("start");
            if (listener != null) listener.onVideoStart();
        }
    }

    public void release() {
        stopPlayback();
    }

    /**
     * @return true once the video has completed
     */
    public boolean canClose() {
        return completed;
    }

    /**
     * Fires the tag's tracking URLs for this event.
     */
    private void track(String event) {
        if (vast != null && vast.trackingEvents != null) {
            for (TrackingEvent trackingEvent : vast.trackingEvents) {
                if (event.equals(trackingEvent.event)) {
                    new UrlTask<Void>(Void.class).execute(trackingEvent.url);
                }
            }
        }
    }

    public interface VideoListener {
        void onVideoPrepared();

        void onVideoComplete();

        void onVideoStart();

        void onVideoClick();
    }
}
