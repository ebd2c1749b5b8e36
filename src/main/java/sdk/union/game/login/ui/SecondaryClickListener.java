/*
 * Dismisses the tip dialog, logs the right button's code and text, and restarts login on the
 * LoginManager singleton.
 */
package sdk.union.game.login.ui;

import android.view.View;

import sdk.core.game.login.ui.TipDialog;
import sdk.init.GameSession;
import sdk.union.game.login.LoginManager;

/**
 * 提示弹窗右按钮：切换账号 / 重新登录
 */
public final class SecondaryClickListener implements View.OnClickListener {
    public final TipDialog dialog;

    public SecondaryClickListener(TipDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismissAllowingStateLoss();
        GameSession.InstanceHolder.instance.logEvent(dialog.bannedInfo.rightButtonCode, dialog.bannedInfo.rightButtonText);
        LoginManager manager = LoginManager.InstanceHolder.instance;
        // Reuses the stored activity and listener, so the new result goes where the earlier one
        // went; the listener is null after a saved-login check has cleared it.
        manager.startLogin(manager.activity, manager.listener);
    }
}
