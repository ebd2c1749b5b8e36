/*
 * Logs in through the web page, changes the saved login timestamp, and runs init again. Init gives
 * validity 7, so a one-day-old login is restored and refreshed, and logout clears it. An
 * eight-day-old login is dropped, and init reports no user.
 */
package sdk.union.game.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import app.net.CommonUtils;

public class SavedLoginTest extends LoginTestBase {
    @Test
    public void initFindsSavedUserAndLogoutClearsIt() throws Exception {
        loginByWeb("1001");
        long now = System.currentTimeMillis() / 1000;
        // 86400 seconds is one day, well inside the 7-day validity.
        CommonUtils.saveTimestamp(activity, now - 86400);
        init();
        assertEquals("1001", checked.get(0).uid);
        assertEquals("[true 100 1001]", results.toString());
        // Restoring the login must write a fresh timestamp, at or after the value taken before
        // init.
        assertTrue(CommonUtils.getSavedTimestamp(activity) >= now);
        lm.logout(activity);
        assertNull(lm.currentUser);
        assertEquals("", CommonUtils.getSavedState(activity));
        assertEquals(0, CommonUtils.getSavedTimestamp(activity));
    }

    @Test
    public void savedLoginOlderThanValidityIsCleared() throws Exception {
        loginByWeb("1001");
        // 8 × 86400 seconds is eight days, one day past the validity of 7.
        CommonUtils.saveTimestamp(activity, System.currentTimeMillis() / 1000 - 8 * 86400);
        init();
        assertEquals("[null]", checked.toString());
        assertEquals("", CommonUtils.getSavedState(activity));
    }
}
