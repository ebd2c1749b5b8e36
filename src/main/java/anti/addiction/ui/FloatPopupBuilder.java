/*
 * Wraps one view that is added straight to the activity's WindowManager as an overlay that takes
 * no focus and lets touches outside it reach the game. show adds the view once. When duration is
 * positive, show also schedules a PopupCancelRunnable on the shared main handler, with this
 * builder as the token. dismiss removes every pending message for that token and then the view.
 * The showing flag keeps addView and removeViewImmediate paired. contentView must be set before
 * show or any setter that uses it.
 */
package anti.addiction.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * 悬浮窗：经 Activity 的 WindowManager 浮在游戏画面上
 */
public class FloatPopupBuilder {
    public static final Handler handler = new Handler(Looper.getMainLooper());

    public Context context;
    public WindowManager windowManager;
    public View contentView;
    public WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
    // 显示时长（毫秒），0 表示一直显示
    public int duration;
    public boolean showing;

    public FloatPopupBuilder(Activity activity) {
        context = activity;
        windowManager = activity.getWindowManager();
        windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        windowParams.format = PixelFormat.TRANSLUCENT;
        // WRAP_CONTENT sizes the window to its content, and TRANSLUCENT allows transparent pixels.
        // NOT_FOCUSABLE leaves key input with the game, NOT_TOUCH_MODAL passes touches outside the
        // window to the windows behind it, and LAYOUT_IN_SCREEN positions it against the whole
        // screen.
        windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
    }

    // 以本浮窗为标记，removeCallbacksAndMessages(this) 可取消
    public void postDelayed(Runnable runnable, long delay) {
        // The delay becomes an absolute uptime, e.g. 3000 ms at uptime 10000 fires at 13000.
        handler.postAtTime(runnable, this, SystemClock.uptimeMillis() + delay);
    }

    public void update() {
        windowManager.updateViewLayout(contentView, windowParams);
    }

    public FloatPopupBuilder setGravity(int gravity) {
        windowParams.gravity = gravity;
        // Only a window that is already added can be updated; before show, addView picks up the
        // new gravity.
        if (showing) {
            update();
        }
        return this;
    }

    public FloatPopupBuilder setText(int id, CharSequence text) {
        ((TextView) contentView.findViewById(id)).setText(text);
        return this;
    }

    public FloatPopupBuilder setOnClick(int id, View.OnClickListener listener) {
        contentView.findViewById(id).setOnClickListener(listener);
        return this;
    }

    public FloatPopupBuilder show() {
        if (!showing) {
            windowManager.addView(contentView, windowParams);
            showing = true;
        }
        if (duration > 0) {
            // Clearing earlier timers for this popup makes a repeated show restart the full
            // duration instead of closing at the old deadline.
            handler.removeCallbacksAndMessages(this);
            postDelayed(new PopupCancelRunnable(this), duration);
        }
        return this;
    }

    public void dismiss() {
        // Timers are cleared first so that a scheduled PopupCancelRunnable cannot call dismiss
        // again later.
        handler.removeCallbacksAndMessages(this);
        if (showing) {
            // removeViewImmediate takes the view off the window before it returns, not on a later
            // frame.
            windowManager.removeViewImmediate(contentView);
            showing = false;
        }
    }
}
