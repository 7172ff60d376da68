package com.braleno.sdk.listeners;

/**
 * Base type of the publisher's ad listeners.
 */
public interface AdListener {
}
