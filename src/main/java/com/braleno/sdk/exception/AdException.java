package com.braleno.sdk.exception;

/**
 * Root of the SDK's errors: a failed load, show or setup, with a readable message.
 */
public class AdException extends Exception {
    public AdException(String detailMessage) {
        super(detailMessage);
    }

    public AdException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}
