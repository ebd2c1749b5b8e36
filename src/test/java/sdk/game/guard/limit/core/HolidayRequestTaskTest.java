/*
 * Runs HolidayRequestTask on TaskExecutor against the local SdkServer. It checks both the
 * callback's result and the two database tables that hold the calendar. The callback stores its
 * outcome in fields and records the thread it ran on. request() polls until that thread is known
 * and then asserts it is the main looper thread. tearDown restores the static test-server switch.
 */
package sdk.game.guard.limit.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sdk.config.ApiConfig;
import sdk.game.guard.limit.core.callback.HolidayCallback;
import sdk.game.guard.limit.core.data.HolidayInfo;
import sdk.game.guard.limit.core.helper.DbHelper;
import sdk.thread.TaskExecutor;
import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class HolidayRequestTaskTest {
    Activity activity;
    HolidayInfo info;
    String failure;
    /**
     * Stays null until a callback runs, so request() uses it as the "answer arrived" signal.
     */
    Thread thread;

    HolidayCallback callback = new HolidayCallback() {
        public void onSuccess(HolidayInfo i) {
            info = i;
            thread = Thread.currentThread();
        }

        public void onFailure(int code, String msg) {
            failure = code + " " + msg;
            thread = Thread.currentThread();
        }
    };

    @Before
    public void setUp() {
        SdkServer.start();
        activity = Robolectric.buildActivity(Activity.class).create().get();
    }

    @After
    public void tearDown() {
        // isTestServer is static, so it is turned back off here; otherwise the 404 setup would
        // leak into later tests.
        ApiConfig.isTestServer = false;
    }

    void request() throws InterruptedException {
        TaskExecutor.execute(new HolidayRequestTask(activity, callback));
        // Waits up to 200 rounds of 50 ms, about 10 seconds. Idling lets callbacks posted to the
        // main looper run. If time runs out, thread is still null and the assertSame below fails.
        for (int i = 0; i < 200 && thread == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertSame(Looper.getMainLooper().getThread(), thread);
    }

    List<String> dates(SQLiteDatabase db, String table) {
        List<String> list = new ArrayList<>();
        // Returns the dates in row order. The assertions compare them with the server's arrays, so
        // any reordering while storing would fail.
        try (Cursor c = db.rawQuery("SELECT date FROM " + table, null)) {
            while (c.moveToNext()) list.add(c.getString(0));
        }
        return list;
    }

    @Test
    public void calendarIsStoredAndCallbackHearsIt() throws Exception {
        request();
        List<String> holidays = Arrays.asList(SdkServer.HOLIDAYS);
        List<String> rest = Arrays.asList(SdkServer.REST_DAYS);
        // List equality also checks order, so the parsed info must keep the server's order.
        assertEquals(holidays, info.holidays);
        assertEquals(rest, info.restDays);
        SQLiteDatabase db = new DbHelper(activity).getReadableDatabase();
        assertEquals(holidays, dates(db, "fcm_holiday_info"));
        assertEquals(rest, dates(db, "fcm_rest_info"));
    }

    @Test
    public void httpErrorReachesCallback() throws Exception {
        // 测试服地址替身不认识，答 404
        ApiConfig.isTestServer = true;
        request();
        // The callback joins the code and message with one space, so an HTTP 404 becomes "404
        // Client Error".
        assertEquals("404 Client Error", failure);
    }
}
