/*
 * Hosts a WebView that loads the identity verification page for the user that LoginManager
 * currently holds. The page gets a JS bridge, a transparent background and an immersive
 * full-screen window, and pressing back closes the dialog. The dialog registers with the manager's
 * webDialogRef in onCreate; onDestroy clears the WebView's data, destroys it and drops that
 * reference.
 */
package anti.addiction.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;

import app.net.CommonUtils;
import sdk.util.SdkConfig;
import sdk.config.ApiConfig;
import sdk.ui.base.BaseDialogFragment;
import sdk.init.GameSession;
import sdk.union.game.login.LoginManager;
import sdk.core.game.login.model.LoginRequest;
import sdk.core.game.login.bridge.JsBridge;

public class AuthWebDialog extends BaseDialogFragment {

    public WebView webView;

    @Override
    public String getLayoutName() {
        return "hykb_addiction_auth_web_dialog_fragment";
    }

    @Override
    public void initViews(View view) {
        webView = view.findViewById(CommonUtils.getViewId(getActivity(), "webView"));
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void initParams() {
    }

    @Override
    public void bindData() {
        // Shared WebView settings are applied first, then the background is made transparent so
        // the page's own layout shows through.
        CommonUtils.configureWebView(webView);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.getBackground().setAlpha(0);
        webView.setWebChromeClient(new AuthChromeClient(this));
        webView.setWebViewClient(new AuthWebViewClient(this));
        JsBridge bridge = new JsBridge(getActivity());
        // The page can call the bridge under the name HykbJsInterface.
        webView.addJavascriptInterface(bridge, "HykbJsInterface");
        // The user comes from LoginManager, not from AddictionAuthManager, and must be non-null
        // before bindData runs.
        LoginRequest currentUser = LoginManager.InstanceHolder.instance.currentUser;
        // ApiConfig.isTestServer picks the host; the query takes orientation, game id, uid, type
        // and token, in that order.
        String url = String.format(ApiConfig.isTestServer
                        ? "http://t.gamehub.example/sdk/idcard.php?orientaion=%s&gameId=%s&uid=%s&type=%s&token=%s"
                        : "https://www.gamehub.example/sdk/idcard.php?orientaion=%s&gameId=%s&uid=%s&type=%s&token=%s",
                SdkConfig.orientation, SdkConfig.gameId, currentUser.uid, currentUser.type, currentUser.token);
        webView.loadUrl(url);
    }

    @Override
    public void setImmersive() {
        Window window = getDialog().getWindow();
        // Sticky immersive mode keeps the status and navigation bars hidden while the page is
        // shown.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    @Override
    public boolean isBackEnabled() {
        // Back closes the dialog, allowing state loss, and logs event 2008 before returning true.
        dismissAllowingStateLoss();
        GameSession.InstanceHolder.instance.logEvent(2008, "防沉迷弹窗的关闭");
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AddictionAuthManager.InstanceHolder.instance.setWebDialogRef(this);
    }

    @Override
    public void onDestroy() {
        // The cache, form data and history are cleared before destroy, because the WebView cannot
        // be used after it is destroyed.
        webView.clearCache(true);
        webView.clearFormData();
        webView.clearHistory();
        webView.destroy();
        AddictionAuthManager manager = AddictionAuthManager.InstanceHolder.instance;
        if (null != manager.webDialogRef) {
            manager.webDialogRef.clear();
            manager.webDialogRef = null;
        }
        super.onDestroy();
    }
}
