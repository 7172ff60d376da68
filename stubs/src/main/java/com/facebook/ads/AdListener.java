// Stand-in for the Facebook Audience Network SDK: only the members this project's adapters call; not the real library.
package com.facebook.ads;

public interface AdListener {

    void onError(AdError error);

    void onAdLoaded();

    void onAdClicked();
}
