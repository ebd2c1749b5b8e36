/*
 * Shows the policy text and an optional warm tip, both read from SdkConfig, with a single exit
 * button. While it exists, the dialog registers itself in the manager's tipDialogRef.
 */
package anti.addiction.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.net.CommonUtils;
import sdk.util.SdkConfig;
import sdk.ui.base.BaseDialogFragment;

/**
 * 防沉迷提示弹窗
 */
public class AntiTipDialog extends BaseDialogFragment {
    public TextView policyText;
    public TextView warmTipText;
    public Button exitButton;

    public static AntiTipDialog newInstance() {
        return new AntiTipDialog();
    }

    @Override
    public String getLayoutName() {
        return "hykb_anti_tip";
    }

    @Override
    public void initViews(View view) {
        // View ids are resolved by name at runtime through CommonUtils.
        policyText = view.findViewById(CommonUtils.getViewId(getActivity(), "tv_public_policy"));
        warmTipText = view.findViewById(CommonUtils.getViewId(getActivity(), "tv_warm_tip"));
        exitButton = view.findViewById(CommonUtils.getViewId(getActivity(), "dlg_btn_negative"));
    }

    @Override
    public void initListeners() {
        // The exit button's listener closes this dialog, logs the event and exits the app.
        exitButton.setOnClickListener(new ExitClickListener(this));
    }

    @Override
    public void initParams() {

    }

    @Override
    public void bindData() {
        policyText.setText(SdkConfig.policyText);
        // The warm tip row is hidden when the text is null or empty.
        if (TextUtils.isEmpty(SdkConfig.warmTip)) {
            warmTipText.setVisibility(View.GONE);
        } else {
            warmTipText.setVisibility(View.VISIBLE);
            warmTipText.setText(SdkConfig.warmTip);
        }
        exitButton.setText("退出游戏");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering in onCreate lets the manager find this dialog; onDestroy clears the
        // reference before calling super.
        AddictionAuthManager.InstanceHolder.instance.setTipDialogRef(this);
    }

    @Override
    public void onDestroy() {
        AddictionAuthManager manager = AddictionAuthManager.InstanceHolder.instance;
        if (null != manager.tipDialogRef) {
            manager.tipDialogRef.clear();
            manager.tipDialogRef = null;
        }
        super.onDestroy();
    }
}
