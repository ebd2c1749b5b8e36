/*
 * HolidayResponseCallback implements this and forwards each failure to the main thread.
 */
package sdk.game.guard.limit.core.helper;

/**
 * 节假日接口的回调，HTTP 失败时收到状态码与说明
 */
public interface ResponseCallback {
    void onFailure(int errorCode, String errorMessage);
}
