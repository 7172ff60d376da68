// Stand-in for the Unity Ads SDK: only the members this project's adapters call; not the real library.
package com.unity3d.services.monetization.placementcontent.core;

public class PlacementContent {
    public final String placementId;
    /** Set by the stand-in once the content is fetched. */
    public boolean ready;
    private final String type;

    public PlacementContent(String placementId, String type) {
        this.placementId = placementId;
        this.type = type;
    }

    public boolean isReady() {
        return ready;
    }

    public String getType() {
        return type;
    }
}
