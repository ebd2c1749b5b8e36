package sdk.core.game.login.ui;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import app.net.CommonUtils;

/**
 * 登录页的 WebChromeClient：网页的 alert 以 Toast 显示
 */
public final class LoginWebChromeClient extends WebChromeClient {
    public final LoginWebFragment fragment;

    public LoginWebChromeClient(LoginWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        CommonUtils.showToast(fragment.getActivity(), message);
        result.confirm();
        return true;
    }
}
