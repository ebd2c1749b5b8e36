/*
 * Keeps AddictionAuthManager.activity pointing at the activity that resumed last. The floating
 * popup is added to one activity's window, so it is dismissed when a different activity resumes or
 * when the tracked one is destroyed. Only the resume and destroy callbacks do any work; the other
 * callbacks are empty.
 */
package anti.addiction.ui;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * 页面生命周期：之后的提示显示在前台页面上，页面换了或销毁时收起原页面上的悬浮窗
 */
public class AuthLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    public final AddictionAuthManager manager;

    public AuthLifecycleCallbacks(AddictionAuthManager manager) {
        this.manager = manager;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Resuming the same activity again keeps its popup; only a different activity triggers the
        // release.
        if (manager.activity != activity) {
            releasePopup();
            manager.activity = activity;
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // manager.activity keeps pointing at the destroyed activity until another activity
        // resumes.
        if (manager.activity == activity) {
            releasePopup();
        }
    }

    // 悬浮窗属于原来的页面
    private void releasePopup() {
        if (manager.popup != null) {
            manager.popup.dismiss();
            manager.popup = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
