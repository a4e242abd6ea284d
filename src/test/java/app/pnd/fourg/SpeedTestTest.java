/*
 * Drives the speed check, result and history screens under Robolectric against a local test server
 * and the app's speed database. Each check test stores the server URL with pointAt and then
 * presses start through runTest, which pumps the main looper until the start button is enabled
 * again. The assertions then read the started intent, the saved rows and the static DOWNLOAD and
 * UPLOAD fields that the check leaves on CallPlayerComplete. The result and history tests set that
 * static state or the database directly and build their screens without a server.
 */
package app.pnd.fourg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.pnd.fourg.history.AppSharedPreferences;

import com.checkspeed.SpeedDataItem;
import com.database.SpeedTestDBAdapter;
import com.q4u.fourg.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import speedtest.SpeedTestServer;

import version_2.SpeedCheckActivity;

@RunWith(RobolectricTestRunner.class)
public class SpeedTestTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private void pointAt(HttpServer server) {
        // commit writes synchronously, so the URL is stored before the activity built in runTest
        // reads it; the port is read back from the running server, so any port start(0) ended on
        // works.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(AppSharedPreferences.KEY_SPEED_SERVER,
                "http://localhost:" + server.getAddress().getPort()).commit();
    }

    /** Runs the test from the start button and waits until its background work has reported back. */
    private void runTest() throws InterruptedException {
        SpeedCheckActivity activity = Robolectric.buildActivity(SpeedCheckActivity.class).setup().get();
        View start = activity.findViewById(R.id.start_test);
        start.performClick();
        // Polls at most 1000 times at 20 ms, about 20 seconds, and returns without failing on
        // timeout, so a run that never re-enables the button shows up as failing assertions
        // afterwards; each idle runs the callbacks the background work posted to the main thread.
        for (int i = 0; i < 1000 && !start.isEnabled(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void speedTestMeasuresSavesAndOpensTheResult() throws Exception {
        HttpServer server = SpeedTestServer.start(0);
        try {
            pointAt(server);
            runTest();
        } finally {
            // Stopping in finally frees the server even when the run throws; the assertions below
            // only read state the run already produced.
            server.stop(0);
        }
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(CallPlayerComplete.class.getName(), next.getComponent().getClassName());
        List<SpeedDataItem> saved = new SpeedTestDBAdapter(app).getSpeedList();
        assertEquals(1, saved.size());
        // The ping depends on timing, so only its shape is checked, such as "42 ms".
        assertTrue(saved.get(0).getPing().matches("\\d+ ms"));
        assertTrue(CallPlayerComplete.DOWNLOAD.matches("\\d+\\.\\d\\d Mbps"));
        // The saved row must hold the same strings the result screen gets through the static
        // fields, so download and upload are stored exactly as displayed.
        assertEquals(CallPlayerComplete.DOWNLOAD, saved.get(0).getDownload());
        assertEquals(CallPlayerComplete.UPLOAD, saved.get(0).getUpload());
    }

    @Test
    public void anUnreachableServerSavesNothing() throws Exception {
        HttpServer server = SpeedTestServer.start(0);
        pointAt(server);
        // Stopping the server right after storing its URL leaves a port with no listener, which
        // the check must report by the toast below without saving or opening another screen.
        server.stop(0);
        runTest();
        assertEquals("Speed test server not reachable", ShadowToast.getTextOfLatestToast());
        assertTrue(new SpeedTestDBAdapter(app).getSpeedList().isEmpty());
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void resultScreenShowsTheRunAndLeadsToHistory() {
        // Set before the activity is built, because its setup fills tv1 and tv2 from these fields.
        CallPlayerComplete.DOWNLOAD = "12.50 Mbps";
        CallPlayerComplete.UPLOAD = "3.25 Mbps";
        CallPlayerComplete activity = Robolectric.buildActivity(CallPlayerComplete.class).setup().get();
        assertEquals("Downloading Speed: 12.50 Mbps", ((TextView) activity.findViewById(R.id.tv1)).getText().toString());
        assertEquals("Uplaoding Speed: 3.25 Mbps", ((TextView) activity.findViewById(R.id.tv2)).getText().toString());
        activity.findViewById(R.id.playedremoveads).performClick();
        assertEquals(HistoryActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        CallPlayerComplete replay = Robolectric.buildActivity(CallPlayerComplete.class).setup().get();
        replay.findViewById(R.id.playedreplay).performClick();
        assertTrue(replay.isFinishing());
    }

    /**
     * Asks the adapter for a fresh row with no recycled view and a throwaway parent, so rows can
     * be read without laying out or scrolling the list.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, new FrameLayout(list.getContext()));
    }

    @Test
    public void historyListsNewestFirstAndDeletesTheCheckedRows() {
        SpeedTestDBAdapter db = new SpeedTestDBAdapter(app);
        // Inserted oldest first, so newest-first order puts "30 ms" at position 0 and "10 ms" at
        // position 2.
        for (String ping : new String[]{"10 ms", "20 ms", "30 ms"}) {
            db.addSpeedTest(ping, "1 Mbps", "2 Mbps", "17/12/2026 10:00 AM", "WIFI");
        }
        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.listView);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Ping: 30 ms", ((TextView) row(list, 0).findViewById(R.id.history_ping)).getText().toString());

        activity.findViewById(R.id.delete).performClick();
        assertEquals("Please Select Items!", ShadowToast.getTextOfLatestToast());
        ((CheckBox) row(list, 0).findViewById(R.id.history_check)).setChecked(true);
        ((CheckBox) row(list, 2).findViewById(R.id.history_check)).setChecked(true);
        // Rows 0 and 2 hold 30 ms and 10 ms, so only 20 ms may survive; the boxes were checked on
        // views from row, not on the ListView's children, and the assertions below still expect
        // those checks to count.
        activity.findViewById(R.id.delete).performClick();
        List<SpeedDataItem> left = db.getSpeedList();
        assertEquals(1, left.size());
        assertEquals("20 ms", left.get(0).getPing());
        // The list is looked up again and must also shrink to one row, not only the database.
        assertEquals(1, ((ListView) activity.findViewById(R.id.listView)).getAdapter().getCount());
    }

    @Test
    public void historyWithNothingSavedShowsItsText() {
        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.noHistory).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.delete).getVisibility());
    }
}
