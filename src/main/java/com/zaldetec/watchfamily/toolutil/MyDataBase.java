/*
 * Opens watchfamily.db at version 1 and, when the file is first created, makes two tables that
 * share one column list.
 */
package com.zaldetec.watchfamily.toolutil;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Local fixes: "location" buffers fixes not yet uploaded, "locationnew" caches uploaded ones.
 * locationx is the latitude, locationy the longitude.
 */
public class MyDataBase extends SQLiteOpenHelper {
    public static final String BUFFER_TABLE = "location";
    public static final String CACHE_TABLE = "locationnew";
    /**
     * Shared by both tables; id is assigned by SQLite and grows with each insert.
     */
    private static final String COLUMNS = "(id INTEGER PRIMARY KEY AUTOINCREMENT, locationx REAL, locationy REAL, time TEXT, address TEXT, positionway TEXT, ip TEXT)";

    public MyDataBase(Context context) {
        // onCreate runs only when the file does not yet exist, so a change to COLUMNS does not
        // reach a database already on the device.
        super(context, "watchfamily.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + BUFFER_TABLE + " " + COLUMNS);
        db.execSQL("CREATE TABLE " + CACHE_TABLE + " " + COLUMNS);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
