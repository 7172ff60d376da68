/*
 * Base for banner-style mediated ads that render into an Android View. load creates the view
 * through createView if needed and binds it at the banner size, so setBannerSize must be called
 * before startAd. getContainer wraps that view in a FrameLayout that the host can add to its
 * layout. destroy detaches and drops both, after which a later getContainer builds a fresh view.
 */
package com.braleno.sdk.adapters;

import android.app.Activity;
import android.support.annotation.CallSuper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.braleno.sdk.AMBannerSize;
import com.braleno.sdk.models.AdResponse;

public abstract class ViewAd<T extends View> extends MediatedAd {
    private final int layoutId;
    private AMBannerSize bannerSize;
    private T view;
    private FrameLayout container;

    public ViewAd(AdResponse.MediationNetwork network, int layoutId) {
        super(network);
        this.layoutId = layoutId;
    }

    protected final T getView() {
        return view;
    }

    protected abstract T createView(Activity activity);

    protected abstract void bindView(Activity activity, T view, AMBannerSize size);

    public final ViewGroup getContainer(Activity activity) {
        // The FrameLayout wrapper is created when no container exists, around the view that load
        // may already have created and bound. Until destroy, later calls return the same container.
        if (container == null) {
            if (view == null) {
                view = createView(activity);
            }
            // The wrapper uses the application context, while the wrapped view comes from
            // createView with the activity.
            container = new FrameLayout(activity.getApplicationContext());
            container.addView(view);
        }

        return container;
    }

    public final void setBannerSize(AMBannerSize size) {
        bannerSize = size;
    }

    public final AMBannerSize getBannerSize() {
        return bannerSize;
    }

    @Override
    protected final void load(Activity activity) {
        if (view == null) {
            view = createView(activity);
        }

        // The view is created before this check, so a missing size still leaves a created view
        // that the next attempt reuses.
        if (bannerSize == null) {
            throw new IllegalStateException("Banner size is 'null'!");
        }

        bindView(activity, view, bannerSize);
    }

    @Override
    @CallSuper
    public synchronized void destroy() {
        super.destroy();

        if (container != null) {
            container.removeAllViews();
            // The container is taken out of its parent so the host layout no longer shows a
            // destroyed ad.
            ViewParent parent = container.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(container);
            }
            container = null;
        }

        if (view != null) {
            view = null;
        }
    }
}
