/*
 * Signals that the server's response could not be read; the no-argument constructor supplies a
 * default message.
 */
package com.braleno.sdk.exception;

public class ServerResponseException extends AdException {
    public ServerResponseException() {
        this("Error reading response from server");
    }

    public ServerResponseException(String detailMessage) {
        super(detailMessage);
    }
}
