/*
 * Keeps link navigation inside the given WebView: each URL the page tries to open is loaded into
 * the same view, and returning true marks the navigation as handled here.
 */
package com.rallevel.vxin.contacts.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class HomePageWebViewClient extends WebViewClient {
    final EditHomePageActivity activity;


    HomePageWebViewClient(EditHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView,
                                            String paramString) {
        webView.loadUrl(paramString); // 当打开新链接时，使用当前的 WebView
        // 不会使用系统浏览器
        return true;
    }
}
