/*
 * InitListener calls onInitError, and LoginListenerAdapter forwards onLoginResult.
 */
package sdk.union.game.init.callback;

import sdk.core.game.login.model.LoginRequest;

/**
 * 游戏接入方的回调
 */
public interface SessionCallback {
    void onInitError(int code, String message);

    void onLoginResult(boolean success, int code, LoginRequest user);
}
