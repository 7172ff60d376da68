package com.braleno.sdk.util;

import android.net.Uri;

/**
 * Events an ad fragment reports to its host activity, as URIs.
 */
public enum AdEvent {
    ACTION_INTERSTITIAL_CLICK,
    EVENT_INTERSTITIAL_IMPRESSION,
    ACTION_INTERSTITIAL_CLOSE,
    EVENT_VIDEO_COMPLETE,
    EVENT_VIDEO_IMPRESSION,
    ACTION_VIDEO_CLICK,
    ACTION_VIDEO_CLOSE;

    public Uri toUri() {
        return Uri.parse("amsdk:" + name());
    }
}
