/*
 * Initializes one partner ad SDK on its own background thread and reports the result to a listener
 * on the main thread. run prepares a looper and calls AdapterManager.initPartnerSdk. On success it
 * keeps that looper running until a delayed idle check quits it and posts onSuccess. A false
 * result or any thrown error posts onFailure instead, and the thread ends without looping.
 */
package com.braleno.sdk.adapters;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;

import com.braleno.sdk.models.InitResponse;
import com.braleno.sdk.util.MainThreadRunner;

import java.lang.ref.WeakReference;

public class AdInitThread extends Thread {
    private final InitResponse.NetworkConfig initConfig;
    /**
     * Held weakly so this thread does not keep the activity alive; get may return null by the time
     * run executes.
     */
    private final WeakReference<Activity> activityRef;
    private final boolean consent;
    private Looper looper;
    private Handler handler;
    /**
     * Set by notifyError and checked in run's finally block, so a failed init never enters the
     * looper.
     */
    private Throwable error;
    private InitListener listener;

    public AdInitThread(Activity activity, InitResponse.NetworkConfig initConfig, boolean consent) {
        this.activityRef = new WeakReference<Activity>(activity);
        this.initConfig = initConfig;
        this.consent = consent;
    }

    public void setListener(InitListener listener) {
        this.listener = listener;
    }

    /**
     * Runs on this thread from the idle handler. Quitting the looper lets Looper.loop in run
     * return so the thread can end. The listener is read again on the main thread in case it was
     * set to null meanwhile.
     */
    private void finishInit() {
        if (null != looper) {
            looper.quit();

            if (listener != null) {
                MainThreadRunner.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onSuccess(initConfig);
                        }
                    }
                });
            }
        }
    }

    private void notifyError(final Throwable throwable) {
        this.error = throwable;

        if (listener != null) {
            MainThreadRunner.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onFailure(initConfig, throwable);
                    }
                }
            });
        }
    }

    /**
     * The handler is bound to this thread's looper, so the delayed runnable and the idle handler
     * it adds both run here, not on the main thread.
     */
    private void scheduleQuit() {
        if (null == handler) {
            handler = new Handler(looper);
        }
        // After a delay, finish once this thread's message queue becomes idle
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                    @Override
                    public boolean queueIdle() {
                        finishInit();
                        return false;
                    }
                });
            }
        }, 1000);
    }

    @Override
    public void run() {
        Looper.prepare();
        looper = Looper.myLooper();

        boolean initialized = false;

        try {
            initialized = AdapterManager.initPartnerSdk(activityRef.get(), initConfig, consent);
            if (!initialized) {
                // A false result is turned into an exception so it takes the same notifyError path
                // as thrown errors.
                throw new IllegalStateException("No initialization logic found");
            }
        } catch (Throwable throwable) {
            notifyError(throwable);
        } finally {
            if (initialized && error == null) {
                scheduleQuit();
                Looper.loop();
            }
        }
    }

    public interface InitListener {
        void onSuccess(InitResponse.NetworkConfig initConfig);

        void onFailure(InitResponse.NetworkConfig initConfig, Throwable error);
    }
}
