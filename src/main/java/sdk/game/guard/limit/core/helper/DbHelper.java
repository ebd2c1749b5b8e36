/*
 * Opens fcm_holiday.db at schema version 1 and defines its two tables, each with a single date
 * column.
 */
package sdk.game.guard.limit.core.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 节假日数据库：fcm_holiday_info 节假日，fcm_rest_info 调休上班日
 */
public final class DbHelper extends SQLiteOpenHelper {

    public DbHelper(Context context) {
        // A null factory means the default cursor factory; raising the version number makes
        // existing installs run onUpgrade.
        super(context, "fcm_holiday.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS lets onCreate also run from onUpgrade or against tables that already exist
        // without failing.
        db.execSQL("CREATE TABLE IF NOT EXISTS fcm_holiday_info (date TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS fcm_rest_info (date TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade discards every stored date and rebuilds empty tables; nothing is migrated.
        db.execSQL("DROP TABLE IF EXISTS fcm_holiday_info");
        db.execSQL("DROP TABLE IF EXISTS fcm_rest_info");
        onCreate(db);
    }
}
