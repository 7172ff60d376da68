/*
 * Downloads image bytes and turns them into a BitmapDrawable built with weakly held Resources.
 * decode hands the work to decodeDrawable. An exception thrown there becomes an error Result in
 * DownloadTask. DrawableCallback gives empty onError and onCancel, so callers only need onSuccess.
 */
package com.braleno.sdk.network;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.lang.ref.WeakReference;

/**
 * Task for downloading a Drawable
 */

public class DrawableDownloadTask extends DownloadTask<Drawable> {

    WeakReference<Resources> resourcesRef;

    @Override
    public Drawable decode(byte[] data) {
        return decodeDrawable(data);
    }

    public abstract static class DrawableCallback implements ResultCallback<Drawable> {
        @Override
        public void onError(Throwable error) {
            // Override to implement
        }

        @Override
        public void onCancel() {
            // Override to implement
        }
    }

    public DrawableDownloadTask(Resources resources) {
        super(Drawable.class);
        // If the Resources have been collected by the time decoding runs, decodeDrawable returns
        // null. The task then succeeds with null data, so onSuccess receives null.
        resourcesRef = new WeakReference<>(resources);
    }

    public final Drawable decodeDrawable(byte[] data) {
        Resources resources = resourcesRef.get();
        Drawable drawable = null;
        if (resources != null) {
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            // For undecodable data decodeByteArray returns null; the download then ends in an error.
            if (bitmap == null) {
                throw new IllegalArgumentException("Downloaded data is not an image");
            }
            drawable = new BitmapDrawable(resources, bitmap);
        }
        return drawable;
    }
}
