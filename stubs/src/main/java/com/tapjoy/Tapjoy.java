// Stand-in for the Tapjoy SDK: only the members this project's adapters call; not the real library.
package com.tapjoy;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Hashtable;

/**
 * connect records the sdk key and calls onConnectSuccess on the main thread (onConnectFailure for
 * an empty key); setUserConsent records its value. Both in public static fields.
 */
public class Tapjoy {
    /** The sdk key and flags passed to connect; null until then. */
    public static String sdkKey;
    public static Hashtable<String, Object> connectFlags;
    /** The last value passed to setUserConsent ("1" or "0"); null until then. */
    public static String userConsent;
    public static boolean connected;

    public static String getVersion() {
        return "12.2.0";
    }

    public static void connect(Context context, String sdkKey, Hashtable<String, Object> flags, TJConnectListener listener) {
        Tapjoy.sdkKey = sdkKey;
        connectFlags = flags;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (sdkKey == null || sdkKey.isEmpty()) {
                listener.onConnectFailure();
                return;
            }
            connected = true;
            listener.onConnectSuccess();
        });
    }

    public static void setUserConsent(String value) {
        userConsent = value;
    }

    public static void onActivityStart(Activity activity) {
    }

    public static void onActivityStop(Activity activity) {
    }

    public static boolean isConnected() {
        return connected;
    }

    public static TJPlacement getPlacement(String name, TJPlacementListener listener) {
        return new TJPlacement(name, listener);
    }
}
