/*
 * Links HTTP failures back to the HolidayRequestTask that made the request, so they can reach that
 * task's HolidayCallback.
 */
package sdk.game.guard.limit.core.callback;

import sdk.game.guard.limit.core.HolidayRequestTask;
import sdk.game.guard.limit.core.helper.EventBus;
import sdk.game.guard.limit.core.helper.ResponseCallback;

/**
 * 节假日接口的回调，owner 是发起请求的任务
 */
public final class HolidayResponseCallback implements ResponseCallback {
    public final HolidayRequestTask owner;

    public HolidayResponseCallback(HolidayRequestTask owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(final int errorCode, final String errorMessage) {
        // EventBus queues the call on the main looper, so the caller's onFailure never runs on the
        // request thread; the parameters are final so the anonymous Runnable can capture them.
        EventBus.post(new Runnable() {
            @Override
            public void run() {
                owner.callback.onFailure(errorCode, errorMessage);
            }
        });
    }
}
