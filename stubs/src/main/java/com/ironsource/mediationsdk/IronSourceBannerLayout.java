// Stand-in for the ironSource SDK: only the members this project's adapters call; not the real library.
package com.ironsource.mediationsdk;

import android.content.Context;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.sdk.BannerListener;

public class IronSourceBannerLayout extends FrameLayout {

    /** The banner built last, so a test can reach its listener. */
    public static IronSourceBannerLayout last;

    public final ISBannerSize size;
    public BannerListener listener;
    /** Set by IronSource.destroyBanner. */
    public boolean destroyed;

    IronSourceBannerLayout(Context context, ISBannerSize size) {
        super(context);
        this.size = size;
        last = this;
    }

    public void setBannerListener(BannerListener listener) {
        this.listener = listener;
    }
}
