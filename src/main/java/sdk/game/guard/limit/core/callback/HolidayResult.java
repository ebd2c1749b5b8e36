/*
 * Pairs the callback with the parsed HolidayInfo so the result can be queued as a Runnable and
 * delivered later through onSuccess.
 */
package sdk.game.guard.limit.core.callback;

import sdk.game.guard.limit.core.data.HolidayInfo;

/**
 * 主线程通知调用方节假日数据
 */
public final class HolidayResult implements Runnable {
    public final HolidayCallback callback;
    public final HolidayInfo info;

    public HolidayResult(HolidayCallback callback, HolidayInfo info) {
        this.callback = callback;
        this.info = info;
    }

    @Override
    public void run() {
        callback.onSuccess(info);
    }
}
