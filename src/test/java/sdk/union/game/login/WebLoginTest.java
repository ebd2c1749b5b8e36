/*
 * Tests the web login dialog. A successful page login loads a URL containing the game id, reports
 * success, and removes the dialog's fragment. Pressing back closes the page with code 2003.
 */
package sdk.union.game.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.webkit.WebView;

import org.junit.Test;

public class WebLoginTest extends LoginTestBase {
    @Test
    public void webPageHandsUserAndDialogCloses() throws Exception {
        WebView web = loginByWeb("1001");
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("login.php?orientaion=1&gid=27085&"));
        assertEquals("[true 100 1001]", results.toString());
        // One more idle so the fragment's removal is processed before the checks.
        idle();
        assertNull(activity.getFragmentManager().findFragmentByTag("com.hykb.sdk:login.web"));
        assertNull(lm.webFragment);
    }

    @Test
    public void backKeyClosesPageWith2003() {
        lm.startLoginWithCallback(activity, callback);
        idle();
        // Only the key-up event is dispatched. Back is expected to close the page from that event
        // alone.
        lm.webFragment.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
        assertEquals("[false 2003]", results.toString());
        assertNull(lm.webFragment);
    }
}
