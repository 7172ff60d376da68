/*
 * Renders a banner ad by loading the network entry's HTML into a CustomWebView. createView builds
 * the web view and starts the HTML load, bindView reports the ad as loaded, and each page load
 * reports it as visible. A click opens AMBrowser with the url and a key under which this adapter
 * was put in a static cache, so the browser can find it again through getInstance. pause, resume
 * and destroy are passed to the web view when getView returns one.
 */
package com.braleno.sdk.adapters2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.braleno.sdk.AMBannerSize;
import com.braleno.sdk.AMBrowser;
import com.braleno.sdk.adapters.ViewAd;
import com.braleno.sdk.models.AdResponse;
import com.braleno.sdk.models.AdType;
import com.braleno.sdk.util.Logger;
import com.braleno.sdk.util.WeakValueCache;
import com.braleno.sdk.views.CustomWebView;

public class WebBannerAdapter extends ViewAd {
    public final static String tag = WebBannerAdapter.class.getSimpleName();
    @Override
    protected View createView(Activity activity) {
        return createWebView(activity);
    }

    @Override
    protected void bindView(Activity activity, View view, AMBannerSize adSize) {
        setupView(activity, (CustomWebView) view, adSize);
    }

    public WebBannerAdapter(AdResponse.MediationNetwork network, int layoutId) {
        super(network, layoutId);
    }

    public boolean isInternal() {
        return true;
    }

    private static final WeakValueCache<Integer, WebBannerAdapter> instances = new WeakValueCache<>();
    public static WebBannerAdapter getInstance(Integer inst) {
        Logger.debug(tag, "Number of instances = " + instances.size());
        return instances.get(inst);
    }

    @Override
    public void pause() {
        CustomWebView webView = (CustomWebView) getView();
        if (webView != null) webView.onPause();
    }

    @Override
    public void resume() {
        CustomWebView webView = (CustomWebView) getView();
        if (webView != null) webView.onResume();
    }

    @Override
    public void destroy() {
        super.destroy();
        // super.destroy runs first, and the web view is destroyed only if getView still returns
        // one afterwards.
        CustomWebView webView = (CustomWebView) getView();
        if (webView != null) webView.destroy();
    }

    protected CustomWebView createWebView(Activity activity) {
        CustomWebView webView = new CustomWebView(activity);
        // The listener is attached before loadHtml so onPageLoaded for this load reaches
        // notifyVisible.
        webView.setListener(listener);
        // The markup comes straight from the network entry's content, so no request is made here.
        webView.loadHtml(null, getNetwork().content.html);
        return webView;
    }

    protected void setupView(Activity context, CustomWebView view, AMBannerSize adSize) {
        // Loaded is reported as soon as the view is bound, without waiting for the page;
        // visibility comes separately from onPageLoaded.
        notifyLoaded();
    }

    private final CustomWebView.WebViewListener listener = new CustomWebView.WebViewListener() {

        /**
         * Opens the url in the in-app browser
         *
         * @param url - the complete url
         * @return - always null
         */
        @Override
        public String onUrlClicked(String url) {
            CustomWebView view = (CustomWebView) getView();
            if (view != null) {
                Context context = view.getContext();

                // Inside the anonymous listener, hashCode resolves to the listener object and not
                // the adapter. The same value is used for both the cache key and the Intent extra,
                // so a lookup with the extra still finds this adapter.
                Integer hash = hashCode();
                instances.put(hash, WebBannerAdapter.this);
                Intent i = new Intent(context, AMBrowser.class);
                i.putExtra("extra_url", url);
                i.putExtra(AdType.class.getSimpleName(), AdType.BANNER);
                i.putExtra(tag, hash);
                context.startActivity(i);
                // A click is reported only when a view existed to start the browser from.
                notifyClicked();
            }
            return null;
        }

        @Override
        public void onPageLoaded(String url) {
            // Fires on every page load, so a reload of the view reports visible again.
            notifyVisible();
        }
    };
}
