/*
 * Checks the Wi-Fi and Bluetooth screens under Robolectric by faking platform state with shadows
 * before each activity is built. setWifi fills the connectivity, connection and DHCP shadows, bond
 * registers bonded devices in a fixed order, and rowText reads one row straight from a list
 * adapter. The tests for a disabled radio follow each screen's flow by taking the intent it
 * started for a result, changing the fake state and then delivering the result back so the screen
 * reloads. Grants on the application shadow decide what the activities' permission checks see.
 */
package app.pnd.fourg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.q4u.fourg.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.LinkedHashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class WifiBluetoothTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void grant() {
        // Applied before every test, including the Bluetooth ones, so only the Bluetooth
        // permission differs between tests.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_WIFI_STATE);
    }

    private void setWifi(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo.State state = connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
        // Both the network info and the connection info are replaced on each call, so the second
        // call in the disabled Wi-Fi test turns the screen's next read into a connected one with
        // the same details.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, state));
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("HomeNet");
        shadowOf(info).setBSSID("00:11:22:33:44:55");
        shadowOf(info).setRssi(-50);
        shadowOf(info).setLinkSpeed(72);
        // A frequency of 0 is expected to show as "NA" in row 4.
        shadowOf(info).setFrequency(0);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setConnectionInfo(info);
        DhcpInfo dhcp = new DhcpInfo();
        // The screen must render this gateway as the text checked in row 9, and the lease of 43200
        // must appear unchanged in row 13.
        dhcp.gateway = 0x0101A8C0;
        dhcp.leaseDuration = 43200;
        shadowOf(wifi).setDhcpInfo(dhcp);
    }

    private static String rowText(ListView list, int position, int id) {
        // id picks the label or the value TextView of the row; the row is built fresh with a
        // throwaway parent, so any position can be read without scrolling.
        View row = list.getAdapter().getView(position, null, new FrameLayout(list.getContext()));
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void wifiListsTheConnectionWithAnAdRow() {
        setWifi(true);
        WifiFragment activity = Robolectric.buildActivity(WifiFragment.class).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.relativecheckwifistatus).getVisibility());
        ListView list = (ListView) activity.findViewById(R.id.listviewwifi);
        ListAdapter adapter = list.getAdapter();
        // Labels and values sit in separate views: row 1 is SSID, row 4 Frequency, row 9 the
        // gateway and row 13 the DHCP lease, while row 2 has view type 1, unlike the detail rows.
        assertEquals(14, adapter.getCount());
        assertEquals("SSID:", rowText(list, 1, R.id.tv_phone_pre));
        assertTrue(rowText(list, 1, R.id.tv_phone_post).contains("HomeNet"));
        assertEquals(1, adapter.getItemViewType(2));
        assertEquals("Frequency:", rowText(list, 4, R.id.tv_phone_pre));
        assertEquals("NA", rowText(list, 4, R.id.tv_phone_post));
        assertEquals("192.168.1.1", rowText(list, 9, R.id.tv_phone_post));
        assertEquals("DHCP Lease:", rowText(list, 13, R.id.tv_phone_pre));
        assertEquals("43200", rowText(list, 13, R.id.tv_phone_post));
    }

    @Test
    public void offWifiTheCheckPanelOpensSettingsAndTheirReturnFillsTheList() {
        setWifi(false);
        WifiFragment activity = Robolectric.buildActivity(WifiFragment.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.relativecheckwifistatus).getVisibility());
        activity.findViewById(R.id.openbtnwifi).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, request.intent.getAction());
        // receiveResult below finds this request by its intent, so the reply reaches the activity
        // with the same code 19876.
        assertEquals(19876, request.requestCode);

        // Wi-Fi is switched on before the result is delivered, because the list is expected to be
        // filled from the state read when settings return.
        setWifi(true);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.parentrel).getVisibility());
        assertEquals(14, ((ListView) activity.findViewById(R.id.listviewwifi)).getAdapter().getCount());
    }

    private void bond(String... names) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        Set<BluetoothDevice> devices = new LinkedHashSet<>();
        for (int i = 0; i < names.length; i++) {
            // Addresses end in the 1-based index, which keeps them well formed for up to nine
            // names; LinkedHashSet keeps the given order, which the rows show as Device 1, Device
            // 2 and so on.
            BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:00:00:00:00:0" + (i + 1));
            shadowOf(device).setName(names[i]);
            shadowOf(device).setFetchUuidsWithSdpResult(true);
            // Only the first device is connected, so the rows read Connected and then Not
            // Connected.
            shadowOf(device).setConnected(i == 0);
            devices.add(device);
        }
        shadowOf(adapter).setBondedDevices(devices);
    }

    @Test
    public void bluetoothAsksToConnectThenListsEachBondedDeviceOrKeepsItsPlaceholder() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        bond("Headset", "Watch");
        ActivityController<BluetoothFragment> controller = Robolectric.buildActivity(BluetoothFragment.class).setup();
        BluetoothFragment activity = controller.get();
        // The permission requested during setup; asked is reused below as the permission array of
        // each simulated answer.
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.BLUETOOTH_CONNECT, asked[0]);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.relativecheckwifistatus).getVisibility());

        // Refused: the placeholder stays, also after the enable prompt and the settings return.
        activity.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_DENIED});
        // 121 and 198 are the codes the enable and settings requests use in the next test;
        // replaying both after a refusal must neither close the screen nor show the list.
        activity.onActivityResult(121, Activity.RESULT_OK, null);
        activity.onActivityResult(198, Activity.RESULT_OK, null);
        assertFalse(activity.isFinishing());
        assertEquals(View.GONE, activity.findViewById(R.id.parentrel).getVisibility());
        activity.findViewById(R.id.openbtn).performClick();
        assertEquals(Manifest.permission.BLUETOOTH_CONNECT, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        // Granted: the screen is rebuilt with one row per bonded device.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        // The grant is made first, so permission checks made while this callback is handled
        // already pass.
        activity.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        // The activity is taken from the controller again after the looper has run the posted
        // work, instead of reusing the earlier reference.
        activity = controller.get();
        ListView list = (ListView) activity.findViewById(R.id.listviewwifi);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Device 1 ", rowText(list, 0, R.id.bttextstatus));
        assertEquals(":   Headset", rowText(list, 0, R.id.btname2));
        assertEquals(":   00:00:00:00:00:01", rowText(list, 0, R.id.btmac2));
        assertEquals(":   Connected", rowText(list, 0, R.id.btstate2));
        assertEquals(":   Not Connected", rowText(list, 1, R.id.btstate2));
        assertEquals("Device 2 ", rowText(list, 1, R.id.bttextstatus));
        assertEquals(":   Watch", rowText(list, 1, R.id.btname2));
    }

    /**
     * Accepts the newest dialog through its positive button, then runs what the click posted to
     * the main thread; the cast expects the support AlertDialog.
     */
    private static void yes() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bluetoothOffAsksToEnableItAndTheResultsRebuildTheList() {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        // Permission is granted but the adapter is off, so the first prompt must be the enable
        // request, not a permission request.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        BluetoothFragment activity = Robolectric.buildActivity(BluetoothFragment.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.relativecheckwifistatus).getVisibility());
        activity.findViewById(R.id.openbtn).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.intent.getAction());
        assertEquals(121, request.requestCode);

        // The adapter is enabled before the result arrives; handling code 121 then shows a dialog,
        // which yes accepts.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        yes();
        View pair = activity.findViewById(R.id.relativecheckwifistatus2);
        assertEquals(View.VISIBLE, pair.getVisibility());
        // Accepting that dialog shows the pairing panel and starts one more activity for result,
        // with code 198.
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(198, settings.requestCode);

        // Devices are bonded only now, before the settings result is delivered, so the list built
        // afterwards sees all three.
        bond("Headset", "Watch", "Speaker");
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_OK, null);
        activity.findViewById(R.id.openbtn2).performClick();
        yes();
        // openbtn2 leads through a second dialog to another activity for result, and delivering
        // its result is what fills the list.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        ListView list = (ListView) activity.findViewById(R.id.listviewwifi);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.parentrel).getVisibility());
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Device 3 ", rowText(list, 2, R.id.bttextstatus));
        assertEquals(":   Speaker", rowText(list, 2, R.id.btname2));
        // Idling lets layout run so positions and heights are measured; the pairing panel must
        // have a height above zero and end at or above the list's top edge.
        shadowOf(Looper.getMainLooper()).idle();
        int[] panel = new int[2];
        int[] rows = new int[2];
        pair.getLocationInWindow(panel);
        list.getLocationInWindow(rows);
        assertTrue(pair.getHeight() > 0 && panel[1] + pair.getHeight() <= rows[1]);
    }
}
