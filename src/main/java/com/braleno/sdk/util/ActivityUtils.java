package com.braleno.sdk.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Activity checks and the attaching of SDK views to an activity.
 */
public class ActivityUtils {

    /**
     * True when the activity class is declared in the app's manifest.
     */
    public static boolean isDeclared(Context context, Class<?> activityClass) {
        try {
            context.getPackageManager().getActivityInfo(new ComponentName(context, activityClass), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isNullOrDestroyed(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /**
     * Adds the view to the activity's content view (android.R.id.content).
     */
    public static void attachToActivity(Activity activity, ViewGroup view, FrameLayout.LayoutParams params) {
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view, params);
    }
}
