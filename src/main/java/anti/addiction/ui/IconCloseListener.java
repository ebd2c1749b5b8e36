/*
 * Dismisses the manager's floating popup, if there is one, when the close icon is tapped; the
 * manager's popup reference stays set.
 */
package anti.addiction.ui;

import android.view.View;

/**
 * 悬浮窗的关闭图标
 */
public class IconCloseListener implements View.OnClickListener {
    public final AddictionAuthManager manager;

    public IconCloseListener(AddictionAuthManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(View v) {
        if (manager.popup != null) {
            manager.popup.dismiss();
        }
    }
}
