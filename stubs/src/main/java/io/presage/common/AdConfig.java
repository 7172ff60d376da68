// Stand-in for the Ogury (Presage) SDK: only the members this project's adapters call; not the real library.
package io.presage.common;

public class AdConfig {
    public final String adUnitId;

    public AdConfig(String adUnitId) {
        this.adUnitId = adUnitId;
    }
}
