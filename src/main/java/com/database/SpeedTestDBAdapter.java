/*
 * Stores network speed test results in one SQLite table and reads them back. The class is its own
 * SQLiteOpenHelper: the platform calls onCreate to build the table, and each data method gets a
 * database handle, stores it in the shared db field, does its work and closes it. close acts on
 * that same field, so it needs db set first by open or a data method.
 */
package com.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.checkspeed.SpeedDataItem;

import java.util.ArrayList;

public class SpeedTestDBAdapter extends SQLiteOpenHelper {

    /**
     * Shared handle; open and each data method overwrite it, so it holds the most recently
     * obtained database.
     */
    SQLiteDatabase db;

    public static final String DATABASE_NAME = "Network_speed_test_database";
    public static final String SPEED_TB = "speed_test_lite";
    public static final String TAG = "DATABASE";
    public static final int NEW_VERSION = 2;
    /**
     * Version passed to the helper; SQLiteOpenHelper runs onUpgrade only when this exceeds the
     * version stored in the existing database file.
     */
    public static final int DATABASE_VERSION = 1;
    public static final int READ_MODE = 1;
    public static final int WRITE_MODE = 2;

    /**
     * Fields of the table
     */
    public static final String KEY_ID = "_id";
    /**
     * getSpeedList reads columns by position 1 to 5 in this order, so reordering the DDL breaks
     * those reads.
     */
    public static final String KEY_PING_SPEED = "ping_speed";
    public static final String KEY_DOWNLOAD_SPEED = "download_speed";
    public static final String KEY_UPLOAD_SPEED = "upload_speed";
    public static final String KEY_DATE = "date_time";
    public static final String KEY_CONNECTION_TYPE = "conn_type";

    /**
     * DDL for speed_test_lite table
     */
    public static final String CREATE_SPEED_TB = "create table " + SPEED_TB + "("
            + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + KEY_PING_SPEED + " text, "
            + KEY_DOWNLOAD_SPEED + " text, " + KEY_UPLOAD_SPEED + " text, "
            + KEY_DATE + " text, " + KEY_CONNECTION_TYPE + " text);";

    public SpeedTestDBAdapter(Context context) {
        // Only sets up the helper; the file and table are created on the first getReadableDatabase
        // or getWritableDatabase call.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        Log.i(TAG, "Database created with the name : " + DATABASE_NAME);
    }

    /**
     * Create required table
     *
     * @param db
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_SPEED_TB);
        Log.i(TAG, "Table is created with name : " + SPEED_TB);
    }

    /**
     * Drop the old table and create it again, losing all stored data
     *
     * @param db
     * @param oldVersion
     * @param newVersion
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w(TAG, "Upgrading database from version "
                + DATABASE_VERSION + " to " + NEW_VERSION +
                ", which will destroy all old data");
        // Dropping first lets onCreate run without a table-exists error; all saved results are
        // lost.
        db.execSQL("DROP TABLE IF EXISTS " + SPEED_TB);
        onCreate(db);
    }

    /**
     * Open our database for read or write operations
     *
     * @param mode
     */
    public synchronized void open(int mode) {
        // Any value other than READ_MODE, WRITE_MODE included, opens the database writable.
        if (mode == READ_MODE) {
            db = this.getReadableDatabase();
            Log.i(TAG, "Database opened in readable mode...");
        } else {
            db = this.getWritableDatabase();
            Log.i(TAG, "Database opened in writable mode...");
        }
    }

    /**
     * Close database when its object has done for query/operations
     */
    @Override
    public synchronized void close() {
        db.close();
    }

    /**
     * Delete the rows of the given items from the table
     *
     * @param mArrayList
     */
    public void deleteListData(ArrayList<SpeedDataItem> mArrayList) {
        // Each call opens and closes its own writable handle, so callers need not call open first.
        db = this.getWritableDatabase();
        for (SpeedDataItem s : mArrayList) {
            Log.i(TAG, "Empty My Table..." + s.getId());
            // delete returns the number of matching rows, so 0 means no row had that id, e.g. one
            // already removed.
            int deleteRec = db.delete(SPEED_TB, KEY_ID + " = ?",
                    new String[]{s.getId()});
            if (deleteRec > 0) {
                Log.i(TAG, "Empty My Table..." + deleteRec);
            }
        }
        db.close();
    }

    /**
     * Add test speed result in our local database table.
     *
     * @param ping
     * @param download
     * @param upload
     * @param datetime
     * @param connType
     * @return long integer
     */
    public long addSpeedTest(String ping, String download, String upload, String datetime, String connType) {
        db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_PING_SPEED, ping);
        values.put(KEY_DOWNLOAD_SPEED, download);
        values.put(KEY_UPLOAD_SPEED, upload);
        values.put(KEY_DATE, datetime);
        values.put(KEY_CONNECTION_TYPE, connType);
        // Returns the new row's _id, or -1 if the insert fails.
        long res = db.insert(SPEED_TB, null, values);
        db.close();
        return res;
    }

    /**
     * Fetch all saved internet tests from database.
     *
     * @return
     */
    public ArrayList<SpeedDataItem> getSpeedList() {
        ArrayList<SpeedDataItem> dataList = new ArrayList<SpeedDataItem>();
        db = this.getWritableDatabase();
        // Null columns select every column in table order; _id DESC puts the newest insert first.
        Cursor cursor = db.query(SPEED_TB, null, null, null, null,
                null, KEY_ID + " DESC");
        // On an empty table moveToFirst is false and an empty list is returned.
        if (cursor.moveToFirst()) {
            do {
                int id = cursor.getInt(0);
                String ping = cursor.getString(1);
                String download = cursor.getString(2);
                String upload = cursor.getString(3);
                String datetime = cursor.getString(4);
                String conn = cursor.getString(5);
                // The integer key becomes a String, e.g. 42 becomes "42", the form deleteListData
                // binds back into its query.
                SpeedDataItem item = new SpeedDataItem("" + id, ping, download, upload, datetime, conn);
                dataList.add(item);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return dataList;
    }
}
