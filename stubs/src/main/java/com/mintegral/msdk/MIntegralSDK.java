// Stand-in for the Mintegral SDK: only the members this project's adapters call; not the real library.
package com.mintegral.msdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * One instance, from MIntegralSDKFactory.getMIntegralSDK().
 */
public class MIntegralSDK {

    /** App id and key of the last init; null before any init. */
    public static String appId;
    public static String appKey;
    /** Values passed to setUserPrivateInfoType, by key (the adapters use "authority_all_info"). */
    public static final Map<String, Integer> userPrivateInfo = new HashMap<>();

    public Map<String, String> getMTGConfigurationMap(String appId, String appKey) {
        Map<String, String> map = new HashMap<>();
        map.put("appId", appId);
        map.put("appKey", appKey);
        return map;
    }

    public void init(Map<String, String> configuration, Context context) {
        appId = configuration.get("appId");
        appKey = configuration.get("appKey");
    }

    public void setUserPrivateInfoType(Context context, String key, int value) {
        userPrivateInfo.put(key, value);
    }

    public void preload(Map<String, Object> properties) {
    }
}
