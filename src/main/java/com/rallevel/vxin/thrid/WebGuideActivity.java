/*
 * Shows a web page whose URL and title come from the launching intent, inside the base activity's
 * title bar with a back label and with the menu button and right-hand text menu hidden.
 */
package com.rallevel.vxin.thrid;

import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.base.BaseActivity;

public class WebGuideActivity extends BaseActivity {

    private WebView webView;

    @Override
    public void handleMessage(Message msg) {

    }

    /**
     * The base's view hook; the page is set up there.
     */
    @Override
    public void initView() {
        setupWebView();
    }

    @Override
    public void setupWebView() {
        String url = getIntent().getStringExtra("url");
        String title = getIntent().getStringExtra("title");
        backTextView.setText("返回");
        titleView.setText(title);
        menuButton.setVisibility(View.GONE);
        rightTextMenuLayout.setVisibility(View.GONE);
        webView = (WebView) findViewById(R.id.webview);
        WebSettings settings = webView.getSettings();

        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(false);
        settings.setDisplayZoomControls(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // A plain WebViewClient keeps clicked links loading inside this WebView rather than
        // handing them to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }

    @Override
    public int getLayoutId() {
        // This layout must contain the webview id that setupWebView looks up.
        return R.layout.activity_web;
    }

    @Override
    public void onClickEvent(View view) {

    }

    @Override
    public void onInitData() {

    }

    @Override
    public void onSaveState() {

    }

    @Override
    public void onRefresh2() {

    }

    @Override
    public void onLoadData() {

    }
}
