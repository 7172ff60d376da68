/*
 * Parses the settings server's JSON into the app key and one config per partner network, each with
 * its ids and per-placement ad types. appKey, networks and each network's name are required and
 * throw JSONException when missing; everything else is optional.
 */
package com.braleno.sdk.models;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The publisher's settings, built from the settings server's JSON body.
 */
public class InitResponse {
    public final String appKey;
    public final NetworkConfig[] networks;

    public InitResponse(String json) throws JSONException {
        JSONObject body = new JSONObject(json);
        appKey = body.getString("appKey");
        JSONArray list = body.getJSONArray("networks");
        networks = new NetworkConfig[list.length()];
        for (int i = 0; i < networks.length; i++) {
            networks[i] = new NetworkConfig(list.getJSONObject(i));
        }
    }

    /**
     * The server settings of one partner network.
     */
    public static class NetworkConfig {
        public final String name;
        public final String appId;
        /**
         * The network's own key, separate from the top-level appKey.
         */
        public final String appKey;
        public final String partnerId;
        public final PlacementConfig[] settings;

        NetworkConfig(JSONObject json) throws JSONException {
            name = json.getString("name");
            appId = json.optString("appId", null);
            appKey = json.optString("appKey", null);
            partnerId = json.optString("partnerId", null);
            JSONArray list = json.optJSONArray("settings");
            // A missing settings array gives an empty array, so callers can loop without a null
            // check.
            settings = new PlacementConfig[list == null ? 0 : list.length()];
            for (int i = 0; i < settings.length; i++) {
                settings[i] = new PlacementConfig(list.getJSONObject(i));
            }
        }
    }

    /**
     * One placement of a network, for one ad type.
     */
    public static class PlacementConfig {
        public final String placementId;
        public final AdType adType;

        PlacementConfig(JSONObject json) {
            placementId = json.optString("placementId", null);
            // Null when adType is absent. The value has to be an AdType constant name such as
            // "BANNER"; any other value throws IllegalArgumentException.
            adType = json.has("adType") ? AdType.valueOf(json.optString("adType")) : null;
        }
    }
}
