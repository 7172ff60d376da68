// Stand-in for the Mintegral SDK: only the members this project's adapters call; not the real library.
package com.mintegral.msdk.out;

/** One native ad; its fields are null unless a test sets them. */
public class Campaign {
    public String iconUrl;
    public String appName;
    public String appDesc;
    public String adCall;

    public String getIconUrl() {
        return iconUrl;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppDesc() {
        return appDesc;
    }

    public String getAdCall() {
        return adCall;
    }
}
