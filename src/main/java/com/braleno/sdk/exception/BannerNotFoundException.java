/*
 * Signals that a banner view could not be found; the no-argument constructor supplies a default
 * message.
 */
package com.braleno.sdk.exception;

public class BannerNotFoundException extends AdException {
    public BannerNotFoundException() {
        this("Banner view not found");
    }

    public BannerNotFoundException(String detailMessage) {
        super(detailMessage);
    }
}
