// Stand-in for the DU Ad Platform SDK (Baidu): only the members this project's adapters call; not the real library.
package com.duapps.ad.video;

import com.duapps.ad.AdError;

public interface DuVideoAdListener {
    void onAdEnd(AdResult result);

    void onAdStart();

    void onAdError(AdError error);

    void onAdPlayable();
}
