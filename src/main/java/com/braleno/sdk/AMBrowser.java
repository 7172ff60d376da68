package com.braleno.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.braleno.sdk.adapters2.WebBannerAdapter;

/**
 * In-app browser for clicked ad links. It opens the "extra_url" extra; links stay inside it.
 * When opened from a banner, that banner's adapter is paused until the browser closes.
 */
public class AMBrowser extends Activity {
    private WebView webView;
    private WebBannerAdapter bannerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("extra_url"));

        bannerAdapter = WebBannerAdapter.getInstance(getIntent().getIntExtra(WebBannerAdapter.tag, 0));
        if (bannerAdapter != null) bannerAdapter.pause();
    }

    @Override
    protected void onDestroy() {
        if (bannerAdapter != null) bannerAdapter.resume();
        webView.destroy();
        super.onDestroy();
    }
}
