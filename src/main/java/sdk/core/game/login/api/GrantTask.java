/*
 * Builds the signed user/grant request for one game and posts it, with ApiConfig's common
 * parameters, to LoginApi.grantPath. The reply goes to a GrantResponseHandler that holds this
 * task's game id, request and callback.
 */
package sdk.core.game.login.api;

import java.util.HashMap;
import java.util.Map;

import sdk.thread.SignUtil;
import sdk.config.ApiConfig;
import sdk.core.game.login.model.LoginRequest;
import app.net.CommonUtils;

public final class GrantTask implements Runnable {
    public final String gameId;
    public final LoginRequest request;
    public final LoginApi.LoginCallback callback;

    public GrantTask(String gameId, LoginRequest request, LoginApi.LoginCallback callback) {
        this.gameId = gameId;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void run() {
        // One millisecond timestamp feeds both the signature and the time parameter, so the two
        // always match.
        long time = System.currentTimeMillis();
        String sign = SignUtil.generateSign(gameId, request.uid, "user/grant", String.valueOf(time));

        Map<String, Object> params = new HashMap<>();
        params.put("gameId", gameId);
        params.put("time", time);
        params.put("sign", sign);

        CommonUtils.postRequest(LoginApi.grantPath, params, ApiConfig.buildCommonParams(), new GrantResponseHandler(this));
    }
}
