package com.braleno.sdk.exception;

/**
 * A configuration, dependency or display error.
 */
public class AdError extends AdException {
    public AdError(String detailMessage) {
        super(detailMessage);
    }
}
