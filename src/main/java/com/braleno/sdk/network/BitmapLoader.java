/*
 * Fetches an image from a URL and decodes it into a Bitmap. loadBitmap does the blocking fetch.
 * BitmapThread runs it on a separate thread and posts the result through a Handler made in start,
 * that is, on the thread that started it. ImageViewTask puts the bitmap into a weakly held
 * ImageView and runs an optional callback.
 */
package com.braleno.sdk.network;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

import com.braleno.sdk.util.Logger;

import java.io.InputStream;
import java.lang.ref.WeakReference;

/**
 * Simple image loader
 */

public class BitmapLoader {

    private static final String TAG = BitmapLoader.class.getSimpleName();

    /**
     * Loads a bitmap on a separate thread and delivers it on the thread that called start().
     * Nothing is delivered once the thread has been interrupted.
     */
    public static abstract class BitmapThread extends Thread {

        private String url;
        private Handler handler;

        public BitmapThread(String url) {
            this.url = url;
        }

        @Override
        public synchronized void start() {
            // Handler() binds to the calling thread's Looper, so start has to be called from a
            // thread that has one, such as the main thread.
            handler = new Handler();
            super.start();
        }

        @Override
        public void run() {
            // The interrupt flag is checked before the fetch and again before delivery, so an
            // interrupted thread delivers nothing.
            if (!isInterrupted()) {
                deliverBitmap(loadBitmap(url));
            }
        }

        private void deliverBitmap(final Bitmap bmp) {
            if (!isInterrupted()) {
                // The handler is set only in start, so if run is called directly, delivery happens
                // synchronously on the calling thread.
                if (handler == null) {
                    onBitmapReady(bmp);
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            onBitmapReady(bmp);
                        }
                    });
                }
            }
        }

        protected abstract void onBitmapReady(Bitmap bmp);
    }

    public static class ImageViewTask extends BitmapThread {

        /**
         * Held weakly, so a pending download does not keep the view alive; if the view is gone,
         * the bitmap is just logged and dropped.
         */
        private WeakReference<ImageView> imageRef;
        private Runnable onLoaded;

        public ImageViewTask(String url, ImageView imageView, Runnable onLoaded) {
            super(url);
            imageRef = new WeakReference<>(imageView);
            this.onLoaded = onLoaded;
        }

        @Override
        protected void onBitmapReady(Bitmap bmp) {
            if (bmp == null) {
                Logger.debug(TAG, "Error assigning bitmap to ImageView: Bitmap is null");
            } else {
                ImageView imageView = imageRef.get();
                if (imageView == null) {
                    Logger.debug(TAG, "Error assigning bitmap to ImageView: ImageView is null");
                } else {
                    imageView.setImageBitmap(bmp);
                    if (onLoaded != null) {
                        onLoaded.run();
                    }
                    // Cleared after the first successful assignment, so the callback runs at most
                    // once.
                    onLoaded = null;
                }
            }
        }
    }

    public static Bitmap loadBitmap(String imageUrl) {
        Bitmap bmp = null;
        // A null or empty url returns null with a warning. A failed fetch is logged and also
        // returns null, as does data that decodeStream cannot decode.
        if (imageUrl != null && imageUrl.length() != 0) {
            InputStream in = null;
            try {
                in = new java.net.URL(imageUrl).openStream();
                bmp = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                Logger.error(TAG, null, e);
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (Exception ignored) {}
                }
            }
        } else {
            Logger.warn(TAG, "Image url is empty");
        }
        return bmp;
    }

}
