/*
 * Shows HTML creatives in a WebView whose client stops every navigation and hands the URL to a
 * listener, and reports each finished page load the same way. The client reads the listener field
 * on every callback, so setListener can be called before or after init without losing later
 * events.
 */
package com.braleno.sdk.views;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView for the SDK's HTML creatives. Link clicks and page loads go to the listener.
 */
public class CustomWebView extends WebView {
    private WebViewListener listener;

    public CustomWebView(Context context) {
        super(context);
        init();
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (listener != null) {
                    listener.onUrlClicked(url);
                }
                // Returning true keeps the WebView from navigating even when no listener is set;
                // the String that onUrlClicked returns is ignored.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (listener != null) {
                    listener.onPageLoaded(url);
                }
            }
        });
    }

    public void setListener(WebViewListener listener) {
        this.listener = listener;
    }

    public void loadHtml(String baseUrl, String html) {
        // The base URL is what relative links and resources inside the HTML resolve against.
        loadDataWithBaseURL(baseUrl, html, "text/html", "UTF-8", null);
    }

    public interface WebViewListener {
        String onUrlClicked(String url);

        void onPageLoaded(String url);
    }
}
