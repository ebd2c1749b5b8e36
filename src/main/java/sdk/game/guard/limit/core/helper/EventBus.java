/*
 * Always queues the event on the main looper, even when called from the main thread.
 */
package sdk.game.guard.limit.core.helper;

import sdk.thread.MessageUtil;

/**
 * 把结果投递到主线程执行
 */
public final class EventBus {

    public static void post(Runnable event) {
        MessageUtil.post(event);
    }
}
