/*
 * Appends one history row per call with the given type, the file's absolute path and length in
 * bytes, and the current time in milliseconds.
 */
package com.rensalia.sdsendimg.Bean.SQL;

import android.content.ContentValues;

import java.io.File;

// Records each picture downloaded from another phone.
public class HistoryBeanSqlUtil {
    private static final HistoryBeanSqlUtil sInstance = new HistoryBeanSqlUtil();

    public static HistoryBeanSqlUtil getInstance() {
        return sInstance;
    }

    public void addBean(String type, File file) {
        ContentValues values = new ContentValues();
        values.put("type", type);
        values.put("path", file.getAbsolutePath());
        // The length is read at insert time; a file that does not exist gives 0.
        values.put("size", file.length());
        values.put("time", System.currentTimeMillis());
        DBHelper.db().insert("history", null, values);
    }
}
