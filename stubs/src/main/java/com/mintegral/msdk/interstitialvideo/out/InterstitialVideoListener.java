// Stand-in for the Mintegral SDK: only the members this project's adapters call; not the real library.
package com.mintegral.msdk.interstitialvideo.out;

public interface InterstitialVideoListener {
    void onLoadSuccess(String unitId);

    void onVideoLoadSuccess(String unitId);

    void onVideoLoadFail(String errorMsg);

    void onAdShow();

    void onShowFail(String errorMsg);

    void onAdClose(boolean completed);

    void onVideoAdClicked(String unitId);
}
