/*
 * Reaches the caller through responseCallback.owner.callback, so the failure goes to the
 * HolidayCallback of the task that sent the request, always with code -4000 and the exception's
 * message.
 */
package sdk.game.guard.limit.core.callback;

/**
 * 主线程通知调用方节假日数据解析失败
 */
public final class ErrorResult implements Runnable {
    public final HolidayResponseCallback responseCallback;
    public final Exception exception;

    public ErrorResult(HolidayResponseCallback responseCallback, Exception exception) {
        this.responseCallback = responseCallback;
        this.exception = exception;
    }

    @Override
    public void run() {
        responseCallback.owner.callback.onFailure(-4000, exception.getMessage());
    }
}
