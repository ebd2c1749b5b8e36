package anti.addiction.ui;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import app.net.CommonUtils;

/**
 * 实名认证页的 WebChromeClient：网页的 alert 以 Toast 显示
 */
public class AuthChromeClient extends WebChromeClient {
    public final AuthWebDialog dialog;

    public AuthChromeClient(AuthWebDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        CommonUtils.showToast(dialog.getActivity(), message);
        result.confirm();
        return true;
    }
}
