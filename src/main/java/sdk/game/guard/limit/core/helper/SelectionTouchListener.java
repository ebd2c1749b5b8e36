/*
 * Collapses any text selection on touch and moves the cursor to the selection's end; a selection
 * from 0 to 6 becomes a cursor at 6.
 */
package sdk.game.guard.limit.core.helper;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * 触摸输入框时取消选中文字，光标留在选区末尾
 */
public final class SelectionTouchListener implements View.OnTouchListener {
    public final EditText edit;

    public SelectionTouchListener(EditText edit) {
        this.edit = edit;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (edit.getSelectionStart() != edit.getSelectionEnd()) {
            edit.setSelection(edit.getSelectionEnd());
        }
        // Returning false lets the EditText still handle the touch afterwards.
        return false;
    }
}
