/*
 * Lets the SDK show an ad as its own screen, with no network request. load reports the ad as
 * loaded at once. show registers the adapter in a static cache under its hashCode, then starts
 * AMActivity with the network entry and that key. The activity can then get the adapter back
 * through getInstance with the key.
 */
package com.braleno.sdk.adapters2;

import android.app.Activity;
import android.content.Intent;

import com.braleno.sdk.AMActivity;
import com.braleno.sdk.adapters.BaseAd;
import com.braleno.sdk.models.AdResponse;
import com.braleno.sdk.util.Logger;
import com.braleno.sdk.util.WeakValueCache;

public class ActivityAdapter extends BaseAd {
    public final static String tag = ActivityAdapter.class.getSimpleName();

    public ActivityAdapter(AdResponse.MediationNetwork network) {
        super(network);
    }

    public boolean isInternal() {
        return true;
    }

    private static final WeakValueCache<Integer, ActivityAdapter> instances = new WeakValueCache<>();
    public static ActivityAdapter getInstance(Integer inst) {
        Logger.debug(tag, "Number of instances = " + instances.size());
        return instances.get(inst);
    }

    @Override
    protected void load(Activity activity) {
        notifyLoaded();
    }

    @Override
    public void show(Activity context) {
        // The same hashCode is both the cache key and the Intent extra stored under tag, so the
        // receiving activity can match one to the other.
        Integer hash = hashCode();
        instances.put(hash, ActivityAdapter.this);

        Intent i = new Intent(context, AMActivity.class);
        i.putExtra(AdResponse.MediationNetwork.class.getSimpleName(), getNetwork());
        i.putExtra(tag, hash);
        context.startActivity(i);
    }

    @Override public void pause() {}
    @Override public void resume() {}
    @Override public void destroy() { super.destroy(); }

    @Override
    public boolean isReady() {
        return true;
    }
}
