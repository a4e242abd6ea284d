/*
 * Robolectric tests that take the app's shell screens through real activity lifecycles and check
 * where each tap leads. Navigation is read from the intents the application records as started,
 * fetched one at a time by next(). Toasts, dialogs and registered receivers are read from
 * Robolectric's shadows. Helpers build and set up activities, run pending main-looper work, and
 * chain screens together, for example a home entry through MapperActivity to a details screen.
 */
package app.pnd.fourg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.FragmentNew.MapperActivity;
import app.fcm.MapperUtils;

import com.q4u.fourg.R;

import ellador.BlockListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

import velledor.MobileLocationFragment;
import velledor.SplashActivityV3;

import version_2.CallerActivity;
import version_2.PhoneDetailActivity;
import version_2.SIMDetailsActivity;
import version_2.SpeedCheckActivity;

@RunWith(RobolectricTestRunner.class)
public class ShellTest {

    /**
     * Activities in these tests start their intents through this application, so every screen a
     * test builds shares one started-intent queue.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Returns null once nothing is left, which the tests use to prove no further screen was
     * started.
     */
    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    private static void idle() {
        // Runs tasks posted to the main looper, such as work queued during setup or the delivery
        // of a sent broadcast.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private MainActivityLauncher launch(Intent intent) {
        // setup() takes the activity through create, start and resume and makes it visible, so the
        // pager's fragments have views.
        MainActivityLauncher activity = Robolectric.buildActivity(MainActivityLauncher.class, intent).setup().get();
        idle();
        return activity;
    }

    private MainActivityLauncher launch() {
        return launch(new Intent(app, MainActivityLauncher.class));
    }

    @Test
    public void launcherOpensWithHomeAndMorePages() {
        MainActivityLauncher activity = launch();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        // Finding a home-page entry and a More-page row shows that both pager pages are built at
        // launch, not only the visible one.
        assertNotNull(activity.findViewById(R.id.home_callblocker));
        assertNotNull(activity.findViewById(R.id.settingLayout));
        // A plain launch starts nothing, because the open_setting extra is absent.
        assertNull(next());
    }

    @Test
    public void launcherAppliesSavedLanguageAndOpensSettingsOnRequest() {
        // Position 2 is the saved language that the launcher turns into "hi";
        // languageListSavesTheChoiceAndRestarts shows the same position saved as Hindi.
        new BatteryPreference(app).setPosition(2);
        MainActivityLauncher activity = launch(new Intent(app, MainActivityLauncher.class).putExtra("open_setting", true));
        assertEquals("hi", activity.getResources().getConfiguration().locale.getLanguage());
        assertEquals(SettingActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void homeEntriesOpenEachSection() {
        MainActivityLauncher activity = launch();
        // These arrays mirror HomeFragment's ENTRIES and VALUES, so each click must start
        // MapperActivity with the matching key.
        int[] ids = {R.id.home_phone, R.id.home_sim, R.id.home_wifi, R.id.home_bluetooth, R.id.home_speed,
                R.id.home_callblocker, R.id.home_tracker};
        String[] values = {MapperUtils.KEY_PHONE, MapperUtils.KEY_SIM, MapperUtils.KEY_WIFI, MapperUtils.KEY_BLUETOOTH,
                MapperUtils.INTERNET_SPEED, MapperUtils.CALLBLOCKER, MapperUtils.MOBILE_NUMBER_TRACKER};
        for (int i = 0; i < ids.length; i++) {
            activity.findViewById(ids[i]).performClick();
            Intent intent = next();
            assertEquals(MapperActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(values[i], intent.getStringExtra(MapperUtils.keyValue));
        }
        activity.findViewById(R.id.home_calllogs).performClick();
        assertEquals(CallerActivity.class.getName(), next().getComponent().getClassName());
        // The dashboard holds the StaticViewDashBoard view that HomeFragment adds.
        assertTrue(((LinearLayout) activity.findViewById(R.id.dashboard)).getChildCount() > 0);
    }

    @Test
    public void moreRowsStartWhatTheyCall() {
        MainActivityLauncher activity = launch();
        activity.findViewById(R.id.settingLayout).performClick();
        assertEquals(SettingActivity.class.getName(), next().getComponent().getClassName());
        activity.findViewById(R.id.aboutusLayout).performClick();
        // Each row is checked by one distinguishing part of its intent rather than by the whole
        // URI.
        assertEquals("mailto", next().getData().getScheme());
        activity.findViewById(R.id.feedbackLayout).performClick();
        assertTrue(next().getDataString().contains("developer?id="));
        activity.findViewById(R.id.updateLayout).performClick();
        assertTrue(next().getDataString().endsWith("details?id=com.q4u.fourg"));
        activity.findViewById(R.id.shareLayout).performClick();
        // The share row starts a chooser, so the text is read from the send intent wrapped in
        // EXTRA_INTENT.
        Intent share = next().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.q4u.fourg"));
        activity.findViewById(R.id.rateappLayout).performClick();
        assertTrue(next().getDataString().endsWith("details?id=com.q4u.fourg"));
        activity.findViewById(R.id.aboutusnew).performClick();
        assertEquals(AboutActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void removeAdsNeedsAConnection() {
        MainActivityLauncher activity = launch();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE);
        // With no active network the tap shows a toast. reset clears that toast, so the connected
        // case can prove no toast follows.
        shadowOf(cm).setActiveNetworkInfo(null);
        activity.findViewById(R.id.removeadsnew).performClick();
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        activity.findViewById(R.id.removeadsnew).performClick();
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    private AlertDialog pickLanguage(Activity activity, int position) {
        activity.findViewById(R.id.localizationLayout).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Clicks the item at the given position in the language dialog, passing the position as
        // its id too.
        dialog.getListView().performItemClick(null, position, position);
        return dialog;
    }

    @Test
    public void languageListSavesTheChoiceAndRestarts() {
        MainActivityLauncher activity = launch();
        pickLanguage(activity, 2);
        BatteryPreference preference = new BatteryPreference(app);
        assertEquals("Hindi", preference.loadLocale());
        assertEquals(2, preference.getPosition());
        assertEquals("hi", activity.getResources().getConfiguration().locale.getLanguage());
        // A new choice saves the name and position, applies the locale at once, and restarts the
        // launcher as a fresh task while finishing this one.
        Intent restart = next();
        assertEquals(MainActivityLauncher.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(activity.isFinishing());

        MainActivityLauncher again = launch();
        // Choosing the language that is already saved restarts nothing and leaves the activity
        // open.
        pickLanguage(again, 2);
        assertNull(next());
        assertFalse(again.isFinishing());
    }

    @Test
    public void settingsShowToolFragmentAndItsBroadcastReceiverLivesWithIt() {
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity activity = controller.get();
        LinearLayout banner = (LinearLayout) activity.findViewById(R.id.adsbannerHeaderTools);
        assertEquals(1, banner.getChildCount());
        // ToolFragment's receiver is registered while the activity lives. idle() delivers the
        // broadcast, and after destroy no receiver remains for the action.
        assertEquals(1, shadowOf(app).getReceiversForIntent(new Intent(ToolFragment.SETTINGS_ACTION)).size());
        app.sendBroadcast(new Intent(ToolFragment.SETTINGS_ACTION));
        idle();
        controller.destroy();
        assertEquals(0, shadowOf(app).getReceiversForIntent(new Intent(ToolFragment.SETTINGS_ACTION)).size());
    }

    @Test
    public void aboutShowsTheVersionAndItsLinks() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The version text and each About row's link are matched by substring, and the target
        // doubles as the failure message.
        assertEquals("Version 1.0", ((TextView) activity.findViewById(R.id.versionName)).getText().toString());
        int[] rows = {R.id.checkForUpdate, R.id.feedback, R.id.website, R.id.likeonfb, R.id.moreappplaystore};
        String[] targets = {"details?id=com.q4u.fourg", "mailto:", "company.example", "facebook.com", "developer?id="};
        for (int i = 0; i < rows.length; i++) {
            activity.findViewById(rows[i]).performClick();
            assertTrue(targets[i], next().getDataString().contains(targets[i]));
        }
    }

    private Intent route(String value) {
        Intent intent = new Intent(app, MapperActivity.class);
        // A null value means no extra is put, which tests the router without a key.
        if (value != null) {
            intent.putExtra(MapperUtils.keyValue, value);
        }
        MapperActivity activity = Robolectric.buildActivity(MapperActivity.class, intent).setup().get();
        // The router must finish itself for every value, including one that starts nothing.
        assertTrue(activity.isFinishing());
        // This is null when the router started no screen.
        return next();
    }

    @Test
    public void routerOpensTheScreenOfEachValue() {
        assertEquals(BlockListView.class.getName(), route(MapperUtils.CALLBLOCKER).getComponent().getClassName());
        Object[][] routes = {
                {MapperUtils.KEY_PHONE, PhoneDetailActivity.class}, {MapperUtils.KEY_SIM, SIMDetailsActivity.class},
                {MapperUtils.KEY_WIFI, WifiFragment.class}, {MapperUtils.KEY_BLUETOOTH, BluetoothFragment.class},
                {MapperUtils.INTERNET_SPEED, SpeedCheckActivity.class},
                {MapperUtils.MOBILE_NUMBER_TRACKER, MobileLocationFragment.class},
                {MapperUtils.gcmAppLaunch, MainActivityLauncher.class}, {MapperUtils.LAUNCH_SPLASH, SplashActivityV3.class}};
        for (Object[] r : routes) {
            assertEquals((String) r[0], ((Class<?>) r[1]).getName(), route((String) r[0]).getComponent().getClassName());
        }
        assertTrue(route(MapperUtils.gcmMoreApp).getDataString().contains("developer?id="));
        // These four actions are handed to SplashActivityV3 with the value unchanged, to be
        // carried out there after the launcher starts.
        for (String value : new String[]{MapperUtils.gcmFeedbackApp, MapperUtils.gcmRateApp, MapperUtils.gcmShareApp,
                MapperUtils.gcmRemoveAds}) {
            Intent splash = route(value);
            assertEquals(SplashActivityV3.class.getName(), splash.getComponent().getClassName());
            assertEquals(value, splash.getStringExtra(MapperUtils.keyValue));
        }
        // A missing or unrecognised value starts nothing.
        assertNull(route(null));
        assertNull(route("unknown"));
    }

    /** The label and value rows of the details screen that a home-page entry opens through the router. */
    private String details(int entry) throws Exception {
        // Follows the real path: the home entry's click starts MapperActivity, whose own started
        // intent names the details screen, which is then built from that intent.
        launch().findViewById(entry).performClick();
        Robolectric.buildActivity(MapperActivity.class, next()).setup();
        Intent intent = next();
        Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        // The ListView is the only child of the content frame because rowList's list is set as the
        // whole content view.
        ListView list = (ListView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // getView with no recycled view inflates every row, including any the test window
            // would not lay out.
            View row = list.getAdapter().getView(i, null, list);
            rows.append(((TextView) row.findViewById(R.id.tv_phone_pre)).getText()).append(' ')
                    .append(((TextView) row.findViewById(R.id.tv_phone_post)).getText()).append('\n');
        }
        return rows.toString();
    }

    @Test
    public void phoneAndSimDetailsListTheirValues() throws Exception {
        // The shadowed model and manufacturer feed Build.MODEL and Build.MANUFACTURER, the first
        // two rows.
        ShadowBuild.setModel("Pixel Test");
        ShadowBuild.setManufacturer("Acme");
        String phone = details(R.id.home_phone);
        assertTrue(phone, phone.startsWith("Model: Pixel Test\nManufacturer: Acme\n"));
        // The last row is the API level of the SDK the test runs under.
        assertTrue(phone, phone.endsWith("API Level: 35\n"));

        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Application.TELEPHONY_SERVICE);
        // The state and phone type are set with platform constants, so the test also checks
        // SIMDetailsActivity's number-to-word tables.
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(telephony).setSimOperatorName("Test Mobile");
        shadowOf(telephony).setSimOperator("40410");
        shadowOf(telephony).setNetworkCountryIso("in");
        shadowOf(telephony).setPhoneType(TelephonyManager.PHONE_TYPE_GSM);
        String sim = details(R.id.home_sim);
        // Only the first three and the last two rows are checked; the rest depend on values this
        // test does not set.
        assertTrue(sim, sim.startsWith("SIM State: Ready\nSIM Operator Name: Test Mobile\nSIM Operator Code: 40410\n"));
        assertTrue(sim, sim.endsWith("Network Country: in\nPhone Type: GSM\n"));
    }

    /** The intent of the action, after checking that the launcher was started first. */
    private Intent splash(String value) {
        Intent intent = new Intent(app, SplashActivityV3.class).putExtra(MapperUtils.keyValue, value);
        SplashActivityV3 activity = Robolectric.buildActivity(SplashActivityV3.class, intent).setup().get();
        assertTrue(activity.isFinishing());
        // next() returns the action's intent before the launcher's, the reverse of the order in
        // which SplashActivityV3 starts them.
        Intent action = next();
        assertEquals(MainActivityLauncher.class.getName(), next().getComponent().getClassName());
        return action;
    }

    @Test
    public void splashActsOnItsValueAndGoesOnToTheLauncher() {
        assertEquals(Intent.ACTION_SENDTO, splash(MapperUtils.gcmFeedbackApp).getAction());
        assertTrue(splash(MapperUtils.gcmRateApp).getDataString().endsWith("details?id=com.q4u.fourg"));
        assertEquals(Intent.ACTION_CHOOSER, splash(MapperUtils.gcmShareApp).getAction());
        // Removing ads starts no activity here, so the launcher's intent is the only one and the
        // queue is empty afterwards.
        Robolectric.buildActivity(SplashActivityV3.class, new Intent(app, SplashActivityV3.class)
                .putExtra(MapperUtils.keyValue, MapperUtils.gcmRemoveAds)).setup();
        assertEquals(MainActivityLauncher.class.getName(), next().getComponent().getClassName());
        assertNull(next());
    }
}
