// Stand-in for the StartApp SDK: only the members this project's adapters call; not the real library.
package com.startapp.android.publish.adsCommon;

public class Ad {
    protected String errorMessage;

    public String getErrorMessage() {
        return errorMessage;
    }
}
