// Stand-in for the Vungle SDK: only the members this project's adapters call; not the real library.
package com.vungle.warren;

public interface PlayAdCallback {

    void onAdStart(String placementId);

    void onAdEnd(String placementId, boolean completed, boolean isCTAClicked);
}
