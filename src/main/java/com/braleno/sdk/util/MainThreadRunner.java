/*
 * Runs work on the Android main thread through one lazily created Handler on the main looper. post
 * and postDelayed queue runnables and ignore null. runAndGet returns a value computed on the main
 * thread, blocking a background caller until it arrives.
 */
package com.braleno.sdk.util;

import android.os.Handler;
import android.os.Looper;

public class MainThreadRunner {
	/**
	 * Upper bound for runAndGet's wait. With 20 ms sleeps, that is about 25 polls before the
	 * timeout exception.
	 */
	private static int timeoutMs = 500;
	private static Object lock;
	private static Handler mainHandler;

	static {
		if (Looper.getMainLooper() == Looper.myLooper())
			lock = new Object();
		else
			post(new Runnable() {
				@Override
				public void run() {
					synchronized (MainThreadRunner.class) {
						lock = new Object();
					}
				}
			});
	}

	public static void post(Runnable runnable) {
		postDelayed(runnable, 0);
	}

	public static void postDelayed(Runnable runnable, long delay) {
		if (runnable != null) {
			getHandler().postDelayed(runnable, delay);
		}
	}

	public interface ResultSupplier<T> {
		T get();
	}

	public static <T> T runAndGet(final ResultSupplier<T> supplier) {
		T value = null;
		// A null supplier yields null. On the main thread the supplier runs inline, because
		// posting and then waiting there would block the very queue that must run it.
		if (supplier == null) {} else if (Looper.getMainLooper().getThread() == Thread
				.currentThread()) {
			value = supplier.get();
		} else {
			final long endTime = System.currentTimeMillis() + timeoutMs;
			final Object[] result = new Object[1];

			post(new Runnable() {
				@Override
				public void run() {
					result[0] = supplier.get();
				}
			});

			// A null result looks the same as one not yet produced, so a supplier that returns
			// null ends in the timeout exception. Interrupts are swallowed and polling continues.
			while (result[0] == null) {
				if (System.currentTimeMillis() < endTime) {
					try {
						Thread.sleep(20);
					} catch (InterruptedException ignored) {}
				} else {
					throw new IllegalStateException(
							"Error running code on UI thread - timeout"
							);
				}
			}
			value = (T) result[0];
		}
		return value;
	}

	public static boolean isMainThread() {
		return Thread.currentThread() == Looper.getMainLooper().getThread();
	}

	/**
	 * Synchronized so that concurrent first callers share one Handler.
	 */
	public synchronized static Handler getHandler() {
		if (mainHandler == null) {
			mainHandler = new Handler(Looper.getMainLooper());
		}
		return mainHandler;
	}
}
