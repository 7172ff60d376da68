// Stand-in for the AdColony SDK: only the members this project's adapters call; not the real library.
package com.adcolony.sdk;

import android.text.TextUtils;

public class AdColonyZone {
    private final String zoneId;

    public AdColonyZone(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getZoneID() {
        return zoneId;
    }

    public int getZoneType() {
        return 0;
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(zoneId);
    }
}
