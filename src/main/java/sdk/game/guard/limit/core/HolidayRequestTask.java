/*
 * Fetches the holiday calendar. run opens a connection to the fcm/holiday endpoint and passes it
 * to CommonUtils.handleResponse together with a HolidayResponseCallback that points back to this
 * task, so every outcome can reach this task's HolidayCallback.
 */
package sdk.game.guard.limit.core;

import android.app.Activity;

import app.net.CommonUtils;
import sdk.config.ApiConfig;
import sdk.game.guard.limit.core.callback.HolidayCallback;
import sdk.game.guard.limit.core.callback.HolidayResponseCallback;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * 拉取节假日日历并存入数据库，在 TaskExecutor 上运行
 */
public final class HolidayRequestTask implements Runnable {
    public final Activity activity;
    public final HolidayCallback callback;

    public HolidayRequestTask(Activity activity, HolidayCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void run() {
        HolidayResponseCallback responseCallback = new HolidayResponseCallback(this);
        HttpURLConnection connection = null;
        try {
            connection = CommonUtils.openConnection(ApiConfig.buildUrl("fcm/holiday"));
            CommonUtils.handleResponse(connection, responseCallback);
        } catch (IOException e) {
            // An IOException while opening or reading the connection becomes code -4001 through
            // the same callback, so the caller gets it on the main thread like any other failure.
            responseCallback.onFailure(-4001, "网络连接异常");
        } finally {
            // This runs on success and failure alike; connection is still null here if
            // openConnection threw.
            CommonUtils.disconnectQuietly(connection);
        }
    }
}
