/*
 * Handles the grant reply for a fresh login on the shared LoginManager. onSuccess replaces stored
 * login data with the new user's nick, token, state and a timestamp in seconds, reports 100,
 * restarts anti-addiction for the user and posts PostLoginTask. onError clears the user and
 * reports 2001, and onResult logs out and shows the banned tip.
 */
package sdk.union.game.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.net.CommonUtils;

import anti.addiction.ui.AddictionAuthManager;

import sdk.core.game.login.model.BannedInfo;
import sdk.core.game.login.api.LoginApi;

import sdk.thread.Logger;
import sdk.thread.MessageUtil;

public class LoginResultHandler implements LoginApi.LoginCallback {
    public final LoginManager manager;
    public final String nick;

    public LoginResultHandler(LoginManager manager, String nick) {
        this.manager = manager;
        this.nick = nick;
    }

    @Override
    public void onSuccess() {
        // 1. 保存登录状态
        CommonUtils.clearLoginInfo(manager.activity.getApplicationContext());
        // Stored data was cleared just above, so only the new user's values remain; commit writes
        // synchronously.
        CommonUtils.saveNick(manager.activity.getApplicationContext(), nick);
        Context applicationContext = manager.activity.getApplicationContext();
        String accessToken = manager.currentUser.accessToken;
        SharedPreferences.Editor editor = applicationContext.getSharedPreferences(CommonUtils.getLoginInfoName(), Context.MODE_PRIVATE)
                .edit();
        editor.putString("accessToken", accessToken);
        editor.commit();
        CommonUtils.saveState(manager.activity.getApplicationContext(), CommonUtils.buildSign(manager.currentUser));
        // Seconds, not milliseconds: the current time divided by 1000.
        CommonUtils.saveTimestamp(manager.activity.getApplicationContext(), System.currentTimeMillis() / 1000);

        // 2. 通知监听器
        manager.notifyListener(true, 100);

        // 3. 处理防沉迷状态
        if (TextUtils.isEmpty(manager.lastUserId) ||
                TextUtils.equals(manager.lastUserId, manager.currentUser.uid)) {
            // 不需要停止防沉迷
        } else {
            // Reached only when an earlier uid exists and differs from the new one; a first login
            // or the same uid skips this stop.
            AddictionAuthManager.InstanceHolder.instance.stop();
        }

        // 重置计时器并启动防沉迷
        AddictionAuthManager.InstanceHolder.instance.resetBeat();
        Logger.info("lastUserId = " + manager.lastUserId + ", current userid = " + manager.currentUser.uid);

        AddictionAuthManager.InstanceHolder.instance.start(manager.activity, manager.currentUser);
        // Recorded after start so the next login can detect a user switch.
        manager.lastUserId = manager.currentUser.uid;

        // 投递登录后续任务
        MessageUtil.post(new PostLoginTask(this));
    }

    @Override
    public void onError(int code, String message) {
        manager.currentUser = null;
        manager.notifyListener(false, 2001);
        Logger.info("Login", message);
    }

    @Override
    public void onResult(int code, BannedInfo info) {
        // On a banned reply, stored login data is cleared before the tip is shown.
        manager.logout(manager.activity);
        manager.showBannedTip(manager.activity, info);
    }
}
