/*
 * LoginListenerAdapter implements this to forward results to the game's SessionCallback.
 */
package sdk.union.game.login.listener;

import sdk.core.game.login.model.LoginRequest;

/**
 * 登录结果监听
 */
public interface LoginListener {
    void onLoginResult(boolean success, int code, LoginRequest user);
}
