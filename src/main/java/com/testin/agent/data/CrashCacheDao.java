/*
 * Stores unsent reports in one SQLite table and hands them back oldest first. getPending remembers
 * the id of the row it returned, so delete and updateCount can be given -1 to act on that row.
 * getPending must therefore run first, and each instance remembers its own id. Every method closes
 * the helper when it finishes, so the next call reopens the database.
 */
package com.testin.agent.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.testin.agent.entity.ReportMessage;

/**
 * The cache of reports that could not be sent. An id of -1 stands for the report that
 * getPending returned last.
 */
public class CrashCacheDao {
    private static final String TAG = "CrashCacheDao";
    private static final String TABLE = "crash_cache";
    private final SQLiteOpenHelper helper;
    /**
     * This stays -1 until getPending finds a row. Until then idOf yields "-1", which no
     * AUTOINCREMENT id equals, so delete and updateCount change nothing.
     */
    private long pendingId = -1;

    public CrashCacheDao(Context context) {
        // The schema is at version 1 and onUpgrade is empty, so raising the version would leave
        // the existing table as it is.
        helper = new SQLiteOpenHelper(context, "testin_crash.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // count starts at 0 and only updateCount raises it. Nothing in this class reads
                // it.
                db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " type TEXT, content TEXT, count INTEGER DEFAULT 0)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public void save(String type, String content) {
        try {
            ContentValues values = new ContentValues();
            values.put("type", type);
            values.put("content", content);
            helper.getWritableDatabase().insert(TABLE, null, values);
        } catch (Exception e) {
            // The failure is logged here and not passed on, so the caller gets no sign that the
            // report was not stored.
            Log.w(TAG, "report not cached", e);
        } finally {
            helper.close();
        }
    }

    /**
     * The oldest cached report, or null when there is none.
     */
    public ReportMessage getPending() {
        ReportMessage message = null;
        try {
            Cursor cursor = helper.getReadableDatabase().query(TABLE,
                    new String[] { "_id", "type", "content" }, null, null, null, null, "_id", "1");
            if (cursor.moveToFirst()) {
                // This is set only when a row exists. An empty table leaves the earlier id in
                // place, so a later -1 still refers to the row returned before.
                pendingId = cursor.getLong(0);
                message = new ReportMessage();
                message.setType(cursor.getString(1));
                message.setContent(cursor.getString(2));
            }
            cursor.close();
        } catch (Exception e) {
            Log.w(TAG, "cache not read", e);
        } finally {
            helper.close();
        }
        return message;
    }

    public void delete(long id) {
        try {
            // Unlike save and getPending, delete and updateCount catch nothing. A database error
            // reaches the caller after the helper has been closed.
            helper.getWritableDatabase().delete(TABLE, "_id = ?", new String[] { idOf(id) });
        } finally {
            helper.close();
        }
    }

    /**
     * Counts one more failed post of the report.
     */
    public void updateCount(long id) {
        try {
            helper.getWritableDatabase().execSQL("UPDATE " + TABLE + " SET count = count + 1 WHERE _id = ?",
                    new Object[] { idOf(id) });
        } finally {
            helper.close();
        }
    }

    private String idOf(long id) {
        // Example: after getPending returns the row with _id 7, delete(-1) deletes row 7 and
        // delete(3) deletes row 3.
        return String.valueOf(id == -1 ? pendingId : id);
    }
}
