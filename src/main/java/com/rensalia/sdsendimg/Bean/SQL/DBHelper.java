/*
 * Creates one SQLiteOpenHelper over the app-wide context on first use and hands out its writable
 * database from the synchronized db(), creating the connect and history tables when the database
 * is first opened. The schema version is 1, and onCreate runs only when the database file does not
 * yet exist, so editing these CREATE statements alone does not change an installed database.
 */
package com.rensalia.sdsendimg.Bean.SQL;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.rensalia.sdsendimg.AD.MyApp;

public class DBHelper extends SQLiteOpenHelper {
    private static DBHelper sInstance;

    private DBHelper() {
        super(MyApp.getContext(), "sdsendimg.db", null, 1);
    }

    public static synchronized SQLiteDatabase db() {
        if (sInstance == null) {
            sInstance = new DBHelper();
        }
        return sInstance.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // ip is unique: connecting to the same phone again replaces its row with the new time.
        db.execSQL("CREATE TABLE connect (id INTEGER PRIMARY KEY AUTOINCREMENT, ip TEXT UNIQUE, time INTEGER)");
        db.execSQL("CREATE TABLE history (id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT, path TEXT, size INTEGER, time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
