// Stand-in for the DU Ad Platform SDK (Baidu): only the members this project's adapters call; not the real library.
package com.duapps.ad.video;

import android.content.Context;

public class DuVideoAdsManager {
    public static DuVideoAd getVideoAd(Context context, int pid) {
        return new DuVideoAd(pid);
    }
}
