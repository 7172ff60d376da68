// Stand-in for the InMobi SDK: only the members this project's adapters call; not the real library.
package com.inmobi.ads.listeners;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;

import java.util.Map;

public abstract class BannerAdEventListener {

    public abstract void onAdLoadSucceeded(InMobiBanner banner);

    public abstract void onAdLoadFailed(InMobiBanner banner, InMobiAdRequestStatus status);

    public abstract void onAdDisplayed(InMobiBanner banner);

    public abstract void onAdDismissed(InMobiBanner banner);

    public abstract void onUserLeftApplication(InMobiBanner banner);

    public abstract void onAdClicked(InMobiBanner banner, Map<Object, Object> params);
}
