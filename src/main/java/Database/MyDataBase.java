/*
 * Stores contacts in one SQLite table of name, photo URI and number, and looks up a contact's URI
 * by its exact number. SQLiteOpenHelper calls onCreate for a new database file and onUpgrade when
 * DATABASE_VERSION rises. fetchUriByNumber opens its own connection on each call and closes it
 * before returning.
 */
package Database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * A table of bean.CallLogContact rows: a contact's name, number and photo URI.
 */
public class MyDataBase extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "call_log_contacts";
    /**
     * Raising this makes onUpgrade run on existing installs, and that drops every stored row.
     */
    private static final int DATABASE_VERSION = 1;
    public static final String TABLE_CONTACTS = "call_log_contact";
    public static final String KEY_NAME = "contactName";
    public static final String KEY_URI = "contactUri";
    public static final String KEY_NUMBER = "contactNumber";

    public MyDataBase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLite generates _id; the three contact columns are free text with no constraints.
        db.execSQL("CREATE TABLE " + TABLE_CONTACTS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + KEY_NAME + " TEXT, " + KEY_URI + " TEXT, " + KEY_NUMBER + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CONTACTS);
        onCreate(db);
    }

    /**
     * The URI stored for this number, or null when none is.
     */
    public String fetchUriByNumber(String number) {
        String uri = null;
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query(TABLE_CONTACTS, new String[]{KEY_URI}, KEY_NUMBER + " = ?",
                new String[]{number}, null, null, null);
        // Only the first row the query returns counts. The match is exact text equality, so a row
        // stored as "9876543210" is not found for "+919876543210".
        if (cursor.moveToFirst()) {
            uri = cursor.getString(0);
        }
        cursor.close();
        db.close();
        return uri;
    }
}
