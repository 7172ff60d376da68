// Stand-in for the DU Ad Platform SDK (Baidu): only the members this project's adapters call; not the real library.
package com.duapps.ad.video;

import android.content.Context;

public class DuVideoAdSDK {
    // The placement JSON of the last init
    public static String config;

    public static void init(Context context, String json) {
        config = json;
    }
}
