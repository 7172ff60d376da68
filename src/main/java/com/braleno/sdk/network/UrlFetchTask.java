package com.braleno.sdk.network;

import android.content.Context;
import android.net.Uri;

import com.braleno.sdk.AMSDK;

/**
 * Requests a fallback (server-side reward) URL once, with the user identifier appended as query
 * parameter named fallbackType ("user_id" when fallbackType is null).
 */
public class UrlFetchTask extends UrlTask<Void> {

    private final String fallbackType;

    public UrlFetchTask(Context context, String fallbackType) {
        super(Void.class, null, null);
        this.fallbackType = fallbackType;
    }

    @Override
    protected Result<Void> request(String... params) {
        return super.request(Uri.parse(params[0]).buildUpon()
                .appendQueryParameter(fallbackType == null ? "user_id" : fallbackType,
                        AMSDK.getUserIdentifier()).build().toString());
    }
}
