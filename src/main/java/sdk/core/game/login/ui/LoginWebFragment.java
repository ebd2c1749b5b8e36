/*
 * Shows the login page in a full-screen, transparent WebView dialog and ties the dialog's lifetime
 * to LoginManager. onCreate registers this dialog with LoginManager. initListeners configures the
 * WebView, sets the chrome and page clients and a JavaScript bridge, then loads the login URL
 * built from SdkConfig. Back press closes the dialog and reports failure 2003, and onDestroy wipes
 * WebView data and clears LoginManager's references.
 */
package sdk.core.game.login.ui;

import android.app.DialogFragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import java.lang.ref.WeakReference;

import sdk.ui.base.BaseDialogFragment;
import sdk.util.SdkConfig;
import sdk.config.ApiConfig;
import sdk.union.game.login.LoginManager;
import sdk.core.game.login.bridge.JsBridge;
import app.net.CommonUtils;

public class LoginWebFragment extends BaseDialogFragment {
    public WebView webView;

    @Override
    public String getLayoutName() {
        return "hykb_login_web_fragment";
    }

    @Override
    public void initParams() {
    }

    @Override
    public void initViews(View view) {
        // The view id is looked up by name at run time through CommonUtils.
        webView = view.findViewById(CommonUtils.getViewId(getActivity(), "webView"));
    }

    @Override
    public void bindData() {
    }

    @Override
    public boolean isBackEnabled() {
        // Dismissing with state loss allowed keeps the dismissal from failing when the activity
        // has already saved its state; 2003 is the same failure code AuthorizeFragment sends for a
        // result that is not success.
        dismissAllowingStateLoss();
        LoginManager.InstanceHolder.instance.notifyListener(false, 2003);
        return true;
    }

    @Override
    public void initListeners() {
        CommonUtils.configureWebView(webView);
        // Both the view colour and its background drawable's alpha are cleared, so the page draws
        // over whatever lies beneath.
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.getBackground().setAlpha(0);
        webView.setWebChromeClient(new LoginWebChromeClient(this));
        webView.setWebViewClient(new LoginWebViewClient(this));
        // Page scripts reach the bridge under the name HykbJsInterface.
        webView.addJavascriptInterface(new JsBridge(getActivity()), "HykbJsInterface");
        String url;
        if (ApiConfig.isTestServer) {
            url = "http://test.login.example/sdk/login.php?orientaion=%s&gid=%s&key=%s&version=%s";
        } else {
            url = "https://login.example/sdk/login.php?orientaion=%s&gid=%s&key=%s&version=%s";
        }
        // Fills the four placeholders in order: orientation, game id, key and SDK version.
        url = String.format(url, SdkConfig.orientation, SdkConfig.gameId,
                "YOUR_SDK_KEY", SdkConfig.getSdkVersion());
        webView.loadUrl(url);
    }

    @Override
    public void setImmersive() {
        // Immersive sticky full screen with the navigation bar hidden.
        getDialog().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoginManager.InstanceHolder.instance.setWebDialog(this);
    }

    @Override
    public void onDestroy() {
        // Cache, form data and history are cleared before destroy(), because a WebView must not be
        // used once it is destroyed.
        webView.clearCache(true);
        webView.clearFormData();
        webView.clearHistory();
        webView.destroy();
        LoginManager loginManager = LoginManager.InstanceHolder.instance;
        WeakReference<DialogFragment> webDialogRef = loginManager.webDialogRef;
        // The dialog reference and webFragment are cleared only when a dialog reference is held;
        // otherwise webFragment is left as it is.
        if (webDialogRef != null) {
            webDialogRef.clear();
            loginManager.webDialogRef = null;
            loginManager.webFragment = null;
        }
        super.onDestroy();
    }
}
