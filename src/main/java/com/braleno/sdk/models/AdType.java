package com.braleno.sdk.models;

/**
 * The ad formats. code is the short label used in logs and in ad requests.
 */
public enum AdType {
    BANNER("banner"),
    INTERSTITIAL("interstitial"),
    REWARDED_VIDEO("rewarded_video");

    public final String code;

    AdType(String code) {
        this.code = code;
    }
}
