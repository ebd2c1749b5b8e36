/*
 * Exit button handler for the tip dialog: it closes the dialog, allowing state loss, logs event
 * 2005 and then exits the app through CommonUtils with the dialog's activity.
 */
package anti.addiction.ui;

import android.view.View;

import app.net.CommonUtils;
import sdk.init.GameSession;

public class ExitClickListener implements View.OnClickListener {
    public final AntiTipDialog dialog;

    public ExitClickListener(AntiTipDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismissAllowingStateLoss();
        GameSession.InstanceHolder.instance.logEvent(2005, "退出游戏或者注销账号");
        CommonUtils.exitApp(dialog.getActivity());
    }
}
