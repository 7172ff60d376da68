/*
 * Signals an ad failure of unknown cause, with a default message, a custom message, or a message
 * plus the underlying throwable.
 */
package com.braleno.sdk.exception;

public class UnknownAdException extends AdException {
    public UnknownAdException() {
        this("Unknown cause");
    }

    public UnknownAdException(String detailMessage) {
        super(detailMessage);
    }

    public UnknownAdException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}
