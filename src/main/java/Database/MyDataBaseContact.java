/*
 * Keeps two SQLite tables with the same five columns, one for blocked entries and one for the
 * calls they blocked, and maps their rows to and from UserDetails. Every public method goes
 * through insert or query, and each of those opens a connection and closes it before returning, so
 * no connection stays open between calls. Lookups by number use SQLite's instr, in opposite
 * directions for the two lookups.
 */
package Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import ellador.UserDetails;

import java.util.ArrayList;
import java.util.List;

/**
 * Blocked entries and the history of the calls they blocked, both stored as UserDetails rows.
 */
public class MyDataBaseContact extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "block_contacts";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_BLOCKED = "blocked";
    private static final String TABLE_HISTORY = "block_history";
    private static final String KEY_ID = "_id";
    private static final String KEY_NAME = "name";
    private static final String KEY_CONTACT = "contact";
    private static final String KEY_ORIGINAL = "contact_original";
    private static final String KEY_TIMESTAMP = "time_stamp";

    public MyDataBaseContact(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Both tables share one schema, so insert and query can serve either one given only the
        // table name.
        for (String table : new String[]{TABLE_BLOCKED, TABLE_HISTORY}) {
            db.execSQL("CREATE TABLE " + table + " (" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + KEY_NAME + " TEXT, " + KEY_CONTACT + " TEXT, " + KEY_ORIGINAL + " TEXT, "
                    + KEY_TIMESTAMP + " TEXT)");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Both tables are dropped before being recreated, so an upgrade deletes all entries and
        // all history.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_BLOCKED);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_HISTORY);
        onCreate(db);
    }

    public void Add_Contact(UserDetails user) {
        insert(TABLE_BLOCKED, user);
    }

    public void Add_Contact_History(UserDetails user) {
        insert(TABLE_HISTORY, user);
    }

    /**
     * The first stored entry whose contact the given number contains, or null when none does.
     */
    public UserDetails Get_Contact(String number) {
        // instr(number, contact) > 0 means the stored contact occurs inside the caller's number,
        // so a stored "9876543210" matches "+919876543210". Rows come in _id order, so the
        // earliest stored match wins.
        List<UserDetails> users = query(TABLE_BLOCKED, "instr(?, " + KEY_CONTACT + ") > 0", number);
        return users.isEmpty() ? null : users.get(0);
    }

    public List<UserDetails> Get_Contacts() {
        return query(TABLE_BLOCKED, null);
    }

    /**
     * The history of the calls whose number contains this entry's contact, spaces left out.
     */
    public List<UserDetails> Get_Contacts_MatchedHistory(String contact) {
        // The direction is reversed here: the history row's contact must contain the argument.
        // "98765 43210" becomes "9876543210" and matches a history row of "+919876543210".
        return query(TABLE_HISTORY, "instr(" + KEY_CONTACT + ", ?) > 0", contact.replace(" ", ""));
    }

    private void insert(String table, UserDetails user) {
        ContentValues values = new ContentValues();
        values.put(KEY_NAME, user.getUserName());
        values.put(KEY_CONTACT, user.getUser_Contact());
        values.put(KEY_ORIGINAL, user.getUser_Contact_original());
        values.put(KEY_TIMESTAMP, user.getUserTimeStamp());
        SQLiteDatabase db = getWritableDatabase();
        db.insert(table, null, values);
        db.close();
    }

    private List<UserDetails> query(String table, String selection, String... args) {
        List<UserDetails> users = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        // The column indexes 0 to 4 below follow this projection's order, so the two must change
        // together. AUTOINCREMENT ids rise with each insert, so ordering by _id returns rows in
        // insertion order.
        Cursor cursor = db.query(table, new String[]{KEY_ID, KEY_NAME, KEY_CONTACT, KEY_ORIGINAL, KEY_TIMESTAMP},
                selection, selection == null ? null : args, null, null, KEY_ID);
        while (cursor.moveToNext()) {
            users.add(new UserDetails(cursor.getInt(0), cursor.getString(1), cursor.getString(2),
                    cursor.getString(3), cursor.getString(4)));
        }
        cursor.close();
        db.close();
        return users;
    }
}
