/*
 * Runnable form of a short toast, so it can be posted to the main thread with its context and
 * text.
 */
package sdk.thread;

import android.content.Context;
import android.widget.Toast;

public final class ToastTask implements Runnable {
    public final Context context;
    public final String msg;

    public ToastTask(Context context, String msg) {
        this.context = context;
        this.msg = msg;
    }

    @Override
    public void run() {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
