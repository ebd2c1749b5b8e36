/*
 * Lets http and https links load inside the WebView and hands a URL with any other scheme to
 * CommonUtils.openInBrowser.
 */
package sdk.core.game.login.ui;

import android.app.Fragment;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.net.CommonUtils;

/**
 * 登录页（及实名认证页）的 WebViewClient：网页链接在弹窗内打开，其他协议（如快爆 app）交给系统
 */
public class LoginWebViewClient extends WebViewClient {
    public final Fragment fragment;

    public LoginWebViewClient(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            // Returning false lets the WebView load the page itself; returning true below means
            // the URL was dealt with outside it.
            return false;
        }
        CommonUtils.openInBrowser(fragment.getActivity(), url);
        return true;
    }
}
