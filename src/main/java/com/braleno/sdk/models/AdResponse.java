/*
 * Parses the ad server's JSON into the ordered list of waterfall entries, each with a network
 * name, ad type, source, placement and reward data, tracking URLs and bid data. The nested
 * creative, content and bid objects are always built, empty when absent, so their fields are null
 * rather than the objects themselves. A MediationNetwork keeps the JSON text it came from; that
 * text is what crosses a Parcel and is parsed again on the other side.
 */
package com.braleno.sdk.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The ad server's answer: the networks to try, in order.
 */
public class AdResponse {
    public final MediationNetwork[] networks;

    public AdResponse(String json) throws JSONException {
        // A body without a networks array throws JSONException; an empty array gives a zero-length
        // result, not null.
        JSONArray list = new JSONObject(json).getJSONArray("networks");
        networks = new MediationNetwork[list.length()];
        for (int i = 0; i < networks.length; i++) {
            networks[i] = new MediationNetwork(list.getJSONObject(i));
        }
    }

    /**
     * Returns the class literal, for callers that need the response type as a Class.
     */
    public static Class<AdResponse> responseClass() {
        return AdResponse.class;
    }

    public enum BidType {
        HEADER_BIDDING
    }

    /**
     * One entry of the waterfall. It is parcelled as its JSON text.
     */
    public static class MediationNetwork implements Parcelable {
        public final String name;
        public final AdType type;
        public final NetworkType.Source source;
        public final String placementId;
        public final String rewardName;
        public final String rewardAmount;
        public final String fallbackUrl;
        /**
         * The query parameter that carries the user identifier on the fallback URL.
         */
        public final String fallbackType;
        public final Creative creative;
        public final Content content;
        public final BidInfo bidInfo;
        private final String json;

        MediationNetwork(JSONObject entry) throws JSONException {
            json = entry.toString();
            name = entry.getString("name");
            // name and type are required. type takes the enum constant's name, so "INTERSTITIAL"
            // parses while the code "interstitial" throws IllegalArgumentException.
            type = AdType.valueOf(entry.getString("type"));
            // An absent source defaults to MEDIATION; an unlisted value throws
            // IllegalArgumentException.
            source = NetworkType.Source.valueOf(entry.optString("source", NetworkType.Source.MEDIATION.name()));
            // The optional strings are null when their key is absent.
            placementId = entry.optString("placementId", null);
            rewardName = entry.optString("rewardName", null);
            rewardAmount = entry.optString("rewardAmount", null);
            fallbackUrl = entry.optString("fallbackUrl", null);
            fallbackType = entry.optString("fallbackType", null);
            creative = new Creative(object(entry, "creative"));
            content = new Content(object(entry, "content"));
            bidInfo = new BidInfo(object(entry, "bidInfo"));
        }

        /**
         * Turns a missing or non-object value into an empty object, so the nested constructors
         * never receive null.
         */
        private static JSONObject object(JSONObject entry, String key) {
            JSONObject value = entry.optJSONObject(key);
            return value == null ? new JSONObject() : value;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Only the JSON text is written, so every field is rebuilt from it in
            // createFromParcel.
            dest.writeString(json);
        }

        public static final Creator<MediationNetwork> CREATOR = new Creator<MediationNetwork>() {
            @Override
            public MediationNetwork createFromParcel(Parcel source) {
                try {
                    return new MediationNetwork(new JSONObject(source.readString()));
                } catch (JSONException e) {
                    // Text that no longer parses becomes an unchecked exception, because
                    // createFromParcel cannot throw JSONException.
                    throw new IllegalStateException(e);
                }
            }

            @Override
            public MediationNetwork[] newArray(int size) {
                return new MediationNetwork[size];
            }
        };
    }

    /**
     * The SDK's own creative (HTML or VAST markup) and the tracking URLs of the entry.
     */
    public static class Creative {
        public final String markup;
        public final String loadTrackingUrl;
        public final String extraLoadTrackingUrl;
        public final String showTrackingUrl;
        public final String clickTrackingUrl;
        public final String completeTrackingUrl;

        Creative(JSONObject json) {
            markup = json.optString("markup", null);
            loadTrackingUrl = json.optString("loadTrackingUrl", null);
            extraLoadTrackingUrl = json.optString("extraLoadTrackingUrl", null);
            showTrackingUrl = json.optString("showTrackingUrl", null);
            clickTrackingUrl = json.optString("clickTrackingUrl", null);
            completeTrackingUrl = json.optString("completeTrackingUrl", null);
        }
    }

    /**
     * The HTML of a banner.
     */
    public static class Content {
        public final String html;

        Content(JSONObject json) {
            html = json.optString("html", null);
        }
    }

    /**
     * Bid data sent along with a partner request.
     */
    public static class BidInfo {
        public final BidType type;
        public final String payload;

        BidInfo(JSONObject json) {
            // type is null when the key is absent; a value that is present but not listed throws
            // IllegalArgumentException.
            type = json.has("type") ? BidType.valueOf(json.optString("type")) : null;
            payload = json.optString("payload", null);
        }

        /**
         * Compares enum constants by identity, so isType(null) is true exactly when no type was
         * sent.
         */
        public boolean isType(BidType bidType) {
            return type == bidType;
        }
    }
}
