/*
 * Only the release of the back key goes to the fragment, and a true result from isBackEnabled
 * keeps the key from the dialog's default handling. Key presses and other keys return false.
 */
package sdk.ui.base;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 弹窗返回键：交给 isBackEnabled() 处理
 */
public final class BackKeyListener implements DialogInterface.OnKeyListener {
    public final BaseDialogFragment fragment;

    public BackKeyListener(BaseDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            return fragment.isBackEnabled();
        }
        return false;
    }
}
