/*
 * 替身：Unity 引擎的 UnityPlayerActivity（游戏页面）。
 * 只做游戏脚本对本 SDK 做的事：用游戏 id 和游戏的回调初始化 SDK，
 * 没有已登录的用户时开始登录；其余回调只记日志（真实游戏由 Unity 脚本接收）。
 */
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

import com.m3839.union.fcm.callback.FcmSessionCallback;

import sdk.core.game.login.model.LoginRequest;
import sdk.init.GameSession;
import sdk.thread.Logger;
import sdk.union.game.login.LoginManager;

/**
 * Overrides only onCreate, whereas Unity's own UnityPlayerActivity also passes onPause, onResume,
 * onDestroy and other lifecycle events on to mUnityPlayer.
 */
public class UnityPlayerActivity extends Activity {
    private static final String TAG = "Unity";

    public UnityPlayer mUnityPlayer;

    // 游戏的回调
    private final FcmSessionCallback callback = new FcmSessionCallback() {
        @Override
        public void onLoginChecked(LoginRequest user) {
            if (user == null) {
                LoginManager.InstanceHolder.instance.startLoginWithCallback(UnityPlayerActivity.this, this);
            } else {
                Logger.info(TAG, "onLoginChecked " + user);
            }
        }

        @Override
        public void onInitError(int code, String message) {
            Logger.info(TAG, "onInitError " + code + " " + message);
        }

        @Override
        public void onLoginResult(boolean success, int code, LoginRequest user) {
            Logger.info(TAG, "onLoginResult " + success + " " + code + " " + user);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        GameSession.InstanceHolder.instance.init(this, "27085", 1, callback);
    }
}
