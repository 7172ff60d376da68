/*
 * Sends SDK log lines to android.util.Log, one method per level: log and info both write at info
 * level, debug, warn and error map to Log.d, Log.w and Log.e, and the three-argument forms pass
 * the throwable on to Log. describe and getStackTraceString only turn a throwable into text and
 * log nothing.
 */
package com.braleno.sdk.util;

import android.util.Log;

/**
 * Leveled log output under one tag. Methods with a tag argument prefix the message with it.
 */
public class Logger {
    /**
     * The per-call tag never becomes the Log tag, so filtering by this tag shows every line; tag
     * "Banner" with message "shown" appears as "Banner: shown".
     */
    private static final String TAG = "BralenoSDK";

    /**
     * Same output as info(message); there is no separate level for log.
     */
    public static void log(String message) {
        Log.i(TAG, message);
    }

    public static void log(String tag, String message) {
        Log.i(TAG, tag + ": " + message);
    }

    public static void info(String message) {
        Log.i(TAG, message);
    }

    public static void info(String tag, String message) {
        Log.i(TAG, tag + ": " + message);
    }

    public static void info(String tag, String message, Throwable throwable) {
        Log.i(TAG, tag + ": " + message, throwable);
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void debug(String tag, String message) {
        Log.d(TAG, tag + ": " + message);
    }

    public static void debug(String tag, String message, Throwable throwable) {
        Log.d(TAG, tag + ": " + message, throwable);
    }

    public static void warn(String tag, String message) {
        Log.w(TAG, tag + ": " + message);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }

    public static void error(String tag, String message) {
        Log.e(TAG, tag + ": " + message);
    }

    /**
     * Log appends the throwable's stack trace after the message text.
     */
    public static void error(String tag, String message, Throwable throwable) {
        Log.e(TAG, tag + ": " + message, throwable);
    }

    /**
     * The throwable's class and message, on one line.
     */
    public static String describe(Throwable throwable) {
        // String.valueOf gives "null" for a null throwable rather than throwing.
        return String.valueOf(throwable);
    }

    public static String getStackTraceString(Throwable throwable) {
        return Log.getStackTraceString(throwable);
    }
}
