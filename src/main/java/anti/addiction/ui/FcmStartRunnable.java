/*
 * Registers the manager's lifecycle callbacks on the current activity's Application.
 */
package anti.addiction.ui;

import android.app.Application;

/**
 * 开始监听页面的生命周期（防沉迷提示跟随前台页面）
 */
public class FcmStartRunnable implements Runnable {
    public final AddictionAuthManager manager;

    public FcmStartRunnable(AddictionAuthManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        Application application = manager.activity.getApplication();
        // Unregistering first means that running this more than once still leaves a single
        // registration, not duplicate callbacks.
        application.unregisterActivityLifecycleCallbacks(manager.lifecycleCallbacks);
        application.registerActivityLifecycleCallbacks(manager.lifecycleCallbacks);
    }
}
