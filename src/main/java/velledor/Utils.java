/*
 * Static helpers for a call-recording app. They look up a contact's name, ID and photo from a
 * phone number through the contacts provider. They also parse data strings in which the markers
 * TP1..TP2 enclose a millisecond timestamp and TP3..TP4 enclose a number. getLocation reads
 * network and place text from a large string, searching by the number's first four digits, and the
 * file helpers move or delete recordings and keep one text note per recording under NOTE_FOLDER,
 * keyed by the recording name without its extension. Most methods catch their own exceptions and
 * return a fallback such as UNKNOWN, null or a single space instead of throwing.
 */
package velledor;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.Contacts;
import android.provider.ContactsContract;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.q4u.fourg.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import app.pnd.fourg.MainActivityLauncher;

public class Utils {
    public static final String FILE_PREFIX = "call-channel1-";
    public final static String INAPP_Text = "IN_APP_TEXT";
    public static final String STORAGE_FOLDER = "Recordings";
    /**
     * Evaluated once when the class loads, from the external storage root; NOTE_FOLDER is a
     * dot-prefixed subfolder of this path.
     */
    public static final String DEFAULT_STORAGE_LOCATION = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Qsoft ACR";
    public static final File NOTE_FOLDER = new File(DEFAULT_STORAGE_LOCATION + File.separator + ".Notes");
    public static String UNKNOWN = "(Unknown)";
    public static String CALL_FILE_PREFIX = "call-channel";

    public static Bitmap retrieveContactPhoto(String contactnumner, Context context) {
        int contactID = getContactIDFromNumber(contactnumner, context);
        Bitmap photo = null;

        // getContactIDFromNumber returns -1 when no contact matches, so an unknown number never
        // reaches the photo query.
        if (contactID < 0)
            return null;
        try {
            photo = null;
            // The stream is null when the contact has no photo, which leaves photo null; the check
            // below then skips the close.
            InputStream inputStream = ContactsContract.Contacts.openContactPhotoInputStream(context.getContentResolver(),
                    ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactID));

            if (inputStream != null) {
                photo = BitmapFactory.decodeStream(inputStream);
            }
            assert inputStream != null;
            if (inputStream != null) {
                inputStream.close();
            }

        } catch (IOException e) {

            e.printStackTrace();
        }

        return photo;
    }

    public static String getContactName(final Context ctx, String phoneNumber) {
        String contactName = "";
        try {

            Uri mBaseUri = Contacts.Phones.CONTENT_FILTER_URL;
            String projection[] = new String[]{android.provider.Contacts.People.NAME};
            try {
                // Reflection selects PhoneLookup's filter URI and its display_name column when
                // that class exists; if the lookup fails, the empty catch keeps the older
                // Contacts.Phones URL and People.NAME projection.
                Class<?> c = Class.forName("android.provider.ContactsContract$PhoneLookup");
                // CONTENT_FILTER_URI is a static field, so the object passed to get is ignored.
                mBaseUri = (Uri) c.getField("CONTENT_FILTER_URI").get(mBaseUri);
                projection = new String[]{"display_name"};
            } catch (Exception e) {
            }

            Uri uri = Uri.withAppendedPath(mBaseUri,
                    Uri.encode(phoneNumber));

            // Any failure here, including a null cursor, is swallowed by the outer catch and
            // leaves contactName empty, which the check below turns into UNKNOWN.
            Cursor cursor = ctx.getContentResolver().query(uri, projection, null, null, null);
            if (cursor.moveToFirst()) {
                contactName = cursor.getString(0);
            }
            cursor.close();
        } catch (Exception exp) {

        }

        if (contactName == null || contactName.equals("") || contactName.trim().length() == 0) {
            contactName = UNKNOWN;
        }
        return contactName;
    }

    public static int getContactIDFromNumber(String contactNumber, Context context) {
        // Encoding keeps characters such as '+' or '#' intact when the number is appended as a
        // path segment.
        contactNumber = Uri.encode(contactNumber);
        int phoneContactID = -1;
        Cursor contactLookupCursor = context.getContentResolver().query(Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, contactNumber),
                new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.PhoneLookup._ID}, null, null, null);
        // Every row overwrites the result, so with several matches the last row's ID wins; with
        // none the result stays -1.
        while (contactLookupCursor.moveToNext()) {
            phoneContactID = contactLookupCursor.getInt(contactLookupCursor.getColumnIndexOrThrow(ContactsContract.PhoneLookup._ID));
        }
        contactLookupCursor.close();

        return phoneContactID;
    }


    public static String getMobileNumber(String data) {
        String mobile_number = "";
        try {
            // Returns the text between TP3 and TP4, so "xTP3555TP4y" gives "555". A missing TP4
            // makes the end index -1, and the resulting bounds exception yields UNKNOWN.
            int index_1 = data.indexOf("TP3");
            int index_2 = data.indexOf("TP4");
            mobile_number = data.substring(index_1 + 3, index_2);
            if (mobile_number == null || mobile_number.trim().length() == 0) {
                mobile_number = UNKNOWN;
            }
        } catch (Exception e) {
            mobile_number = UNKNOWN;
        }
        return mobile_number;
    }

    /**
     * Compares whole days between the date and now, as an absolute difference. For example, 7
     * days is old when no_of_days is 5. A null date or a negative count always gives false.
     */
    public static boolean isOldFile(Date date, int no_of_days) {
        boolean isDeleted = false;
        if (date != null && no_of_days >= 0) {
            Calendar prev_calendar = Calendar.getInstance();
            Calendar curr_calendar = Calendar.getInstance();
            prev_calendar.setTime(date);
            curr_calendar.setTimeInMillis(System.currentTimeMillis());

            // Integer division by 86,400,000 ms per day truncates, so 5.9 days counts as 5 and is
            // not old when no_of_days is 5.
            long diff = Math.abs(curr_calendar.getTimeInMillis() - prev_calendar.getTimeInMillis()) / (24L * 60 * 60 * 1000);
            if (diff > no_of_days) {
                isDeleted = true;
            }
        }

        return isDeleted;
    }

    public static Date getDate(String data) {
        Date date = null;
        try {
            int index_1 = data.indexOf("TP1");
            int index_2 = data.indexOf("TP2");

            // Both markers must be present. The text between them must parse as a long of epoch
            // milliseconds; otherwise the NumberFormatException is logged and null is returned.
            if (index_1 >= 0 && index_2 >= 0) {
                String date_string = data.substring(index_1 + 3, index_2);
                date = new Date(Long.parseLong(date_string));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return date;
    }

    public static String getFormatDate(Date date) {
        // A null date yields a single space, not null. Otherwise the result is an abbreviated
        // month, a two-digit day and a four-digit year in the default locale.
        String formate_date = " ";
        if (date == null) {
            return formate_date;
        }
        try {
            SimpleDateFormat dateformat = new SimpleDateFormat("MMM dd, yyyy");
            formate_date = dateformat.format(date);

        } catch (Exception e) {

        }

        return formate_date;
    }

    public static String getTime(String data) {

        String time_string = " ";
        try {
            // Unlike getDate, the markers are not checked first; any parse or bounds failure
            // leaves the single-space result. The output uses a 12-hour clock with an AM/PM
            // marker.
            int index_1 = data.indexOf("TP1");
            int index_2 = data.indexOf("TP2");
            String date_string = data.substring(index_1 + 3, index_2);
            Date date = new Date(Long.parseLong(date_string));
            SimpleDateFormat dateformat = new SimpleDateFormat("hh:mm a");
            time_string = dateformat.format(date);
        } catch (Exception e) {

        }

        return time_string;
    }

    public static String[] getLocation(String filename, String number) {
        try {
            int len = number.length();
            // Numbers shorter than ten characters or starting with 1 to 6 are rejected, so only
            // ones beginning with another character, such as 7, 8, 9, 0 or '+', go on.
            if (len < 10 || number.startsWith("1") || number.startsWith("2") || number.startsWith("3") ||
                    number.startsWith("4") || number.startsWith("5") || number.startsWith("6")) {
                return null;
            }

            if (len > 10) {
                // Keeps the last ten characters, so "+919876543210" becomes "9876543210" before
                // the key is built.
                number = number.substring(len - 10);
            }

            // Builds the search key from the first four digits: "9876543210" becomes "98,76". The
            // caller info is read from 11 to 100 characters past that key. A missing key returns
            // null, and a short string ends in the catch and returns null.
            number = number.substring(0, 2) + "," + number.substring(2, 4);
            int index = filename.indexOf(number);
            if (index == -1) {
                return null;
            }

            String caller_info = filename.substring(index + 11, index + 100);
            // getDetails needs at least 25 characters and cuts at the first ",1". A null or short
            // result skips the parsing and ends in the final return null.
            String data = getDetails(caller_info);
            String network_name = null, location = null;
            if (data != null) {
                // The first field is taken as the network name and the second as the location. The
                // whole split array is returned, including any extra fields, but only when both of
                // the first two have at least four characters.
                String[] ss = data.split(",");
                if (ss != null) {
                    if (ss.length > 0) {
                        network_name = ss[0];
                    }
                    if (ss.length > 1) {
                        location = ss[1];
                    }
                }
                if (network_name != null && location != null && network_name.length() >= 4 && location.length() >= 4) {
                    return ss;
                }
            }

        } catch (Exception e) {
        }
        return null;
    }

    public static String getDetails(String data) {
        // Without ",1", indexOf returns -1 and substring throws; getLocation's catch turns that
        // into null.
        if (data.length() < 25) {
            return null;
        }
        return data.substring(0, data.indexOf(",1"));
    }

    public static String loadAssetTextAsString(Context context, String name) {
        BufferedReader in = null;
        try {
            StringBuilder buf = new StringBuilder();
            InputStream is = context.getAssets().open(name);
            in = new BufferedReader(new InputStreamReader(is));

            String str;
            boolean isFirst = true;
            // Lines are joined with '\n' and no trailing newline, so "\r\n" endings come back as
            // "\n" and a one-line asset has no terminator.
            while ((str = in.readLine()) != null) {
                if (isFirst)
                    isFirst = false;
                else
                    buf.append('\n');
                buf.append(str);
            }
            return buf.toString();
        } catch (IOException e) {
            Log.e("Utils", "Error opening asset " + name);
        } finally {
            // The reader is closed on both the success and failure paths, and a failure to read or
            // open yields null.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    Log.e("Utils", "Error closing asset " + name);
                }
            }
        }

        return null;
    }


    /**
     * Copies the bytes and then deletes the source, so it also works where a rename across storage
     * volumes would fail. Directories on either side are ignored.
     */
    public static void moveFile(File source, File destination) {
        try {
            if (!source.isDirectory() && !destination.isDirectory()) {
                // A new destination is created; an existing one must be writable.
                if (destination.exists() && !destination.canWrite()) {
                    return;
                }
                File dir = new File(destination.getParent());
                // Missing parent folders of the destination are created before it is opened for
                // writing.
                if (!dir.exists()) dir.mkdirs();
                // Both streams are closed before the source is deleted. If an exception interrupts
                // the copy, control jumps to the catch and the source stays in place.
                try (InputStream in = new FileInputStream(source);
                     OutputStream out = new FileOutputStream(destination)) {
                    byte[] buf = new byte[1024];
                    int len;
                    while ((len = in.read(buf)) != -1) {
                        out.write(buf, 0, len);
                    }
                    out.flush();
                }
                source.delete();
            }
        } catch (FileNotFoundException e) {
            Log.e("tag", e.getMessage());
        } catch (Exception e) {
            Log.e("tag", e.getMessage());
        }

    }

    public static void showSnackBar(View view, Object text) {
        try {
            Snackbar snackbar;
            // An Integer is treated as a string resource ID and a String as literal text; any
            // other type, including null, shows nothing.
            if (text instanceof Integer) {
                snackbar = Snackbar.make(view, (int) text, Snackbar.LENGTH_LONG);
            } else if (text instanceof String) {
                snackbar = Snackbar.make(view, (String) text, Snackbar.LENGTH_LONG);
            } else {
                return;
            }
            View snackbarView = snackbar.getView();
            snackbarView.setBackgroundColor(ContextCompat.getColor(view.getContext(), R.color.white));
            // The snackbar's built-in text view is recolored so the text stays readable on the
            // background color set above.
            TextView textView = snackbarView.findViewById(R.id.snackbar_text);
            textView.setTextColor(ContextCompat.getColor(view.getContext(), R.color.text_dark));
            snackbar.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean getIsOutSideIndia(Context context) {
        TelephonyManager teleMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Any network country code other than "in" (case-insensitive), including an empty one when
        // there is no network, counts as outside.
        return !teleMgr.getNetworkCountryIso().equalsIgnoreCase("in");
    }

    private static String removeExtension(String filename) {
        // Cuts at the last dot, so "call-channel1-a.mp3" becomes "call-channel1-a". A name without
        // a dot makes the end index -1 and throws, and the note methods do not catch this.
        return filename.substring(0, filename.lastIndexOf("."));
    }

    public static boolean deleteNote(String fileName) {
        File file = new File(NOTE_FOLDER + File.separator + removeExtension(fileName) + ".txt");
        // Returns false when no note exists for the recording.
        return file.exists() && file.delete();
    }


    public static void saveNote(String fileName, String value) {
        if (!NOTE_FOLDER.exists()) {
            NOTE_FOLDER.mkdirs();
        }
        File file = new File(NOTE_FOLDER.getPath(), removeExtension(fileName) + ".txt");
        Log.d("Utils", "Hello saveNote " + file);

        // The old note is removed first so the new text replaces it entirely rather than mixing
        // with it.
        if (file.exists()) {
            file.delete();
        }

        try {
            file.createNewFile();
            FileOutputStream fout = new FileOutputStream(file);
            // Text is written in the platform default charset, matching the decoding in getNote.
            fout.write(value.getBytes());
            fout.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getNote(String fileName) {
        String value = null;

        File file = new File(NOTE_FOLDER.getPath(), removeExtension(fileName) + ".txt");

        if (!file.exists()) {
            return value;
        }

        try {
            // The whole note is read with a single read call into a buffer sized from the file
            // length, cast to int.
            int len = (int) file.length();
            byte[] bytes = new byte[len];
            FileInputStream Fin = new FileInputStream(file);
            Fin.read(bytes);
            value = new String(bytes);
            Fin.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return value;
    }

    private static void openActionedActivity(Context context, File file, Class cls) {
        Intent intentListen = new Intent(context, cls);
        // NEW_TASK lets a non-activity context start the activity, and CLEAR_TASK removes any
        // activities already in that task. The recording path is passed under "key".
        intentListen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intentListen.putExtra("key", file.getPath());
        intentListen.putExtra("from_noti", true);
        intentListen.putExtra("from_callarado", true);
        context.startActivity(intentListen);
    }

    public static boolean deleteRecordedFile(File file) {
        return file.delete();
    }

    public static void openSettings(Context context) {
        Intent intentAddNote = new Intent(context, MainActivityLauncher.class);
        intentAddNote.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Starts the launcher activity with "open_setting" set, in a fresh task cleared the same
        // way as in openActionedActivity.
        intentAddNote.putExtra("open_setting", true);
        intentAddNote.putExtra("from_callarado", true);
        context.startActivity(intentAddNote);
    }
}
