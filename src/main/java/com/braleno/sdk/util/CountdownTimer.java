package com.braleno.sdk.util;

/**
 * Repeating timer on the main thread: once started, onTick runs every period (the first tick one
 * period after start) until pause or stop. start after pause or stop ticks again.
 */
public class CountdownTimer {

    public interface TickListener {
        void onTick();
    }

    private final TickListener listener;
    private final int periodMs;
    private String name;
    private volatile boolean running;

    /**
     * The next tick is queued before onTick runs, so a pause or stop inside onTick removes it.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (running) {
                MainThreadRunner.postDelayed(this, periodMs);
                listener.onTick();
            }
        }
    };

    public CountdownTimer(TickListener listener, int periodMs) {
        this.listener = listener;
        this.periodMs = periodMs;
    }

    /**
     * A label for debugging.
     */
    public void setName(String name) {
        this.name = name;
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * Does nothing while already running.
     */
    public synchronized void start() {
        if (!running) {
            running = true;
            MainThreadRunner.postDelayed(tick, periodMs);
        }
    }

    public synchronized void pause() {
        running = false;
        MainThreadRunner.getHandler().removeCallbacks(tick);
    }

    /**
     * Same as pause: BannerAd starts its refresh timer again after stopping it.
     */
    public synchronized void stop() {
        pause();
    }
}
