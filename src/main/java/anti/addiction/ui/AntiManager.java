/*
 * Counts down the remaining play time on the main thread, one tick per second. Each pending notice
 * goes to the listener once the remaining seconds reach its time, and the listener gets the
 * countdown after every tick. showBeans resets state through hideAll before it starts, so one
 * countdown runs at a time; hideAll also cancels the shared Heartbeat. notifyCode stops everything
 * for any code outside 200 to 202.
 */
package anti.addiction.ui;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import sdk.model.parcel.AntiBean;

/**
 * 未成年人游戏时间倒计时：在主线程按秒倒数，到时下发提示，倒数到 0 时通知监听者
 */
public class AntiManager {
    /**
     * Shared with Heartbeat, which posts its own beats on this handler.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public AntiListener listener;
    // 剩余秒数
    public int ttl;
    // 防沉迷级别
    public int rank;
    // 待提示的 bean，按提示时间从早到晚
    public final List<AntiBean> pending = new ArrayList<>();

    public final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // The decrement comes first, so the first tick, one second after showBeans, already
            // sees count - 1.
            ttl--;
            // 到时的提示
            while (!pending.isEmpty() && pending.get(0).time >= ttl) {
                // This relies on pending being ordered with the largest time first, so only the
                // head needs checking, and each bean is removed as it is delivered. For example,
                // at ttl 299, beans timed 300 and 299 both go now, and a bean timed 120 waits.
                listener.handleBean(pending.remove(0));
            }
            if (ttl > 0) {
                listener.updateCountdown(false, ttl);
                mainHandler.postDelayed(this, 1000);
            } else {
                // At zero the tick stops rescheduling itself, and the listener gets isFcmModal
                // true with 0 left.
                listener.updateCountdown(true, 0);
            }
        }
    };

    public interface AntiListener {
        void handleBean(AntiBean bean);

        void updateCountdown(boolean isFcmModal, int ttl);
    }

    public static class InstanceHolder {
        public static final AntiManager instance = new AntiManager();
    }

    public static AntiManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * 开始倒计时，count 秒后结束；beans 在剩余时间到其 time 时提示
     */
    public void showBeans(int count, List<AntiBean> beans) {
        hideAll();
        pending.addAll(beans);
        ttl = count;
        // A count of zero or less never starts the ticks, so the beans stay pending and are never
        // released.
        if (ttl > 0) {
            mainHandler.postDelayed(tick, 1000);
        }
    }

    /**
     * 停止倒计时与心跳
     */
    public void hideAll() {
        mainHandler.removeCallbacks(tick);
        pending.clear();
        ttl = 0;
        Heartbeat.InstanceHolder.instance.cancel();
    }

    /**
     * 新的防沉迷状态：不是倒计时状态（200~202）时停止倒计时
     */
    public void notifyCode(int code) {
        // Codes 200 to 202 inclusive keep the countdown running; any other code, e.g. 203 or 100,
        // clears it along with the heartbeat.
        if (code < 200 || code > 202) {
            hideAll();
        }
    }

    public void setLevel(int rank) {
        this.rank = rank;
    }
}
