/*
 * Maintenance notice whose text comes from the maintenance_content argument. Views are found by
 * resource name through CommonUtils.getViewId, so initViews must run before initListeners and
 * bindData use those fields. The only button exits the app.
 */
package sdk.union.game.init.ui;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.net.CommonUtils;
import sdk.ui.base.BaseDialogFragment;

/**
 * 游戏维护中的提示弹窗：显示维护内容，只能退出游戏
 */
public class MaintenanceDialog extends BaseDialogFragment implements View.OnClickListener {
    public String content;
    public TextView contentView;
    public Button exitButton;

    @Override
    public String getLayoutName() {
        return "hykb_maintenance_dialog";
    }

    @Override
    public void initParams() {
        // The fragment must have arguments set, or getArguments is null and this call throws.
        content = getArguments().getString("maintenance_content");
    }

    @Override
    public void initViews(View view) {
        contentView = view.findViewById(CommonUtils.getViewId(getActivity(), "tv_maintenance_content"));
        exitButton = view.findViewById(CommonUtils.getViewId(getActivity(), "dlg_btn_exit"));
    }

    @Override
    public void initListeners() {
        exitButton.setOnClickListener(this);
    }

    @Override
    public void bindData() {
        contentView.setText(content);
        exitButton.setText("退出游戏");
    }

    @Override
    public void onClick(View v) {
        // The activity is read before dismissing, because after dismissal the fragment may be
        // detached and getActivity could return null.
        Activity activity = getActivity();
        dismissAllowingStateLoss();
        CommonUtils.exitApp(activity);
    }
}
