/*
 * Shows a BannedInfo taken from the "tip" argument: the message as the title, a left button that
 * is always shown, and a right button only when its text is non-empty. Views are found by resource
 * name. The two buttons get ConfirmClickListener and SecondaryClickListener, each built with this
 * dialog. bindData switches the left button's background between a paired style and a single style
 * to match the buttons shown.
 */
package sdk.core.game.login.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.net.CommonUtils;
import sdk.core.game.login.model.BannedInfo;
import sdk.ui.base.BaseDialogFragment;
import sdk.union.game.login.ui.ConfirmClickListener;
import sdk.union.game.login.ui.SecondaryClickListener;

/**
 * 封号 / 重新登录提示弹窗
 */
public class TipDialog extends BaseDialogFragment {
    public BannedInfo bannedInfo;
    public TextView titleView;
    public Button confirmButton;
    public Button secondButton;

    @Override
    public String getLayoutName() {
        return "hykb_login_tip_dialog";
    }

    @Override
    public void initParams() {
        // getParcelable gives null when the key is absent; bindData then returns early and leaves
        // the layout's default texts in place.
        bannedInfo = getArguments().getParcelable("tip");
    }

    @Override
    public void initViews(View view) {
        titleView = view.findViewById(CommonUtils.getViewId(getActivity(), "tv_tip_title"));
        // The left button is the confirm button and the right one is the secondary button,
        // matching leftButtonText and rightButtonText.
        confirmButton = view.findViewById(CommonUtils.getViewId(getActivity(), "dlg_btn_left"));
        secondButton = view.findViewById(CommonUtils.getViewId(getActivity(), "dlg_btn_right"));
    }

    @Override
    public void initListeners() {
        confirmButton.setOnClickListener(new ConfirmClickListener(this));
        secondButton.setOnClickListener(new SecondaryClickListener(this));
    }

    @Override
    public void bindData() {
        if (bannedInfo == null) {
            return;
        }
        titleView.setText(bannedInfo.message);
        confirmButton.setText(bannedInfo.leftButtonText);
        // TextUtils.isEmpty treats null and "" alike, so either one hides the right button.
        if (!TextUtils.isEmpty(bannedInfo.rightButtonText)) {
            secondButton.setText(bannedInfo.rightButtonText);
            secondButton.setVisibility(View.VISIBLE);
            // 设置左按钮样式
            confirmButton.setBackgroundResource(CommonUtils.getDrawableId(getActivity(), "hykb_bg_default_dialog_left_btn"));
        } else {
            secondButton.setVisibility(View.GONE);
            // 设置单按钮样式
            confirmButton.setBackgroundResource(CommonUtils.getDrawableId(getActivity(), "hykb_bg_default_dialog_single_btn"));
        }
    }
}
