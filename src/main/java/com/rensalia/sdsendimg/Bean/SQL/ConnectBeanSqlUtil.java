/*
 * Writes and reads the connect table through DBHelper's shared database. add does not set id and
 * uses CONFLICT_REPLACE, so a second insert for the same ip (a unique column) deletes the old row
 * and stores a new one with a fresh id and time. getList turns every row into a ConnectBean.
 */
package com.rensalia.sdsendimg.Bean.SQL;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class ConnectBeanSqlUtil {
    private static final ConnectBeanSqlUtil sInstance = new ConnectBeanSqlUtil();

    public static ConnectBeanSqlUtil getInstance() {
        return sInstance;
    }

    public void add(ConnectBean bean) {
        ContentValues values = new ContentValues();
        values.put("ip", bean.getIp());
        values.put("time", bean.getTime());
        DBHelper.db().insertWithOnConflict("connect", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    // Newest first.
    public List<ConnectBean> getList() {
        List<ConnectBean> list = new ArrayList<>();
        Cursor cursor = DBHelper.db().query("connect", null, null, null, null, null, "time DESC");
        while (cursor.moveToNext()) {
            ConnectBean bean = new ConnectBean();
            // Columns are read by index, which depends on the id, ip, time order in
            // DBHelper.onCreate.
            bean.setId(cursor.getLong(0));
            bean.setIp(cursor.getString(1));
            bean.setTime(cursor.getLong(2));
            list.add(bean);
        }
        cursor.close();
        return list;
    }
}
