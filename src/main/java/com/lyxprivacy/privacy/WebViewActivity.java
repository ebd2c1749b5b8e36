/*
 * Loads the page named by the "URL" extra into a WebView taken from the privacy web view layout.
 */
package com.lyxprivacy.privacy;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evdazo.jeweldropdom.mylib.R;

/**
 * 显示用户协议 / 隐私政策页面，地址由 extra "URL" 传入
 */
public class WebViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy_activity_privacywebview);
        WebView webView = findViewById(R.id.webview);
        // 页内链接仍在本页打开
        webView.setWebViewClient(new WebViewClient());
        // getStringExtra returns null when the extra is missing, so the caller must always set
        // "URL".
        webView.loadUrl(getIntent().getStringExtra("URL"));
    }
}
