/*
 * Static wrappers over android.util.Log; the one-argument info uses the fixed TAG, and the other
 * methods take the caller's tag.
 */
package sdk.thread;

import android.util.Log;

public final class Logger {
    public static final String TAG = "hykb-sdk";

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
