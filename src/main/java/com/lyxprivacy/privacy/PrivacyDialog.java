/*
 * Sets the privacy dialog's theme and layout in the constructor, so callers only need to bind its
 * content and show it.
 */
package com.lyxprivacy.privacy;

import android.app.Activity;
import android.app.Dialog;

import com.evdazo.jeweldropdom.mylib.R;

/**
 * 首次启动的隐私协议弹窗，内容与按钮由 GameConfigManager.showPrivacy 绑定
 */
public class PrivacyDialog extends Dialog {

    public PrivacyDialog(Activity activity) {
        super(activity, R.style.PrivacyThemeDialog);
        setContentView(R.layout.privacy_dialog);
        // 必须点击同意或退出
        setCancelable(false);
    }
}
