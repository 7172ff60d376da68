package com.braleno.sdk.listeners;

import android.net.Uri;

/**
 * Implemented by the activity that hosts an ad fragment.
 */
public interface OnFragmentInteractionListener {
    void onFragmentInteraction(Uri uri);

    void onError(Exception error);
}
