/*
 * Extends SessionCallback with one extra callback, for the login check that follows
 * initialisation.
 */
package com.m3839.union.fcm.callback;

import sdk.core.game.login.model.LoginRequest;
import sdk.union.game.init.callback.SessionCallback;

public interface FcmSessionCallback extends SessionCallback {
    // 初始化后的登录态检查：已登录的用户，没有时为 null
    void onLoginChecked(LoginRequest user);
}
