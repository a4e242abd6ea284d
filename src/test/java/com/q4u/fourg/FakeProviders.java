/*
 * Stands in for the system call log and contacts providers in Robolectric tests, keeping rows in
 * in-memory SQLite tables whose column names match the platform constants the static helpers
 * write. install registers two instances, one per authority. Each instance's onCreate makes its
 * own database, so calls and contacts never share one and every install starts empty. query routes
 * on the URI's first path segment and refuses reads without the matching permission. insert and
 * delete check no permission, so tests can seed data before granting access.
 */
package com.q4u.fourg;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;

import java.util.List;

/**
 * Test double of the call log and contacts providers, over an in-memory SQLite database: calls,
 * and contacts with one phone number each, with the URIs and columns that the app uses.
 */
public class FakeProviders extends ContentProvider {

    /**
     * Created in onCreate and owned by one registered instance, so rows inserted through one
     * authority cannot be read through the other.
     */
    private SQLiteDatabase db;

    /**
     * Call before the code under test resolves either authority; each provider created here starts
     * with empty tables.
     */
    public static void install() {
        Robolectric.buildContentProvider(FakeProviders.class).create(CallLog.AUTHORITY);
        Robolectric.buildContentProvider(FakeProviders.class).create(ContactsContract.AUTHORITY);
    }

    /**
     * Keys are the CallLog.Calls constants, whose values are the calls table's column names; type
     * is one of the CallLog.Calls type codes such as INCOMING_TYPE, and date is epoch
     * milliseconds.
     */
    public static void addCall(ContentResolver resolver, String number, String name, int type, long date, int duration) {
        ContentValues values = new ContentValues();
        values.put(CallLog.Calls.NUMBER, number);
        values.put(CallLog.Calls.CACHED_NAME, name);
        values.put(CallLog.Calls.TYPE, type);
        values.put(CallLog.Calls.DATE, date);
        values.put(CallLog.Calls.DURATION, duration);
        resolver.insert(CallLog.Calls.CONTENT_URI, values);
    }

    /** Adds a contact and returns the URI of its phone row, as the contact picker gives it. */
    public static Uri addContact(ContentResolver resolver, String name, String number) {
        ContentValues values = new ContentValues();
        values.put(ContactsContract.Contacts.DISPLAY_NAME, name);
        values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, number);
        // The returned URI ends in the new row's _id; appending that id to the phone URI gives
        // data/phones/<id>, which the data branch of query reads back by _id.
        Uri contact = resolver.insert(ContactsContract.Contacts.CONTENT_URI, values);
        return ContentUris.withAppendedId(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, ContentUris.parseId(contact));
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        // Columns number, name, type, date and duration are the values of CallLog.Calls NUMBER,
        // CACHED_NAME, TYPE, DATE and DURATION.
        db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY, number TEXT, name TEXT, type INTEGER, date INTEGER, duration INTEGER)");
        // One table serves both contacts and their phone data: display_name, data1 and lookup are
        // the values of DISPLAY_NAME, Phone.NUMBER and LOOKUP_KEY, so each contact holds exactly
        // one number.
        db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, display_name TEXT, data1 TEXT, lookup TEXT)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        List<String> path = uri.getPathSegments();
        // Like the real providers, reads need the app to hold the read permission.
        String read = path.get(0).equals("calls") ? Manifest.permission.READ_CALL_LOG : Manifest.permission.READ_CONTACTS;
        if (getContext().checkCallingOrSelfPermission(read) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("Permission Denial: requires " + read);
        }
        switch (path.get(0)) {
            // Without a sort order the newest call comes first.
            case "calls":
                // Newest first unless asked otherwise, as the call log provider sorts.
                return db.query("calls", projection, selection, args, null, null, sortOrder == null ? "date DESC" : sortOrder);
            // phone_lookup/<number> matches data1 by exact equality, so a number written
            // differently, e.g. with spaces, finds nothing.
            case "phone_lookup":
                return db.query("contacts", projection, "data1 = ?", new String[]{path.get(1)}, null, null, null);
            case "data":
                // data/phones/<id>, as built by addContact, has three segments and selects the
                // contact row with that _id; shorter data URIs take the full scan below.
                if (path.size() > 2) {
                    return db.query("contacts", projection, "_id = ?", new String[]{path.get(2)}, null, null, null);
                }
                // The subquery gives every row a contact_id and a phone mimetype column, so
                // callers that filter data rows by mimetype or contact_id find each contact's
                // number.
                return db.query("(SELECT _id AS contact_id, 'vnd.android.cursor.item/phone_v2' AS mimetype, * FROM contacts)",
                        projection, selection, args, null, null, sortOrder);
            // The contacts URI and any other path read the contacts table with the caller's own
            // selection.
            default:
                return db.query("contacts", projection, selection, args, null, null, sortOrder);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        boolean call = uri.getPathSegments().get(0).equals("calls");
        // Contacts get a lookup key of key- plus the display name, which delete later matches; two
        // contacts with the same name share a key.
        if (!call) {
            values.put(ContactsContract.Contacts.LOOKUP_KEY, "key-" + values.getAsString(ContactsContract.Contacts.DISPLAY_NAME));
        }
        // The table is chosen only by whether the first segment is calls, and SQLite's new row id
        // is appended to the request URI.
        return ContentUris.withAppendedId(uri, db.insert(call ? "calls" : "contacts", null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        List<String> path = uri.getPathSegments();
        if (path.get(0).equals("calls")) {
            return db.delete("calls", selection, args);
        }
        // Contacts are deleted by the lookup key in the URI's last segment, ignoring any
        // selection, as with a lookup URI that ends in the key.
        return db.delete("contacts", "lookup = ?", new String[]{path.get(path.size() - 1)});
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
