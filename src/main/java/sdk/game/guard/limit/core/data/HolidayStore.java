/*
 * Each saveDates call adds one row per date to fcm_rest_info or fcm_holiday_info and removes no
 * existing rows, so saving the same list twice stores each date twice.
 */
package sdk.game.guard.limit.core.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

/**
 * 保存节假日日期，database 由调用方打开
 */
public final class HolidayStore {
    public final Context context;
    /**
     * Must hold an open, writable database before saveDates is called.
     */
    public SQLiteDatabase database;

    public HolidayStore(Context context) {
        this.context = context;
    }

    // rest 为 true 存入调休表，否则存入节假日表
    public void saveDates(List<String> dates, boolean rest) {
        String table = rest ? "fcm_rest_info" : "fcm_holiday_info";
        for (String date : dates) {
            ContentValues values = new ContentValues();
            values.put("date", date);
            // insert returns -1 when a row fails; the result is not checked, so the loop goes on
            // with the next date.
            database.insert(table, null, values);
        }
    }
}
