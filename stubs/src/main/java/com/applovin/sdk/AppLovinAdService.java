// Stand-in for the AppLovin SDK: only the members this project's adapters call; not the real library.
package com.applovin.sdk;

import android.os.Handler;
import android.os.Looper;

/**
 * loadNextAd calls adReceived with a new ad on the main thread (AppLovin loads take no id).
 */
public class AppLovinAdService {
    public void loadNextAd(AppLovinAdSize size, final AppLovinAdLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.adReceived(new AppLovinAd());
            }
        });
    }
}
