// Stand-in for the DU Ad Platform SDK (Baidu): only the members this project's adapters call; not the real library.
package com.duapps.ad;

public abstract class AbsInterstitialListener {
    public abstract void onAdFail(int errorCode);

    public abstract void onAdReceive();

    public abstract void onAdDismissed();

    public abstract void onAdPresent();

    public abstract void onAdClicked();
}
