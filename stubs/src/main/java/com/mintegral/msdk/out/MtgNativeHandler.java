// Stand-in for the Mintegral SDK: only the members this project's adapters call; not the real library.
package com.mintegral.msdk.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MtgNativeHandler {

    /** The handler built last, so a test can reach its listener. */
    public static MtgNativeHandler last;

    public final Map<String, Object> properties;
    public NativeListener.NativeAdListener listener;

    public static Map<String, Object> getNativeProperties(String unitId) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("unit_id", unitId);
        return properties;
    }

    public static String getTemplateString(List<NativeListener.Template> templates) {
        StringBuilder builder = new StringBuilder();
        for (NativeListener.Template template : templates) {
            builder.append(template.type).append(':').append(template.count).append(';');
        }
        return builder.toString();
    }

    public MtgNativeHandler(Map<String, Object> properties, Context context) {
        this.properties = properties;
        last = this;
    }

    public void addTemplate(NativeListener.Template template) {
    }

    public void setAdListener(NativeListener.NativeAdListener listener) {
        this.listener = listener;
    }

    /** Calls onAdLoaded with one campaign, or onAdLoadError for an empty unit id, on the main thread. */
    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (TextUtils.isEmpty((String) properties.get("unit_id"))) {
                    listener.onAdLoadError("Empty unit id");
                } else {
                    listener.onAdLoaded(Collections.singletonList(new Campaign()), 0);
                }
            }
        });
    }

    public void registerView(View view, Campaign campaign) {
    }

    public void release() {
    }
}
