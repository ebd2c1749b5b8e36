/*
 * Gives the real-name authentication web dialog the login page's WebChromeClient behaviour,
 * unchanged.
 */
package anti.addiction.ui;

import sdk.core.game.login.ui.LoginWebChromeClient;

/**
 * 实名认证页的 WebChromeClient，与登录页相同
 */
public class AuthChromeClient extends LoginWebChromeClient {

    public AuthChromeClient(AuthWebDialog dialog) {
        super(dialog);
    }
}
