package com.braleno.sdk.exception;

/**
 * A configuration, dependency or display error.
 */
public class AdError2 extends AdException {
    public AdError2(String detailMessage) {
        super(detailMessage);
    }
}
