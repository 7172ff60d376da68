// Stand-in for the InMobi SDK: only the members this project's adapters call; not the real library.
package com.inmobi.ads.listeners;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;

import java.util.Map;

public abstract class InterstitialAdEventListener {

    public abstract void onAdLoadFailed(InMobiInterstitial ad, InMobiAdRequestStatus status);

    public abstract void onAdReceived(InMobiInterstitial ad);

    public abstract void onAdLoadSucceeded(InMobiInterstitial ad);

    public abstract void onAdClicked(InMobiInterstitial ad, Map<Object, Object> params);

    public abstract void onRewardsUnlocked(InMobiInterstitial ad, Map<Object, Object> rewards);

    public abstract void onAdDisplayFailed(InMobiInterstitial ad);

    public abstract void onAdWillDisplay(InMobiInterstitial ad);

    public abstract void onAdDisplayed(InMobiInterstitial ad);

    public abstract void onAdDismissed(InMobiInterstitial ad);

    public abstract void onUserLeftApplication(InMobiInterstitial ad);
}
