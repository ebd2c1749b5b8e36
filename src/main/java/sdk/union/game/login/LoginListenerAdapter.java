/*
 * Passes success, code and user unchanged from a LoginListener call to the game's SessionCallback;
 * when callback is null the result is dropped without notice.
 */
package sdk.union.game.login;

import sdk.core.game.login.model.LoginRequest;
import sdk.union.game.init.callback.SessionCallback;
import sdk.union.game.login.listener.LoginListener;

/**
 * 把登录结果转交给游戏的 SessionCallback
 */
public final class LoginListenerAdapter implements LoginListener {
    public final LoginManager manager;
    public final SessionCallback callback;

    public LoginListenerAdapter(LoginManager manager, SessionCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onLoginResult(boolean success, int code, LoginRequest user) {
        if (callback != null) {
            callback.onLoginResult(success, code, user);
        }
    }
}
