package com.braleno.sdk.models;

/**
 * Error codes reported to the publisher's listeners.
 */
public enum AMError {
    NOT_INIT,
    NO_ADS,
    COMUNICATION_ERROR,
    AD_NOT_READY,
    INTERNAL_ERROR
}
