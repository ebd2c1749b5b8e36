/*
 * Checks CommonUtils helpers on a real EditText under Robolectric. disableTextSelection must block
 * long press, refuse the selection action mode and collapse a selection on touch. isValidUrl must
 * accept an ordinary URL and quickly reject a long query that ends in a space.
 */
package app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TextSelectionTest {

    @Test
    public void fieldCannotBeLongPressedOrSelected() {
        EditText edit = new EditText(RuntimeEnvironment.getApplication());
        edit.setText("123456");
        CommonUtils.disableTextSelection(edit);

        assertFalse(edit.isLongClickable());
        // performLongClick still returns true, meaning the long click was consumed even though the
        // field is not long-clickable.
        assertTrue(edit.performLongClick());
        assertFalse(edit.getCustomSelectionActionModeCallback().onCreateActionMode(null, null));
        edit.setSelection(0, 6);
        // A touch on the 0 to 6 selection leaves the cursor at 6, the old selection end.
        edit.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(6, edit.getSelectionStart());
        assertEquals(6, edit.getSelectionEnd());
    }

    @Test
    public void urlCheckEndsOnALongQuery() {
        assertTrue(CommonUtils.isValidUrl("https://devstudio.example/privacypolicy/a.html?x=1&y=2"));
        long start = System.currentTimeMillis();
        assertFalse(CommonUtils.isValidUrl("https://devstudio.example/p?" + "a".repeat(28) + " "));
        // The rejection must finish within 2000 ms of wall-clock time.
        assertTrue(System.currentTimeMillis() - start < 2000);
    }
}
