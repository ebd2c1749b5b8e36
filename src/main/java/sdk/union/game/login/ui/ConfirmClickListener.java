/*
 * Dismisses the tip dialog, records the left button's code and text through GameSession.logEvent,
 * and then exits the app with the dialog's activity.
 */
package sdk.union.game.login.ui;

import android.view.View;

import app.net.CommonUtils;
import sdk.core.game.login.ui.TipDialog;
import sdk.init.GameSession;

/**
 * 提示弹窗左按钮：退出游戏
 */
public final class ConfirmClickListener implements View.OnClickListener {
    public final TipDialog dialog;

    public ConfirmClickListener(TipDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismissAllowingStateLoss();
        GameSession.InstanceHolder.instance.logEvent(dialog.bannedInfo.leftButtonCode, dialog.bannedInfo.leftButtonText);
        CommonUtils.exitApp(dialog.getActivity());
    }
}
