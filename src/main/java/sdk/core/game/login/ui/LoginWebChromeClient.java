/*
 * Replaces the WebView's JavaScript alert dialog with a toast on the fragment's activity.
 */
package sdk.core.game.login.ui;

import android.app.Fragment;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import app.net.CommonUtils;

/**
 * 登录页（及实名认证页）的 WebChromeClient：网页的 alert 以 Toast 显示
 */
public class LoginWebChromeClient extends WebChromeClient {
    public final Fragment fragment;

    public LoginWebChromeClient(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        CommonUtils.showToast(fragment.getActivity(), message);
        // Confirming the result and returning true tells the WebView the alert was handled, so the
        // page's script resumes without a native dialog.
        result.confirm();
        return true;
    }
}
