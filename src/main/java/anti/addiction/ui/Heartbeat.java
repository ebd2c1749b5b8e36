/*
 * Measures the time between beats. While running and not stopped, each run records the uptime
 * elapsed since the previous beat and reschedules itself after interval seconds on AntiManager's
 * main handler. Positive rounded seconds go to the listener. cancel removes the pending beat and
 * resets the timing.
 */
package anti.addiction.ui;

import android.os.SystemClock;

/**
 * 未实名用户的心跳：运行中每隔 interval 秒上报一次在线时长
 */
public class Heartbeat {
    // 心跳间隔（秒）
    public int interval;
    public HeartbeatListener listener;
    public boolean running;
    public boolean stopped;
    // 上一次心跳的时间，0 表示还没开始
    private long lastBeat;

    public final Runnable beatRunnable = new Runnable() {
        @Override
        public void run() {
            if (!running || stopped) {
                return;
            }
            long now = SystemClock.uptimeMillis();
            // The first beat only records the time and reports nothing. Later beats round to the
            // nearest second, e.g. 59600 ms gives (59600 + 500) / 1000 = 60.
            int onlineTime = lastBeat == 0 ? 0 : (int) ((now - lastBeat + 500) / 1000);
            lastBeat = now;
            // The next beat is posted before the listener runs, so it is already scheduled when
            // onBeat is called.
            AntiManager.mainHandler.postDelayed(this, interval * 1000L);
            if (onlineTime > 0) {
                listener.onBeat(onlineTime);
            }
        }
    };

    public interface HeartbeatListener {
        void onBeat(int onlineTime);
    }

    public static class InstanceHolder {
        public static final Heartbeat instance = new Heartbeat();
    }

    public void cancel() {
        AntiManager.mainHandler.removeCallbacks(beatRunnable);
        running = false;
        stopped = true;
        lastBeat = 0;
    }
}
