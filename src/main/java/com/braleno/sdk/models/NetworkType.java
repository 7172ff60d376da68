package com.braleno.sdk.models;

public final class NetworkType {

    /**
     * API entries are the SDK's own creatives; MEDIATION entries go through a partner SDK.
     */
    public enum Source {
        API,
        MEDIATION
    }
}
