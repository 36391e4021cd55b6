package com.zaldetec.watchfamily.gaodeapi;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zaldetec.watchfamily.entity.Locationentity;
import com.zaldetec.watchfamily.toolutil.MyDataBase;
import com.zaldetec.watchfamily.toolutil.SharedUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The local buffer and cache of fixes, over MyDataBase's tables.
 */
public class Datedbutil {
    /**
     * True when the last upload (setting "lastuploadtime", "yyyy-MM-dd HH:mm:ss") was less than
     * that many minutes ago.
     */
    public static boolean issuccessUpload(int minutes) {
        String last = SharedUtil.getString("lastuploadtime");
        if (last == null) {
            return false;
        }
        try {
            long time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(last).getTime();
            long age = System.currentTimeMillis() - time;
            return age >= 0 && age < minutes * 60 * 1000L;
        } catch (ParseException e) {
            return false;
        }
    }

    /**
     * The rows of a table of MyDataBase, oldest first.
     */
    public static List<Locationentity> getdbcachelist(String table, SQLiteDatabase db) {
        List<Locationentity> list = new ArrayList<>();
        Cursor cursor = db.query(table, new String[]{"locationx", "locationy", "time", "address", "positionway", "ip"}, null, null, null, null, "id");
        while (cursor.moveToNext()) {
            list.add(new Locationentity(cursor.getDouble(0), cursor.getDouble(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5)));
        }
        cursor.close();
        return list;
    }

    /**
     * Caches one uploaded fix.
     */
    public static void addonecachedate(SQLiteDatabase db, Locationentity entity) {
        db.insert(MyDataBase.CACHE_TABLE, null, values(entity));
    }

    /**
     * Buffers one fix that was not uploaded.
     */
    public static void adddate(SQLiteDatabase db, Locationentity entity) {
        db.insert(MyDataBase.BUFFER_TABLE, null, values(entity));
    }

    /**
     * After a batch upload: the buffered rows move into the cache and the buffer is emptied.
     */
    public static void addcachedate(SQLiteDatabase db) {
        db.beginTransaction();
        try {
            for (Locationentity entity : getdbcachelist(MyDataBase.BUFFER_TABLE, db)) {
                addonecachedate(db, entity);
            }
            db.delete(MyDataBase.BUFFER_TABLE, null, null);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private static ContentValues values(Locationentity entity) {
        ContentValues values = new ContentValues();
        values.put("locationx", entity.getLocationx());
        values.put("locationy", entity.getLocationy());
        values.put("time", entity.getTime());
        values.put("address", entity.getAddress());
        values.put("positionway", entity.getPositionway());
        values.put("ip", entity.getIp());
        return values;
    }
}
