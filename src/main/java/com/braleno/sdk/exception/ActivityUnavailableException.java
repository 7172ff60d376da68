package com.braleno.sdk.exception;

/**
 * Thrown when the activity needed to show an ad is null or destroyed.
 */
public class ActivityUnavailableException extends AdException {
    public ActivityUnavailableException() {
        super("Activity is null or destroyed");
    }
}
