/*
 * Drives the block-list screens in Robolectric against the app's contact database and the fake
 * providers: listing and searching blocked entries, adding them by number, by prefix, from the
 * contact picker and from the call log, and showing a blocked number's history. Each test opens a
 * fresh activity and reads results back both from MyDataBaseContact and from the list adapter, so
 * a change in how numbers are normalized or matched shows in both places. Dialog steps rely on
 * ShadowDialog returning the dialog opened last.
 */
package ellador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import Database.MyDataBaseContact;

import com.q4u.fourg.FakeProviders;
import com.q4u.fourg.R;
import com.q4u.fourg.Wait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CallBlockerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private MyDataBaseContact db;

    @Before
    public void setUp() {
        // Opened on the same application the activities use, so rows added here are what the
        // screens read, and rows the screens add can be checked here.
        db = new MyDataBaseContact(app);
        // Registered for each test so the picker and call-log flows resolve the fake providers.
        FakeProviders.install();
    }

    private BlockListView open() {
        // setup runs create, start and resume, so the list is read from the database when the
        // screen opens.
        return Robolectric.buildActivity(BlockListView.class).setup().get();
    }

    private static String row(ListView list, int position, int id) {
        // Asks the adapter for a new row with a throwaway parent, so the check sees exactly what
        // the adapter binds for that position, whatever the ListView has laid out.
        View row = list.getAdapter().getView(position, null, new FrameLayout(list.getContext()));
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static ListView list(Activity activity) {
        return (ListView) activity.findViewById(R.id.block_list);
    }

    private Dialog fab(BlockListView activity, int id) {
        // The click shows the dialog at once, so the latest dialog is the one this FAB opened.
        activity.findViewById(id).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    @Test
    public void blockListShowsEntriesSearchAndEmptyText() {
        // With no blocked entries the empty text shows on open.
        assertEquals(View.VISIBLE, open().findViewById(R.id.emptytxt).getVisibility());

        db.Add_Contact(new UserDetails("Ann Lee", "5551234", "t"));
        db.Add_Contact(new UserDetails("Bob", "5559876", "t"));
        // A new activity is opened so the list is read after these two rows exist.
        BlockListView activity = open();
        assertEquals(View.GONE, activity.findViewById(R.id.emptytxt).getVisibility());
        assertEquals(2, list(activity).getAdapter().getCount());
        // Entries come back in insertion order: the first added is at position 0.
        assertEquals("Ann Lee", row(list(activity), 0, R.id.block_name));
        assertEquals("5551234", row(list(activity), 0, R.id.block_number));

        ((EditText) activity.findViewById(R.id.search_text)).setText("bob");
        // Search matches names without regard to case: bob finds Bob.
        assertEquals(1, list(activity).getAdapter().getCount());
        assertEquals("5559876", row(list(activity), 0, R.id.block_number));
        ((EditText) activity.findViewById(R.id.search_text)).setText("9876");
        // Search also matches digits inside the number.
        assertEquals(1, list(activity).getAdapter().getCount());
        // Clicking a filtered row passes that entry's name and number to the history screen.
        shadowOf(list(activity)).performItemClick(0);
        Intent history = shadowOf(activity).getNextStartedActivity();
        assertEquals("Bob", history.getStringExtra("name"));
        assertEquals("5559876", history.getStringExtra("number"));
        ((EditText) activity.findViewById(R.id.search_text)).setText("zed");
        // No match empties the list and shows the no-contacts text.
        assertEquals(0, list(activity).getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.nocntcts).getVisibility());
    }

    @Test
    public void blockByNumberStoresAndListsIt() {
        BlockListView activity = open();
        Dialog dialog = fab(activity, R.id.fab_num);
        type(dialog, R.id.frg_number, "555 1234");
        type(dialog, R.id.frg_name, "Ann Lee");
        dialog.findViewById(R.id.blocked).performClick();
        assertFalse(dialog.isShowing());
        // The entry is keyed by the number with spaces removed, 555 1234 becoming 5551234, while
        // the typed text is kept as the original.
        UserDetails stored = db.Get_Contact("5551234");
        assertEquals("Ann Lee", stored.getUserName());
        assertEquals("555 1234", stored.getUser_Contact_original());
        // The open list refreshes after the dialog saves, without reopening the screen.
        assertEquals(1, list(activity).getAdapter().getCount());
        assertEquals(View.GONE, activity.findViewById(R.id.emptytxt).getVisibility());
    }

    @Test
    public void blockByNumberChecksItsInput() {
        BlockListView activity = open();
        Dialog dialog = fab(activity, R.id.fab_num);
        // Saving with an empty number only shows a toast; the dialog stays open and nothing is
        // stored.
        dialog.findViewById(R.id.blocked).performClick();
        assertEquals("Please enter the number", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertTrue(db.Get_Contacts().isEmpty());

        type(dialog, R.id.frg_number, "5551234");
        dialog.findViewById(R.id.blocked).performClick();
        // A number saved without a name gets the name Unknown.
        assertEquals("Unknown", db.Get_Contact("5551234").getUserName());

        Dialog again = fab(activity, R.id.fab_num);
        type(again, R.id.frg_number, "555 1234");
        again.findViewById(R.id.blocked).performClick();
        // 555 1234 normalizes to the stored 5551234, so it counts as a duplicate and is not added
        // again.
        assertEquals("Contact Is Already Added", ShadowToast.getTextOfLatestToast());
        assertEquals(1, db.Get_Contacts().size());
    }

    @Test
    public void blockByPrefixNeedsTwoCharacters() {
        BlockListView activity = open();
        Dialog dialog = fab(activity, R.id.fab_beginwith);
        type(dialog, R.id.frg_number, "9");
        dialog.findViewById(R.id.blocked).performClick();
        // A single digit is refused as a prefix; at least two are needed.
        assertEquals("Please enter atleast two digit", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        type(dialog, R.id.frg_number, "98");
        dialog.findViewById(R.id.blocked).performClick();
        // Prefix entries are stored with a fixed label as their name, and the list shows that
        // label.
        assertEquals("Number that begin with", db.Get_Contact("98").getUserName());
        assertEquals("Number that begin with", row(list(activity), 0, R.id.block_name));
    }

    @Test
    public void blockFromContactsThroughThePicker() {
        // Granted first because the fake contacts provider refuses queries without READ_CONTACTS.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        Uri phone = FakeProviders.addContact(app.getContentResolver(), "Ann Lee", "5551234");
        BlockListView activity = open();
        activity.findViewById(R.id.fab_contact).performClick();
        // The FAB starts a pick on the phone data URI for a result rather than reading contacts
        // itself.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, pick.intent.getData());

        // Hands back the phone row URI that addContact built, as the picker would; the screen
        // reads name and number from it and prefills the dialog.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(phone));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Ann Lee", ((TextView) dialog.findViewById(R.id.frg_name)).getText().toString());
        assertEquals("5551234", ((TextView) dialog.findViewById(R.id.frg_number)).getText().toString());
        // Cancel closes the dialog without storing anything.
        dialog.findViewById(R.id.cancel).performClick();
        assertTrue(db.Get_Contacts().isEmpty());

        // A second result opens a new dialog, and saving it stores the picked contact.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(phone));
        ShadowDialog.getLatestDialog().findViewById(R.id.blocked).performClick();
        assertEquals("Ann Lee", db.Get_Contact("5551234").getUserName());
    }

    @Test
    public void blockFromCallLog() throws Exception {
        FakeProviders.addCall(app.getContentResolver(), "5551234", "Ann Lee", CallLog.Calls.INCOMING_TYPE,
                System.currentTimeMillis(), 60);
        final BlockListView activity = open();
        activity.findViewById(R.id.fab_calllog).performClick();
        // Without the permission the button requests READ_CALL_LOG with request code 3.
        assertEquals(3, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALL_LOG);
        // Robolectric does not answer permission requests, so the result is delivered by hand
        // after granting.
        activity.onRequestPermissionsResult(3, new String[]{Manifest.permission.READ_CALL_LOG},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // Runs the pending fragment transaction so the call-log fragment can be found in its
        // container.
        activity.getFragmentManager().executePendingTransactions();
        final ListRecent recent = (ListRecent) activity.getFragmentManager().findFragmentById(R.id.calllog_container);
        // Opening the call log from the block list sets this preference.
        assertTrue(new MediaPreferences(app).getblockerlist());
        final ListView calls = (ListView) recent.getView().findViewById(R.id.listview_calllog);
        // The call log loads in the background, so the looper runs until the adapter is set or
        // Wait gives up after 500 rounds of 10 ms.
        Wait.until(() -> calls.getAdapter() != null);

        shadowOf(calls).performItemClick(0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Ann Lee", ((TextView) dialog.findViewById(R.id.frg_name)).getText().toString());
        dialog.findViewById(R.id.blocked).performClick();
        // Saving blocks the number, refreshes the block list and removes the call-log fragment,
        // which only takes effect once pending transactions run.
        activity.getFragmentManager().executePendingTransactions();
        assertEquals("Ann Lee", db.Get_Contact("5551234").getUserName());
        assertEquals(1, list(activity).getAdapter().getCount());
        assertNull(activity.getFragmentManager().findFragmentById(R.id.calllog_container));
    }

    private BlockListHistory history(String name, String number) {
        Intent intent = new Intent(app, BlockListHistory.class).putExtra("name", name).putExtra("number", number);
        return Robolectric.buildActivity(BlockListHistory.class, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void historyShowsCountTimeStampsAndAvatar() {
        // History rows keep the number as recorded, including a country prefix.
        db.Add_Contact_History(new UserDetails("+15551234", "+15551234", "17/12/2026 10:00:00 AM"));
        db.Add_Contact_History(new UserDetails("5551234", "5551234", "17/12/2026 11:00:00 AM"));
        db.Add_Contact_History(new UserDetails("5559999", "5559999", "17/12/2026 12:00:00 PM"));
        BlockListHistory activity = history("Ann Lee", "555 1234");
        // The count is 2: the screen matches both rows whose number contains 5551234, the
        // normalized form of 555 1234, but not 5559999.
        assertEquals("(2)", text(activity, R.id.blockcount));
        ListView rows = list(activity);
        assertEquals(2, rows.getAdapter().getCount());
        // Rows appear in insertion order, so the first stored is at position 0.
        assertEquals("17/12/2026 10:00:00 AM", row(rows, 0, R.id.time_stamp));
        // A two-word name shows its two initials.
        assertEquals("AL", text(activity, R.id.immagNameknown));
        assertEquals(View.GONE, activity.findViewById(R.id.nodata).getVisibility());

        BlockListHistory empty = history("Unknown", "5550000");
        // With no history the count text is empty rather than (0), the no-data text shows, and the
        // generic image replaces the initials.
        assertEquals("", text(empty, R.id.blockcount));
        assertEquals(View.VISIBLE, empty.findViewById(R.id.nodata).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.immagNameknown).getVisibility());
        assertEquals(View.VISIBLE, empty.findViewById(R.id.immagviewuser).getVisibility());
    }

    @Test
    public void storedContactMatchesNumbersThatContainIt() {
        db.Add_Contact(new UserDetails("Ann Lee", "555 1234", "t"));
        // Lookup matches when the queried number contains a stored one: +15551234 contains
        // 5551234.
        assertEquals("Ann Lee", db.Get_Contact("+15551234").getUserName());
        assertNull(db.Get_Contact("5559999"));
        // A query shorter than the stored number does not match, so 555 returns null.
        assertNull(db.Get_Contact("555"));
        List<UserDetails> all = db.Get_Contacts();
        // getUser_Contact returns the normalized number, without the space.
        assertEquals("5551234", all.get(0).getUser_Contact());
    }
}
