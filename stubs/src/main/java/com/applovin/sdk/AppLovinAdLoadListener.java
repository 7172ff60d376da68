// Stand-in for the AppLovin SDK: only the members this project's adapters call; not the real library.
package com.applovin.sdk;

public interface AppLovinAdLoadListener {
    void adReceived(AppLovinAd ad);

    void failedToReceiveAd(int errorCode);
}
