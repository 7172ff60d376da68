package com.braleno.sdk;

/**
 * Banner sizes: FULL_WIDTH takes the screen width; STANDARD and LARGE have fixed dimensions.
 */
public enum AMBannerSize {
    FULL_WIDTH,
    STANDARD,
    LARGE
}
