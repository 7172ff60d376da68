package com.braleno.sdk.util;

import android.content.Context;

/**
 * Keeps the application context handed over at init.
 */
public class ContextHolder {
    private static Context context;

    public static synchronized void setContext(Context context) {
        ContextHolder.context = context;
    }
}
