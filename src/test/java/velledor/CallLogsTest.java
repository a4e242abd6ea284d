/*
 * Exercises the call log screen, the caller details screen, the number tracker and their helpers
 * in Robolectric. Calls and contacts are seeded through the fake providers, and every permission
 * the screens need is granted before each test. Screens that load in the background are awaited
 * with Wait.until. Started intents are read from the application's shadow, so each test checks
 * what a screen would launch without launching it. Call dates are offsets from one instant taken
 * per test instance, which keeps sort order and date texts predictable.
 */
package velledor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import Database.MyDataBase;

import com.q4u.fourg.FakeProviders;
import com.q4u.fourg.R;
import com.q4u.fourg.Wait;

import ellador.ListRecent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;

import version_2.CallerActivity;

@RunWith(RobolectricTestRunner.class)
public class CallLogsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every call date is an offset from this one reading, so expected orders and date texts derive
     * from the same instant.
     */
    private final long now = System.currentTimeMillis();

    @Before
    public void setUp() {
        FakeProviders.install();
        // Granted up front because the fake providers refuse reads without the matching
        // permission; the details test denies two of them again to check that path.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG,
                Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE);
    }

    private void addCall(String number, String name, long date, int seconds) {
        // Every seeded call is incoming; date is epoch milliseconds and seconds is the duration.
        FakeProviders.addCall(app.getContentResolver(), number, name, CallLog.Calls.INCOMING_TYPE, date, seconds);
    }

    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, new FrameLayout(list.getContext()));
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private Intent next() {
        // Takes the next started activity off the application's queue, so successive calls see
        // successive intents; null when nothing was started.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void callLogsListSearchRefreshAndOpenCallerDetails() throws Exception {
        // Calls 3000000, 2000000 and 1000000 ms before now, i.e. 50 and about 33 and 17 minutes,
        // so the last one added sorts first.
        addCall("5551111", "Ann Lee", now - 3000000, 5);
        addCall("5552222", null, now - 2000000, 125);
        addCall("5553333", "Ben", now - 1000000, 3725);
        CallerActivity activity = Robolectric.buildActivity(CallerActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.listview_calllog);
        Wait.until(() -> list.getAdapter() != null);

        // The count shows three calls while the adapter holds four items, with view type 1 at
        // position 0 and type 0 at position 2.
        assertEquals("(3)", text(activity.getWindow().getDecorView(), R.id.call_count));
        assertEquals(4, list.getAdapter().getCount());
        assertEquals(1, list.getAdapter().getItemViewType(0));
        assertEquals(0, list.getAdapter().getItemViewType(2));
        assertEquals("Ben", text(row(list, 0), R.id.mobilenumber));
        // 3725 seconds is 1 h 2 min 5 s, shown as 01:02:05.
        assertEquals(" Duration: 01:02:05", text(row(list, 0), R.id.callstatus));
        // A call with no cached name shows Unknown, with its number in the separate number field.
        assertEquals("Unknown", text(row(list, 1), R.id.mobilenumber));
        assertEquals("5552222", text(row(list, 1), R.id.numberalways));
        // Date.toString gives weekday, month, day, time, zone and year separated by spaces, so
        // tokens 2 and 5 are day and year and the time's first two parts are hours and minutes;
        // the oldest call, at position 3, must end in day, year, HH:mm and a dash.
        String[] date = new Date(now - 3000000).toString().split(" ");
        String[] time = date[3].split(":");
        assertTrue(text(row(list, 3), R.id.date).endsWith(" " + date[2] + ", " + date[5] + " " + time[0] + ":" + time[1] + "-"));

        ((EditText) activity.findViewById(R.id.search_text)).setText("unk");
        // Search matches the shown Unknown label, not only stored names.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("5552222", text(row(list, 0), R.id.numberalways));
        // Pressing the search button keeps the same filter.
        activity.findViewById(R.id.search1).performClick();
        assertEquals(1, list.getAdapter().getCount());
        ((EditText) activity.findViewById(R.id.search_text)).setText("");

        addCall("5554444", "Cy", now, 1);
        ((ListRecent) activity.getFragmentManager().findFragmentById(R.id.container)).onRefresh();
        // Refresh re-reads the provider in the background, so the test waits for the fifth call;
        // the call made at now becomes row 0.
        Wait.until(() -> list.getAdapter().getCount() == 5);
        assertEquals("Cy", text(row(list, 0), R.id.mobilenumber));

        ((EditText) activity.findViewById(R.id.search_text)).setText("n");
        // n matches three of the five rows, and the oldest of them, at position 2, takes view type
        // 1.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals(1, list.getAdapter().getItemViewType(2));
        assertEquals("Ann Lee", text(row(list, 2), R.id.mobilenumber));
        // The click passes the number and name of the filtered row at position 2, not of position
        // 2 in the full list.
        shadowOf(list).performItemClick(2);
        Intent details = next();
        assertEquals(TrackDetails.class.getName(), details.getComponent().getClassName());
        assertEquals("5551111", details.getStringExtra("mobilenumber"));
        assertEquals("Ann Lee", details.getStringExtra("name"));
    }

    @Test
    public void storedUriIsFetchedByNumberAndRowsFallBackToInitials() {
        MyDataBase db = new MyDataBase(app);
        ContentValues values = new ContentValues();
        values.put(MyDataBase.KEY_NUMBER, "5551111");
        values.put(MyDataBase.KEY_URI, "content://photo/1");
        // Inserted straight into the app's table, so fetchUriByNumber is tested on its own.
        db.getWritableDatabase().insert(MyDataBase.TABLE_CONTACTS, null, values);
        assertEquals("content://photo/1", db.fetchUriByNumber("5551111"));
        // A number with no stored row returns null.
        assertNull(db.fetchUriByNumber("5552222"));

        Bean bean = new Bean();
        bean.setNumber("5552222");
        bean.setName("Ann Lee");
        bean.setCalldate(new Date(now));
        ArrayList<Bean> beans = new ArrayList<>();
        beans.add(bean);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Built on a plain activity so its rows can be checked without the call log screen.
        adaptor.ListCallAdapter adapter = new adaptor.ListCallAdapter(activity, beans);
        View row = adapter.getView(0, null, new FrameLayout(activity));
        // A two-word name gives two initials.
        assertEquals("AL", text(row, R.id.textviewimage));
        assertEquals(View.VISIBLE, row.findViewById(R.id.textviewimage).getVisibility());

        // A one-word name with edge spaces gets its own initial on a recycled row; a blank name
        // counts as none.
        bean.setName(" Ben ");
        // Passing the earlier row as convertView checks that a recycled row re-binds the initials;
        // edge spaces are trimmed, so one word gives one letter.
        assertEquals("B", text(adapter.getView(0, row, new FrameLayout(activity)), R.id.textviewimage));
        bean.setName("   ");
        row = adapter.getView(0, null, new FrameLayout(activity));
        // A name of only spaces counts as missing: the row shows Unknown and hides the initials.
        assertEquals("Unknown", text(row, R.id.mobilenumber));
        assertEquals(View.GONE, row.findViewById(R.id.textviewimage).getVisibility());
    }

    @Test
    public void utilsFindLocationsAgeAndMoveFilesAndShowReadableMessages() throws Exception {
        StringBuilder data = new StringBuilder("91,23,00000Airtel,Mumbai,1");
        // Pads the sample data to 120 characters before the lookup reads it.
        while (data.length() < 120) {
            data.append(' ');
        }
        // A number the data covers yields an array whose element 1 is the expected location; a
        // number it doesn't cover yields null.
        assertEquals("Mumbai", Utils.getLocation(data.toString(), "9123456789")[1]);
        assertNull(Utils.getLocation(data.toString(), "9876543210"));

        // 366 days is 31,622,400,000 ms, beyond the int range, so the L keeps the product a long.
        assertTrue(Utils.isOldFile(new Date(now - 366L * 24 * 60 * 60 * 1000), 5));

        File dir = Files.createTempDirectory("recordings").toFile();
        File source = new File(dir, "call.amr");
        Files.write(source.toPath(), "call".getBytes());
        // The saved directory does not exist yet, so the check needs moveFile to create it and
        // remove the source.
        File moved = new File(dir, "saved/call.amr");
        Utils.moveFile(source, moved);
        assertFalse(source.exists());
        assertEquals("call", new String(Files.readAllBytes(moved.toPath())));

        MobileLocationFragment activity = tracker();
        Utils.showSnackBar(activity.findViewById(R.id.btn_track), "Saved");
        // The snackbar appears only after the main looper runs the work it posted.
        shadowOf(Looper.getMainLooper()).idle();
        TextView message = (TextView) activity.getWindow().getDecorView().findViewById(R.id.snackbar_text);
        assertEquals("Saved", message.getText().toString());
        // The text view sits two levels below the snackbar's view, whose background colour must
        // differ from the text colour.
        View bar = (View) message.getParent().getParent();
        assertNotEquals(((ColorDrawable) bar.getBackground()).getColor(), message.getCurrentTextColor());
    }

    private MobileLocationFragment tracker() {
        return Robolectric.buildActivity(MobileLocationFragment.class).setup().get();
    }

    /**
     * Returns the intent the button started, or null when Wait gives up because invalid input
     * started nothing.
     */
    private Intent track(MobileLocationFragment activity, String number) throws InterruptedException {
        ((EditText) activity.findViewById(R.id.et_number)).setText(number);
        activity.findViewById(R.id.btn_track).performClick();
        Wait.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        return next();
    }

    @Test
    public void trackerValidatesTheNumber() throws Exception {
        MobileLocationFragment activity = tracker();
        // Blank, five-digit and ten-digit numbers starting with 5 are each refused with their own
        // message, and open nothing.
        assertNull(track(activity, ""));
        assertEquals(app.getString(R.string.error_valid_number_blank), ShadowToast.getTextOfLatestToast());
        assertNull(track(activity, "98765"));
        assertEquals(app.getString(R.string.error_valid_number_10), ShadowToast.getTextOfLatestToast());
        assertNull(track(activity, "5876543210"));
        assertEquals(app.getString(R.string.error_valid_number), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void trackerLooksUpBothTablesAndOpensCallerDetails() throws Exception {
        MobileLocationFragment activity = tracker();
        // A valid number opens caller details with network and location found and manual set to
        // true.
        Intent five = track(activity, "9876543210");
        assertEquals(TrackDetails.class.getName(), five.getComponent().getClassName());
        assertEquals("9876543210", five.getStringExtra("mobilenumber"));
        assertEquals("Airtel", five.getStringExtra("network"));
        assertEquals("Delhi", five.getStringExtra("location"));
        assertTrue(five.getBooleanExtra("manual", false));

        // A number with a +91 prefix is still looked up and gets its own network and location.
        Intent four = track(activity, "+919123456789");
        assertEquals("Jio", four.getStringExtra("network"));
        assertEquals("Mumbai", four.getStringExtra("location"));

        // A number with no match still opens the screen, with no network and the message in extra
        // f.
        Intent none = track(activity, "7000000000");
        assertNull(none.getStringExtra("network"));
        assertEquals("Unable to find location for this Number", none.getStringExtra("f"));
    }

    @Test
    public void trackerPicksANumberFromTheCallLog() {
        addCall("9876543210", "Ann Lee", now, 5);
        MobileLocationFragment activity = tracker();
        activity.findViewById(R.id.ibtn_call_log).performClick();
        // The call-log button lists each logged call in a dialog; picking one fills the number
        // field.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView items = dialog.getListView();
        assertEquals(1, items.getAdapter().getCount());
        assertEquals("Ann Lee", text(row(items, 0), R.id.tv_name));
        shadowOf(items).performItemClick(0);
        assertEquals("9876543210", ((EditText) activity.findViewById(R.id.et_number)).getText().toString());
    }

    private TrackDetails details(String number, boolean manual) {
        // manual decides what details_delete does: true shares the number, false deletes its
        // calls.
        Intent intent = new Intent(app, TrackDetails.class).putExtra("mobilenumber", number)
                .putExtra("network", "Airtel").putExtra("location", "Delhi").putExtra("manual", manual);
        return Robolectric.buildActivity(TrackDetails.class, intent).setup().get();
    }

    @Test
    public void callerDetailsShowContactCountAndLastCall() {
        // The stored name has two spaces; the screen shows it with one.
        FakeProviders.addContact(app.getContentResolver(), "Ann  Lee", "5551111");
        addCall("5551111", "Ann Lee", now, 5);
        // A call 172800000 ms (48 h) earlier still counts, so the count is two; the call from
        // another number does not.
        addCall("5551111", "Ann Lee", now - 172800000, 5);
        addCall("5552222", null, now, 5);
        View known = details("5551111", false).getWindow().getDecorView();
        assertEquals("Ann Lee", text(known, R.id.name_contact));
        assertEquals("AL", text(known, R.id.immagNameknown));
        assertEquals("(2)", text(known, R.id.scroll_editcall));
        // Tokens 2, 1 and 3 of Date.toString are day, month and time, so the text reads day,
        // month, then HH:mm:ss of the newest call.
        String[] last = new Date(now).toString().split(" ");
        assertEquals("Last Call : " + last[2] + " " + last[1] + " " + last[3], text(known, R.id.scroll_call));
        assertEquals("Airtel", text(known, R.id.scroll_editnetwork));
        assertEquals("Delhi", text(known, R.id.scroll_editlocation));

        View unknown = details("5552222", false).getWindow().getDecorView();
        assertEquals("Unknown", text(unknown, R.id.name_contact));
        // For an unknown number the delete-contact section is hidden.
        assertEquals(View.GONE, unknown.findViewById(R.id.relative_delete_layout).getVisibility());

        // Without the contacts and call-log permissions the screen opens with what it may read.
        shadowOf(app).denyPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.READ_CALL_LOG);
        View denied = details("5551111", false).getWindow().getDecorView();
        // Both provider reads are refused, so the name falls back to Unknown and the count to (0).
        assertEquals("Unknown", text(denied, R.id.name_contact));
        assertEquals("(0)", text(denied, R.id.scroll_editcall));
    }

    @Test
    public void callerDetailsActionsStartTheirIntents() {
        TrackDetails activity = details("5551111", true);
        activity.findViewById(R.id.details_call).performClick();
        // ACTION_CALL relies on CALL_PHONE, granted in setUp.
        Intent call = next();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:5551111", call.getDataString());
        activity.findViewById(R.id.details_sms).performClick();
        // The SMS intent carries the number in the address extra.
        assertEquals("5551111", next().getStringExtra("address"));
        activity.findViewById(R.id.details_edit).performClick();
        Intent save = next();
        assertEquals(Intent.ACTION_INSERT, save.getAction());
        assertEquals("5551111", save.getStringExtra("phone"));
        activity.findViewById(R.id.whatup).performClick();
        // This button targets one messaging app by package name.
        assertEquals("com.whatsapp", next().getPackage());
        activity.findViewById(R.id.webSearch).performClick();
        assertTrue(next().getDataString().endsWith("5551111"));
        activity.findViewById(R.id.details_delete).performClick();
        // With manual set, details_delete starts a chooser around a text share of name and number
        // instead of deleting calls.
        Intent share = next().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Unknown 5551111", share.getStringExtra(Intent.EXTRA_TEXT));

        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The popup's two actions copy the number alone, then name and number, each replacing the
        // previous clip.
        activity.findViewById(R.id.menu_img).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        menu.getMenu().performIdentifierAction(R.id.action_number, 0);
        assertEquals("5551111", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        menu.getMenu().performIdentifierAction(R.id.action_contact, 0);
        assertEquals("Name :Unknown  Mobile No :5551111", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void callerDetailsDeleteTheContactOrTheCallLog() {
        FakeProviders.addContact(app.getContentResolver(), "Ann  Lee", "5551111");
        addCall("5551111", "Ann Lee", now, 5);
        addCall("5552222", null, now, 5);
        addCall("95551111", null, now, 5);
        TrackDetails activity = details("5551111", false);
        activity.findViewById(R.id.contachDelete).performClick();
        // Confirming deletes the contact through the provider, which matches it by lookup key;
        // after the looper runs no contacts remain.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Cursor contacts = app.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
        assertEquals(0, contacts.getCount());

        TrackDetails logs = details("5551111", false);
        // With manual false, details_delete asks to remove this number's calls.
        logs.findViewById(R.id.details_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Cursor calls = app.getContentResolver().query(CallLog.Calls.CONTENT_URI, null, null, null, null);
        // Two of three calls remain: only the exact number 5551111 is removed, not 5552222 nor
        // 95551111, which contains it.
        assertEquals(2, calls.getCount());
        // After deleting, the screen finishes with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(logs).getResultCode());
        assertTrue(logs.isFinishing());
    }
}
