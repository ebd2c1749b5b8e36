/*
 * Action-mode callback that refuses to start. onCreateActionMode returns false, so no selection
 * menu appears and the prepare and click methods are never reached.
 */
package sdk.game.guard.limit.core.helper;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

/**
 * 不启动文字选择菜单
 */
public final class SelectionCallback implements ActionMode.Callback {

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
    }
}
