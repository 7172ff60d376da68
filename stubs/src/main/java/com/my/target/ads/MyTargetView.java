// Stand-in for the myTarget SDK: only the members this project's adapters call; not the real library.
package com.my.target.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.my.target.common.CustomParams;

public class MyTargetView extends FrameLayout {

    /** The view built last, so a test can reach its listener. */
    public static MyTargetView last;

    private final CustomParams customParams = new CustomParams();
    public int slotId;
    public MyTargetViewListener listener;

    public interface MyTargetViewListener {
        void onLoad(MyTargetView view);

        void onNoAd(String reason, MyTargetView view);

        void onClick(MyTargetView view);
    }

    public MyTargetView(Context context) {
        super(context);
        last = this;
    }

    public CustomParams getCustomParams() {
        return customParams;
    }

    public void init(int slotId, boolean flag) {
        this.slotId = slotId;
    }

    public void setListener(MyTargetViewListener listener) {
        this.listener = listener;
    }

    /** Calls onLoad on the main thread. */
    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLoad(MyTargetView.this);
                }
            }
        });
    }

    public void start() {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
