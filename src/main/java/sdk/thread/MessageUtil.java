/*
 * Shares one Handler on the main looper. post always queues, while runOnMainThread runs at once
 * when already on the main thread.
 */
package sdk.thread;

import android.os.Handler;
import android.os.Looper;

public final class MessageUtil {
    public static final Handler handler = new Handler(Looper.getMainLooper());

    public static void post(Runnable runnable) {
        handler.post(runnable);
    }

    public static void runOnMainThread(Runnable runnable) {
        if (isMainThread()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    public static boolean isMainThread() {
        // Compares this thread's looper with the main one; a thread with no looper gets null and
        // so counts as not main.
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
