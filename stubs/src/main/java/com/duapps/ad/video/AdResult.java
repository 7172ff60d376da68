// Stand-in for the DU Ad Platform SDK (Baidu): only the members this project's adapters call; not the real library.
package com.duapps.ad.video;

public class AdResult {
    private final boolean callToActionClicked;
    private final boolean successfulView;

    public AdResult(boolean callToActionClicked, boolean successfulView) {
        this.callToActionClicked = callToActionClicked;
        this.successfulView = successfulView;
    }

    public boolean isCallToActionClicked() {
        return callToActionClicked;
    }

    public boolean isSuccessfulView() {
        return successfulView;
    }
}
