/*
 * Gives web pages two methods they can call from JavaScript. WebView calls these methods on its
 * own background thread, so both log and then move their work to the main thread. loginSuccess
 * passes the page's user fields to LoginManager.login. authSuccess dismisses the authentication
 * dialogs and restarts the anti-addiction check for the current user in the stored activity.
 */
package sdk.core.game.login.bridge;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import anti.addiction.ui.AddictionAuthManager;
import sdk.thread.Logger;
import sdk.thread.MessageUtil;
import sdk.union.game.login.LoginManager;

/**
 * 网页登录页与实名认证页的 JS 接口 HykbJsInterface
 */
public class JsBridge {
    public final Activity activity;

    public JsBridge(Activity activity) {
        this.activity = activity;
    }

    // 登录页：把登录用户交给 SDK
    @JavascriptInterface
    public void loginSuccess(final String uid, final String nick, final String type, final String token) {
        // Only the uid is logged, not the token.
        Logger.info("js", "loginSuccess uid=" + uid);
        MessageUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                LoginManager.InstanceHolder.instance.login(uid, nick, type, token);
            }
        });
    }

    // 实名认证页：认证完成，关闭认证弹窗并重新查询防沉迷状态
    @JavascriptInterface
    public void authSuccess() {
        Logger.info("js", "authSuccess");
        MessageUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AddictionAuthManager manager = AddictionAuthManager.InstanceHolder.instance;
                // The authentication dialogs are dismissed before the check restarts.
                manager.dismissAuthDialogs();
                manager.start(activity, LoginManager.InstanceHolder.instance.currentUser);
            }
        });
    }
}
