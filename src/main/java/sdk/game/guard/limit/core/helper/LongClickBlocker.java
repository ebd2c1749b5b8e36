/*
 * Returning true marks the long press as consumed, so the view's default long-press handling never
 * starts.
 */
package sdk.game.guard.limit.core.helper;

import android.view.View;

/**
 * 拦截长按，不弹出复制粘贴菜单
 */
public final class LongClickBlocker implements View.OnLongClickListener {

    @Override
    public boolean onLongClick(View v) {
        return true;
    }
}
