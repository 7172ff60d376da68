// Stand-in for the Tapjoy SDK: only the members this project's adapters call; not the real library.
package com.tapjoy;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * requestContent calls onRequestSuccess then onContentReady on the main thread, or
 * onRequestFailure for an empty name; showContent calls onContentShow. Tests fire
 * onContentDismiss on listener and onVideoComplete on videoListener (last holds the latest
 * placement; requested the names asked for, in order).
 */
public class TJPlacement {
    public static TJPlacement last;
    public static final List<String> requested = new ArrayList<>();

    public final TJPlacementListener listener;
    public TJPlacementVideoListener videoListener;
    public String mediationName;
    public String adapterVersion;
    public HashMap<String, String> auctionData;
    private final String name;
    private boolean contentAvailable;
    private boolean contentReady;

    public TJPlacement(String name, TJPlacementListener listener) {
        this.name = name;
        this.listener = listener;
        last = this;
    }

    public String getName() {
        return name;
    }

    public void setMediationName(String name) {
        mediationName = name;
    }

    public void setAdapterVersion(String version) {
        adapterVersion = version;
    }

    public void setVideoListener(TJPlacementVideoListener listener) {
        videoListener = listener;
    }

    public void setAuctionData(HashMap<String, String> data) {
        auctionData = data;
    }

    public void requestContent() {
        requested.add(name);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (name == null || name.isEmpty()) {
                listener.onRequestFailure(this, new TJError("No placement name"));
                return;
            }
            contentAvailable = true;
            listener.onRequestSuccess(this);
            contentReady = true;
            listener.onContentReady(this);
        });
    }

    public void showContent() {
        contentReady = false;
        new Handler(Looper.getMainLooper()).post(() -> listener.onContentShow(this));
    }

    public boolean isContentReady() {
        return contentReady;
    }

    public boolean isContentAvailable() {
        return contentAvailable;
    }
}
