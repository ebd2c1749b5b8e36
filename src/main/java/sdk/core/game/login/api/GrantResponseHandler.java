/*
 * Handles the result of a grant request for a GrantTask. On success, the task's game id, request
 * and callback go to LoginApi.handleResponse. On failure, the task callback's onError is called on
 * the main thread.
 */
package sdk.core.game.login.api;

import sdk.thread.MessageUtil;
import sdk.thread.RequestCallback;

/**
 * 用户校验（grant）请求的回调
 */
public final class GrantResponseHandler implements RequestCallback {
    public final GrantTask task;

    public GrantResponseHandler(GrantTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess(String response) {
        LoginApi.handleResponse(response, task.gameId, task.request, task.callback);
    }

    @Override
    public void onFailure(final int errorCode, final String errorMessage) {
        // 在主线程通知登录失败
        MessageUtil.post(new Runnable() {
            @Override
            public void run() {
                // A null callback turns the failure into a no-op.
                if (task.callback != null) {
                    task.callback.onError(errorCode, errorMessage);
                }
            }
        });
    }

    @Override
    public void onFailure(String errorMessage) {
        // Failures that carry no code are reported as -4000.
        onFailure(-4000, errorMessage);
    }
}
