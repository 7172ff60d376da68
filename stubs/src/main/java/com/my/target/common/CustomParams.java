// Stand-in for the myTarget SDK: only the members this project's adapters call; not the real library.
package com.my.target.common;

import java.util.HashMap;
import java.util.Map;

public class CustomParams {
    public final Map<String, String> params = new HashMap<>();

    public void setCustomParam(String key, String value) {
        params.put(key, value);
    }
}
