/*
 * Handles the check of a saved login. Success follows the normal LoginResultHandler success path;
 * every failure clears currentUser and reports null. callback must implement FcmSessionCallback,
 * because both paths cast it.
 */
package sdk.union.game.login;

import android.app.Activity;

import com.m3839.union.fcm.callback.FcmSessionCallback;

import sdk.core.game.login.model.BannedInfo;
import sdk.thread.Logger;
import sdk.union.game.init.callback.SessionCallback;

/**
 * 初始化后校验已保存的登录：成功时与登录成功相同（刷新登录态、启动防沉迷），再告知游戏当前用户
 */
public final class SavedLoginCallback extends LoginResultHandler {
    public final SessionCallback callback;
    public final Activity activity;

    public SavedLoginCallback(LoginManager manager, SessionCallback callback, Activity activity) {
        // Reads currentUser.nick, so the manager must already hold a saved user when this is
        // built.
        super(manager, manager.currentUser.nick);
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        // 不是游戏发起的登录，结果只经 onLoginChecked 告知
        manager.listener = null;
        super.onSuccess();
        ((FcmSessionCallback) callback).onLoginChecked(manager.currentUser);
    }

    @Override
    public void onError(int code, String message) {
        Logger.info("Login", "saved login " + code + ": " + message);
        manager.currentUser = null;
        ((FcmSessionCallback) callback).onLoginChecked(null);
    }

    @Override
    public void onResult(int code, BannedInfo info) {
        // A banned result is handled as an error and uses the ban message as its text.
        onError(code, info.message);
    }
}
