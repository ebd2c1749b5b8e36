/*
 * Reads the heartbeat value saved under the current uid in the login-info preferences, with 0 as
 * the default. It reports that value with the game id and then starts the lifecycle listener;
 * manager.activity must already be set.
 */
package anti.addiction.ui;

import android.content.Context;

import app.net.CommonUtils;

/**
 * 查询用户的防沉迷状态：上报保存的心跳值，并开始监听页面
 */
public class FcmFetchRunnable implements Runnable {
    public final AddictionAuthManager manager;

    public FcmFetchRunnable(AddictionAuthManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        int beatValue = manager.activity.getSharedPreferences(CommonUtils.getLoginInfoName(), Context.MODE_PRIVATE)
                .getInt(manager.uid, 0);
        manager.reportEvent(manager.gameId, manager.uid, beatValue);
        manager.startFcmListener();
    }
}
