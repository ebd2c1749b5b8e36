/*
 * Reads and writes values in the private privacy_data preferences file.
 */
package com.lyxprivacy.privacy;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 隐私模块的本地存储（SharedPreferences）
 */
public class SPUtils {
    private static final String FILE_NAME = "privacy_data";

    // 按值的类型保存
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        // Only Booleans keep their type. Any other value is stored as a string, e.g. the Integer 5
        // as "5" and null as "null", so getBoolean cannot read it back.
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        // apply writes in the background and reports no result.
        editor.apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getBoolean(key, defValue);
    }
}
