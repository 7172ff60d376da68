/*
 * Downloads the URL given as the first parameter into memory on the background thread and hands
 * the bytes to the subclass's decode. Any failure, such as a missing URL, an I/O error or an
 * exception from decode, comes back as a Result holding the throwable. A cancel returns null.
 */
package com.braleno.sdk.network;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

@SuppressWarnings("WeakerAccess")
public abstract class DownloadTask<T> extends NetworkTask<T> {

    public DownloadTask(Class responseType) {
        super(responseType);
    }

    @Override
    protected final Result<T> doInBackground(String... params) {

        ByteArrayOutputStream buffer = null;
        InputStream input = null;
        int length;
        byte[] data;

        try {
            if (params == null || params.length < 1) {
                throw new Exception("No download url");
            }
            URL url = new URL(params[0]);

            buffer = new ByteArrayOutputStream();
            input = (InputStream) url.openConnection().getContent();

            // Reads in 4096-byte chunks and checks for a cancel after each read, so a cancelled
            // download stops within one chunk.
            byte[ ] bytes = new byte[4096];
            while ((length = input.read(bytes)) != -1) {
                if (isCancelled()) {
                    return null;
                }
                buffer.write(bytes, 0, length);
            }

            data = buffer.toByteArray();

            // cancel:
            if (isCancelled()) {
                return null;
            }

            // decode:
            return new Result<>(decode(data));

        } catch (Throwable e) {

            return new Result<>(e);

        } finally {

            try {
                input.close();
                buffer.close();
            } catch (Throwable ignored) {}
        }
    }

    public abstract T decode(byte[] data);
}
