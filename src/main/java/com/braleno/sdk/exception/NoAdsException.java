package com.braleno.sdk.exception;

/**
 * Thrown when no network filled the ad request.
 */
public class NoAdsException extends AdException {
    public NoAdsException() {
        this("No ads available");
    }

    public NoAdsException(String detailMessage) {
        super(detailMessage);
    }
}
