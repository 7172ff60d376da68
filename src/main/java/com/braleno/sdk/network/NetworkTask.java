/*
 * AsyncTask base that checks connectivity before the background work and routes the outcome to a
 * ResultCallback. onPostExecute passes the Result to deliverResult, which calls onError or
 * onSuccess. onCancelled goes to deliverCancel, which posts onCancel to the main thread.
 * getNetworkInfo reads the active network through the SDK's context.
 */
package com.braleno.sdk.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import com.braleno.sdk.AMSDK;
import com.braleno.sdk.exception.NoInternetException;
import com.braleno.sdk.util.MainThreadRunner;

/**
 * Base class for network tasks, allowing for receiving callbacks
 * Always from main thread
 *
 * @param <T> - structure of the parsed response
 */

public abstract class NetworkTask<T> extends AsyncTask<String, Void, NetworkTask.Result<T>> {

    protected final String tag = getClass().getSimpleName();

    public final Class<T> responseType;

    private ResultCallback<T> callback;

    public NetworkTask(Class<T> responseType, ResultCallback<T> callback) {
        super();
        this.responseType = responseType;
        setCallback(callback);
    }

    public NetworkTask(Class<T> responseType) {
        this(responseType, null);
    }

    public synchronized void setCallback(ResultCallback<T> callback) {
        this.callback = callback;
    }

    public synchronized ResultCallback<T> getCallback() {
        return callback;
    }

    @Override
    protected final void onPreExecute() {
        NetworkInfo network = getNetworkInfo();

        // No SDK context, no connectivity service, no active network or an unconnected one all
        // count as offline.
        if (network == null || !network.isConnected()) {
            deliverResult(new Result<T>(new NoInternetException()));
            // The error is the only callback: the task is cancelled before its background work,
            // and the cancel is not reported.
            setCallback(null);
            cancel(true);
        }
    }

    @Override
    protected void onCancelled(Result<T> result) {
        deliverCancel(result);
    }

    @Override
    protected void onPostExecute(Result<T> result) {
        deliverResult(result);
    }

    protected final void deliverCancel(Result<T> result) {
        final ResultCallback<T> callback = getCallback();
        if (callback != null) {
            MainThreadRunner.post(new Runnable() {
                @Override
                public void run() {
                    callback.onCancel();
                }
            });
        }
    }

    /**
     * An error takes precedence over data. A null result or a missing callback delivers nothing.
     */
    protected void deliverResult(Result<T> result) {
        ResultCallback<T> callback = getCallback();
        if (result != null && callback != null) {
            if (result.error != null) callback.onError(result.error);
            else callback.onSuccess(result.data);
        }
    }

    /**
     * Holds either data or an error, depending on the constructor used. The fields are public, so
     * subclasses can add an error later.
     */
    public static class Result<T> {
        public T data;
        public Throwable error;

        public Result(T data) {
            this.data = data;
        }

        public Result(Throwable error) {
            this.error = error;
        }
    }

    public static NetworkInfo getNetworkInfo() {
        Context context = AMSDK.getContext();
        if (context == null) return null;
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
