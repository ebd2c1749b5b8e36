/*
 * Implemented by the caller; onFailure gets, among other codes, -4000 from ErrorResult and -4001
 * from HolidayRequestTask.
 */
package sdk.game.guard.limit.core.callback;

import sdk.game.guard.limit.core.data.HolidayInfo;

/**
 * 调用方的节假日回调，在主线程收到结果
 */
public interface HolidayCallback {
    void onSuccess(HolidayInfo info);

    void onFailure(int code, String msg);
}
