package com.torsato.track;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The outbox of encrypted tracking payloads: a payload stays until its upload is answered 200
 * (UploadTask deletes it by its content).
 */
public class TrackCache extends SQLiteOpenHelper {
    private static final String TABLE = "track";
    private static TrackCache instance;

    private final Context context;

    private TrackCache(Context context) {
        super(context, "torsato_track.db", null, 1);
        this.context = context;
    }

    /** One cache per application. */
    public static synchronized TrackCache getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new TrackCache(app);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, data TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** False for an empty payload (a failed encryption) or when the row can't be written. */
    public synchronized boolean insert(String data) {
        if (TextUtils.isEmpty(data)) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put("data", data);
        try {
            return getWritableDatabase().insert(TABLE, null, values) != -1;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** Every kept payload, oldest first. */
    public synchronized List<String> getAll() {
        List<String> all = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"data"}, null, null, null, null, "id")) {
            while (cursor.moveToNext()) {
                all.add(cursor.getString(0));
            }
        }
        return all;
    }

    public synchronized int delete(String data) {
        return getWritableDatabase().delete(TABLE, "data = ?", new String[]{data});
    }
}
