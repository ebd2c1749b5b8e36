/*
 * Process-wide singleton reached through InstanceHolder. init stores the activity and game
 * callback, fills the static SdkConfig fields and queues the init request on TaskExecutor, and
 * errors from that request come back through InitListener. start later passes the result of the
 * saved-login check to games whose callback implements FcmSessionCallback.
 */
package sdk.init;

import android.app.Activity;

import com.m3839.union.fcm.callback.FcmSessionCallback;

import java.util.concurrent.atomic.AtomicBoolean;

import sdk.core.game.login.model.LoginRequest;
import sdk.thread.Logger;
import sdk.thread.TaskExecutor;
import sdk.union.game.init.callback.SessionCallback;
import sdk.util.SdkConfig;

/**
 * SDK 入口：初始化与会话状态
 */
public final class GameSession {
    public GameInfo gameInfo;
    public final AtomicBoolean initialized = new AtomicBoolean();
    public Activity activity;
    public SessionCallback callback;

    public static class InstanceHolder {
        public static final GameSession instance = new GameSession();
    }

    public void init(Activity activity, String gameId, int orientation, SessionCallback callback) {
        this.activity = activity;
        this.callback = callback;
        // Cleared before the request is queued, so a repeated init starts again from the
        // not-initialized state.
        initialized.set(false);
        SdkConfig.gameId = gameId;
        SdkConfig.orientation = orientation;
        SdkConfig.context = activity.getApplicationContext();
        SdkConfig.packageName = activity.getPackageName();
        SdkConfig.policyText = "根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》，游戏需连接网络进行实名认证与防沉迷校验。";
        SdkConfig.warmTip = "网络连接失败，请检查网络后重新进入游戏。";
        TaskExecutor.execute(new InitRequestTask(gameId, new InitListener(this, activity, callback)));
    }

    // 告知游戏登录态检查结果，user 为 null 表示没有已登录的用户
    public void start(LoginRequest user) {
        // Games whose callback does not implement FcmSessionCallback get no notice here.
        if (callback instanceof FcmSessionCallback) {
            ((FcmSessionCallback) callback).onLoginChecked(user);
        }
    }

    public void logEvent(int code, String message) {
        Logger.info("event", code + " " + message);
    }
}
