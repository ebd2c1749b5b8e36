/*
 * Gives the real-name authentication web dialog the login page's URL handling, unchanged.
 */
package anti.addiction.ui;

import sdk.core.game.login.ui.LoginWebViewClient;

/**
 * 实名认证页的 WebViewClient，与登录页相同
 */
public class AuthWebViewClient extends LoginWebViewClient {

    public AuthWebViewClient(AuthWebDialog dialog) {
        super(dialog);
    }
}
