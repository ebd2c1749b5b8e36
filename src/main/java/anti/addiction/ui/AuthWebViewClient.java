package anti.addiction.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.net.CommonUtils;

/**
 * 实名认证页的 WebViewClient：网页链接在弹窗内打开，其他协议交给系统
 */
public class AuthWebViewClient extends WebViewClient {
    public final AuthWebDialog dialog;

    public AuthWebViewClient(AuthWebDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        }
        CommonUtils.openInBrowser(dialog.getActivity(), url);
        return true;
    }
}
