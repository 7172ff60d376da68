/*
 * Signals a missing internet connection; the no-argument constructor supplies that default
 * message.
 */
package com.braleno.sdk.exception;

public class NoInternetException extends AdException {
    public NoInternetException() {
        this("No internet connection");
    }

    public NoInternetException(String detailMessage) {
        super(detailMessage);
    }
}
