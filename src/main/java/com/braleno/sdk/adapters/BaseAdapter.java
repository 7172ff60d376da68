package com.braleno.sdk.adapters;

import android.app.Activity;

import com.braleno.sdk.models.InitResponse;

/**
 * One per partner network: its integration description, and its SDK's init and consent.
 */
public abstract class BaseAdapter {

    public abstract AdapterConfig getAdapterInfo();

    /**
     * The version of the partner SDK on the class path.
     */
    public abstract String getSdkVersion() throws Throwable;

    public abstract void initialize(Activity activity, InitResponse.NetworkConfig config, boolean consent);

    public abstract void updateConsent(Activity activity, InitResponse.NetworkConfig config, boolean consent);
}
