// Stand-in for the Vungle SDK: only the members this project's adapters call; not the real library.
package com.vungle.warren;

public interface LoadAdCallback {

    void onAdLoad(String placementId);

    void onError(String placementId, Throwable throwable);
}
