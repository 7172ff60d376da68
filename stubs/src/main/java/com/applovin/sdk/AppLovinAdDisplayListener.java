// Stand-in for the AppLovin SDK: only the members this project's adapters call; not the real library.
package com.applovin.sdk;

public interface AppLovinAdDisplayListener {
    void adDisplayed(AppLovinAd ad);

    void adHidden(AppLovinAd ad);
}
