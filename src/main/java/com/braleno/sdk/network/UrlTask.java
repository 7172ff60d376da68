/*
 * Fetches a URL body, builds the response object from it by reflection, then lets subclasses check
 * or adjust it in processResult. doInBackground calls request. request tries the fetch up to twice
 * when the connection fails or times out, wraps any other failure as an error Result, then runs
 * processResult. It returns null if the task is cancelled at any of its checks.
 */
package com.braleno.sdk.network;

import android.support.annotation.Nullable;

import com.braleno.sdk.reflection.ReflectionUtils;
import com.braleno.sdk.util.Logger;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.URL;

public class UrlTask<T> extends NetworkTask<T> {

    private final String url;

    public UrlTask(Class responseType) {
        this(responseType, null, null);
    }

    public UrlTask(Class responseType, ResultCallback callback) {
        this(responseType, null, callback);
    }

    public UrlTask(Class<T> responseType, String url, ResultCallback<T> callback) {
        super(responseType, callback);
        this.url = url;
    }

    @Override
    protected Result<T> doInBackground(String... params) {
        return request(params);
    }

    protected Result<T> request(String... params) {

        Result<T> result = null;

        // If was canceled during onPreExecute or onCancelled
        if (isCancelled()) {
            return null;
        }

        // Without a URL parameter nothing is fetched, and processResult receives a null result.
        if (params != null && params.length > 0) {

            String url = params[0];

            // Call URL once or twice (default)
            for (int i = 0; i < 2 && result == null; i++) {
                // delay between retries
                if (i > 0) {
                    Logger.warn(tag, "Attempting new retry to get response from server");
                    pause(300);
                }
                try {
                    Logger.debug(tag, "Making request to " + url);
                    String jsonResponse = fetchBody(new URL(url));
                    result = parseResponse(jsonResponse);
                } catch (ConnectException | SocketTimeoutException error) {
                    Logger.warn(tag, "Error connecting with server: " + Logger.getStackTraceString(error));
                    // Left null after the first attempt, so the request is tried once more.
                    result = i > 0 ? new Result<T>(error) : null;
                } catch (Throwable error) {
                    result = new Result<>(error);
                }
            }
        }

        if (isCancelled()) {
            return null;
        }

        try {
            processResult(result);
        } catch (Throwable error) {
            // A thrown error is kept only if the result has none yet; with a null result it is
            // dropped.
            if (result != null && result.error == null) result.error = error;
        }

        // result should be ready
        return isCancelled() ? null : result;
    }

    protected void processResult(@Nullable Result<T> result) throws Throwable {
        // Advanced JSON manipulation and validation can be implemented here
    }

    protected String getUrl() {
        return url;
    }

    /**
     * Override to implement a different connection/request
     * @param url - url
     * @return - response body
     * @throws IOException - error connecting or reading buffer
     */
    protected String fetchBody(URL url) throws IOException {
        // Both the URL object and getUrl's string are passed to HttpHelper. The base getUrl
        // returns the URL given to the constructor, which may be null.
        return HttpHelper.request(url, getUrl());
    }

    private Result<T> parseResponse(String jsonResponse) throws
            ClassNotFoundException, NoSuchMethodException, InvocationTargetException,
            InstantiationException, IllegalAccessException {

        Result<T> result;

        // For a Void response type the body is not parsed, and the data is null.
        if (responseType.equals(Void.class)) {
            result = new Result<>((T) null);
        } else {
            // Receives the server response and parses it
            Object object = ReflectionUtils.createInstance(responseType.getName(), (Object) jsonResponse);
            result = new Result<>((T) object);
        }

        return result;
    }

    /**
     * Sleeps for the full delay even when interrupted, by sleeping again for the rest. Example:
     * interrupted after 100 of 300 ms, it sleeps about 200 ms more.
     */
    private void pause(long delay) {
        long timeout = System.currentTimeMillis() + delay;
        try {
            Thread.sleep(delay);
        } catch (InterruptedException e) {
            if (timeout > System.currentTimeMillis()) {
                pause(timeout - System.currentTimeMillis());
            }
        }
    }
}
