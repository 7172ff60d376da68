/*
 * Signals an ad that is not ready to be displayed; the no-argument constructor supplies that
 * default message.
 */
package com.braleno.sdk.exception;

public class AdNotReadyException extends AdException {
    public AdNotReadyException() {
        this("Ad is not ready to be displayed.");
    }

    public AdNotReadyException(String detailMessage) {
        super(detailMessage);
    }
}
