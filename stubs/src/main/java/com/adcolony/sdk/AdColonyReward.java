// Stand-in for the AdColony SDK: only the members this project's adapters call; not the real library.
package com.adcolony.sdk;

public class AdColonyReward {
    private final String zoneId;

    public AdColonyReward(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getZoneID() {
        return zoneId;
    }
}
