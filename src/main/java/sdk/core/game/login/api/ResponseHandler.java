/*
 * Parses the reply of the token exchange for an AccessTokenTask, stores the token on the task's
 * LoginRequest, and notifies the callback on the main thread. Every failure path, whether a bad
 * code, a parse error or a network failure, goes through onError, which logs the failure and then
 * calls the callback's onError.
 */
package sdk.core.game.login.api;

import org.json.JSONObject;

import sdk.thread.Logger;
import sdk.thread.MessageUtil;
import sdk.thread.RequestCallback;

/**
 * 换取 accessToken 请求的回调：成功时 code 为 100，result.access_token 为令牌
 */
public final class ResponseHandler implements RequestCallback {
    public final AccessTokenTask task;

    public ResponseHandler(AccessTokenTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONObject json = new JSONObject(response);
            // optInt gives 0 when code is missing, so such a reply fails as code 0 with its msg.
            int code = json.optInt("code");
            JSONObject result = json.optJSONObject("result");
            if (code == 100 && result != null) {
                // The token is stored before the success notice is posted, so the callback can
                // read it from the request.
                task.request.accessToken = result.optString("access_token");
                MessageUtil.post(new Runnable() {
                    @Override
                    public void run() {
                        if (task.callback != null) {
                            task.callback.onSuccess();
                        }
                    }
                });
            } else {
                onError(code, json.optString("msg"));
            }
        } catch (Exception e) {
            // Malformed JSON or any other exception during parsing is reported as -4000 with the
            // exception's message.
            onError(-4000, e.getMessage());
        }
    }

    @Override
    public void onFailure(int errorCode, String errorMessage) {
        onError(errorCode, errorMessage);
    }

    @Override
    public void onFailure(String errorMessage) {
        onError(-4000, errorMessage);
    }

    /**
     * Runs on whichever thread delivered the reply; only the callback is moved to the main thread.
     */
    public void onError(final int code, final String msg) {
        Logger.error("login", "accessToken " + code + ": " + msg);
        // 在主线程通知登录失败
        MessageUtil.post(new Runnable() {
            @Override
            public void run() {
                if (task.callback != null) {
                    task.callback.onError(code, msg);
                }
            }
        });
    }
}
