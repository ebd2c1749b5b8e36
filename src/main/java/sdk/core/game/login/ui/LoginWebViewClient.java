package sdk.core.game.login.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.net.CommonUtils;

/**
 * 登录页的 WebViewClient：网页链接在弹窗内打开，其他协议（如快爆 app）交给系统
 */
public final class LoginWebViewClient extends WebViewClient {
    public final LoginWebFragment fragment;

    public LoginWebViewClient(LoginWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        }
        CommonUtils.openInBrowser(fragment.getActivity(), url);
        return true;
    }
}
