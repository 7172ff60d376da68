package com.braleno.sdk.network;

/**
 * The outcome of a NetworkTask, delivered by NetworkTask.
 */
public interface ResultCallback<T> {
    void onSuccess(T data);

    void onError(Throwable error);

    void onCancel();
}
