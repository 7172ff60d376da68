package com.braleno.sdk.fragment;

import android.app.Fragment;

/**
 * Base for the fragments AMActivity shows.
 */
public abstract class AdFragment extends Fragment {
    /**
     * Called by the host activity on Back.
     *
     * @return true when the press was consumed
     */
    public abstract boolean onBackPressed();
}
