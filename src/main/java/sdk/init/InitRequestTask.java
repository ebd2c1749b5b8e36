/*
 * Sends the game init request. run signs the game id, a fixed orientation, the action name and the
 * current time, then posts them with the common parameters to InitController.initUrl. The reply
 * goes to an InitResponseCallback that holds this task.
 */
package sdk.init;

import app.net.CommonUtils;

import sdk.config.ApiConfig;
import sdk.thread.SignUtil;

import java.util.HashMap;
import java.util.Map;

public final class InitRequestTask implements Runnable {
    public final String gameId;
    public final InitController.Callback callback;

    public InitRequestTask(String gameId, InitController.Callback callback) {
        this.gameId = gameId;
        this.callback = callback;
    }

    @Override
    public void run() {
        final long timestamp = System.currentTimeMillis();
        final String action = "game/init";
        final String orientation = "0";
        // The same timestamp goes into the sign and the time field, so the two must stay in step.
        final String sign = SignUtil.generateSign(gameId, orientation, action, String.valueOf(timestamp));

        Map<String, Object> formParams = new HashMap<>();
        formParams.put("gameId", gameId);
        formParams.put("time", timestamp);
        formParams.put("sign", sign);

        CommonUtils.postRequest(
                InitController.initUrl,
                formParams,
                ApiConfig.buildCommonParams(),
                new InitResponseCallback(this)
        );
    }
}
