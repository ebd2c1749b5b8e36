/*
 * Posts the heartbeat parameters, with the common parameters, to the given URL and acts as its own
 * callback. On success, the response and the token that was sent go to
 * AddictionAuthManager.handleResponse through MessageUtil. On failure it retries, counting
 * attempts in the manager's shared retryCount. After MAX_TRIES failed requests it resets the count
 * and reports the error with the account and full URL.
 */
package anti.addiction.ui;

import java.util.Map;

import app.net.CommonUtils;
import sdk.config.ApiConfig;
import sdk.thread.Logger;
import sdk.thread.MessageUtil;
import sdk.thread.RequestCallback;
import sdk.util.ErrorReporter;

/**
 * 上报在线时长到心跳接口，应答在主线程交给 AddictionAuthManager；失败时重试，仍失败则上报错误
 */
public class HeartbeatTask implements Runnable, RequestCallback {
    // 最多请求次数
    public static final int MAX_TRIES = 3;

    public final String url;
    public final Map<String, Object> params;
    public final String account;
    public final String fullUrl;

    public HeartbeatTask(String url, Map<String, Object> params, String account, String fullUrl) {
        this.url = url;
        this.params = params;
        this.account = account;
        this.fullUrl = fullUrl;
    }

    @Override
    public void run() {
        CommonUtils.postRequest(url, params, ApiConfig.buildCommonParams(), this);
    }

    @Override
    public void onSuccess(final String response) {
        // The token is read from the parameters that were sent, so the handler can match the
        // response to the request that produced it.
        final String token = String.valueOf(params.get("token"));
        MessageUtil.post(new Runnable() {
            @Override
            public void run() {
                AddictionAuthManager.InstanceHolder.instance.handleResponse(response, token);
            }
        });
    }

    @Override
    public void onFailure(int code, String message) {
        AddictionAuthManager manager = AddictionAuthManager.InstanceHolder.instance;
        Logger.info("fcm", "heartbeat failed " + code + " " + message);
        // The pre-increment counts this failure: failures one and two retry, and the third reaches
        // 3 and reports, so at most three requests go out.
        if (++manager.retryCount < MAX_TRIES) {
            run();
        } else {
            manager.retryCount = 0;
            ErrorReporter.reportError(account, fullUrl, code, message);
        }
    }

    @Override
    public void onFailure(String message) {
        // Failures that carry no code are reported as -1.
        onFailure(-1, message);
    }
}
