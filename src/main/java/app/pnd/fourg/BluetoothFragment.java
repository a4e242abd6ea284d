/*
 * Shows this phone's Bluetooth name and MAC address next to each bonded device's name, address and
 * connection state, one list row per bonded device. bluetoothfunction rebuilds beanarraylist from
 * the adapter, and AdptView renders that list. onCreate and onActivityResult show the list
 * (parentrel) when there are rows, and otherwise a placeholder (checkwifisataus). The two buttons
 * either ask the system to enable Bluetooth, answered as request code 121, or open the Bluetooth
 * settings screen, answered as 198. Both answers rebuild the list. From Android 12, reading the
 * adapter needs BLUETOOTH_CONNECT, and a grant recreates the activity so that onCreate reads it
 * again.
 */
package app.pnd.fourg;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.adshandler.AHandler;

import com.q4u.fourg.R;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Set;

public class BluetoothFragment extends AppCompatActivity {
    private Context context;
    private WifiManager wifiMgr;
    private BluetoothAdapter mBluetoothAdapter;
    private AdptView adapter;
    private Button wifi, bluetooth, location,interfaces, ipv6;
    private RelativeLayout checkwifisataus,checkwifisataus2,parentrel;
    private LinearLayout linerbt;
    private Button openbtn;
    private Button openbtn2;
    private LayoutInflater infalInflater;
    /**
     * Six strings per bonded device, in a fixed order: own name, own MAC, device name, device MAC,
     * status and a 1-based count. The adapter reads it only for the size it prints in getCount.
     */
    private ArrayList<String> btarraylist = new ArrayList<String>();
    /**
     * One bean per bonded device; this list drives the row count. bluetoothfunction clears both
     * lists before filling them.
     */
    private ArrayList<BluetoothBean> beanarraylist = new ArrayList<BluetoothBean>();
    LinearLayout adslayout1;
    private NetworkInfo activeNetwork;
    private ImageView backImage;
    private LinearLayout linearLayout, adsholder;
    public String s_ipAddress;
    public String s_gateway;
    public String s_netmask;
    public String s_dns1;
    public String s_dns2;
    public String s_serverAddress;
    public String s_leaseDuration;
    private ListView list;
    private BluetoothDevice device;
    private String datamac, dataname, datastatus;
    public static String  operator;
    boolean btnotconnecteedbool = false;

    /**
     * Caches one row's TextViews in the row's tag, so a recycled row skips the findViewById
     * lookups.
     */
    public class Holder {
        TextView name, status,  bttextstatus, btdevicename2, mac;
    }

    //      view Adapter
    public class AdptView extends BaseAdapter {

        private int[] color1 = {Color.GREEN, Color.MAGENTA, Color.BLUE, Color.CYAN};

        private String[] text = {"My Device Name:", "My Mac Address:", "Connected Device Name:", "Connected Device Mac :", "Connected Status:", "Connected Devices:"};

        @Override
        public int getCount() {
            System.out.println("Test Got Size " + btarraylist.size());

            // The row count comes from the beans, so the list shows one row per bonded device and
            // none when no device is bonded.
            return beanarraylist.size();
        }

        @Override
        public Object getItem(int i) {

            return null;
        }

        @Override
        public long getItemId(int i) {

            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            Holder appholder = null;
            // A new row is inflated only when the ListView offers no recycled view. A recycled
            // view already carries its Holder in its tag.
            if (view == null) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.bluetoothadapter_layout, null);
                appholder = new Holder();
                appholder.name = (TextView) view.findViewById(R.id.btname2);
                appholder.status = (TextView) view.findViewById(R.id.btstate2);
                appholder.btdevicename2 = (TextView) view.findViewById(R.id.btdevicename2);
                appholder.bttextstatus = (TextView) view.findViewById(R.id.bttextstatus);
               appholder.mac = (TextView) view.findViewById(R.id.btmac2);
                view.setTag(appholder);
            } else {

                appholder = (Holder) view.getTag();

            }

            // Each row shows the phone's own Bluetooth name in btdevicename2, and the same name
            // repeats on every row.
            if (beanarraylist.size() > 0) {
                appholder.name.setText(":   " + beanarraylist.get(i).getName());
                appholder.mac.setText(":   " + beanarraylist.get(i).getMac());
                appholder.btdevicename2.setText(":   " + beanarraylist.get(i).getMybtdevicename());
                // Status holds "true" or "false" from the device's connection state. Only "true",
                // in any case, is shown as Connected.
                if (beanarraylist.get(i).getStatus().equalsIgnoreCase("true"))
                    appholder.status.setText(":   Connected");
                else
                    appholder.status.setText(":   Not Connected");
                // Count is the device's 1-based position as set in bluetoothfunction, so the third
                // bonded device reads "Device 3 ".
                if (beanarraylist.get(i).getCount() != null) {
                    appholder.bttextstatus.setText("Device " + beanarraylist.get(i).getCount() + " ");
                } else {
                    System.out.println("count is 0");
                }
            }
            return view;
        }
    } ///  Class of Adapter


    ////// Check network Availability
    Boolean isWifi() {
        return (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI);
    }

    /**
     * Runs in this order: bind views, find the adapter, read bonded devices if allowed, wire the
     * buttons, then choose between list and placeholder. The choice depends on beanarraylist, so
     * the read must come first.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bluetoothlayout);
        openbtn =(Button)findViewById(R.id.openbtn);
        openbtn2 =(Button)findViewById(R.id.openbtn2);
        checkwifisataus =(RelativeLayout)findViewById(R.id.relativecheckwifistatus);
        checkwifisataus2 =(RelativeLayout)findViewById(R.id.relativecheckwifistatus2);
       parentrel =(RelativeLayout)findViewById(R.id.parentrel);
        infalInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        isNetworkConnected(this);
        backImage = (ImageView) findViewById(R.id.imageView);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // WIFI_SERVICE is a static constant read through the context field, so the field's value
        // plays no part in this lookup.
        wifiMgr = (WifiManager) getApplicationContext().getSystemService(context.WIFI_SERVICE);
        //                  bluetooth
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // A device without Bluetooth has no adapter and nothing to show.
        if (mBluetoothAdapter == null) {
            finish();
            return;
        }
        // Must run before the list check below, because it fills beanarraylist. From Android 12
        // the adapter needs BLUETOOTH_CONNECT; until it is granted the placeholder stays.
        if (canConnect()) {
            bluetoothfunction();
        } else {
            // Request code 1 is answered in onRequestPermissionsResult, which does not check the
            // code.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.BLUETOOTH_CONNECT}, 1);
        }
        backImage =(ImageView)findViewById(R.id.imageView);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();

            }
        });


        // If Bluetooth is off, this marks the flag and raises the system enable prompt, whose
        // answer arrives as 121. If Bluetooth is on, it offers to open the settings screen, whose
        // return arrives as 198.
        openbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!mBluetoothAdapter.isEnabled()) {
                    btnotconnecteedbool = true;
                    turnOn();
                    Toast.makeText(BluetoothFragment.this,getResources().getString(R.string.bt_toast_turn_on),Toast.LENGTH_LONG).show();

                } else {
                    AlertDialog.Builder alrertdilog = new AlertDialog.Builder(BluetoothFragment.this);
                    alrertdilog.setTitle(getResources().getString(R.string.bt_alart_tittle));
                    alrertdilog.setMessage(getResources().getString(R.string.bt_alart_msg)).setPositiveButton(getResources().getString(R.string.pindi_Yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // This is the action string of the system Bluetooth settings screen.
                            // Returning from it, with any result code, triggers the 198 branch of
                            // onActivityResult.
                            Intent enablebtIntent = new Intent("android.settings.BLUETOOTH_SETTINGS");
                            startActivityForResult(enablebtIntent, 198);
                        }
                    })
                            .setNegativeButton(getResources().getString(R.string.pindi_NO), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                    AlertDialog alertDialog = alrertdilog.create();
                    alertDialog.show();
                }

            }
        });


        // Follows the same flow as openbtn, but with its own dialog message and without setting
        // btnotconnecteedbool.
        openbtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!mBluetoothAdapter.isEnabled()) {
                    turnOn();
                    Toast.makeText(BluetoothFragment.this,getResources().getString(R.string.bt_toast_turn_on),Toast.LENGTH_LONG).show();

                } else {
                    AlertDialog.Builder alrertdilog = new AlertDialog.Builder(BluetoothFragment.this);
                    alrertdilog.setTitle(getResources().getString(R.string.bt_alart_tittle));
                    alrertdilog.setMessage(getResources().getString(R.string.bt_alart_msg_openbtn2)).setPositiveButton(getResources().getString(R.string.pindi_Yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent enablebtIntent = new Intent("android.settings.BLUETOOTH_SETTINGS");
                            startActivityForResult(enablebtIntent, 198);
                        }
                    })
                            .setNegativeButton(getResources().getString(R.string.pindi_NO), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                    AlertDialog alertDialog = alrertdilog.create();
                    alertDialog.show();
                }
            }
        });

        list = (ListView)findViewById(R.id.listviewwifi);

        // The list appears only when Bluetooth is on and at least one bonded device was read. A
        // disabled adapter, a missing permission or no bonded devices each leave the placeholder
        // showing.
        if (mBluetoothAdapter.isEnabled() && beanarraylist.size() > 0) {
            if (BluetoothFragment.this != null) {
                checkwifisataus.setVisibility(View.GONE);
                parentrel.setVisibility(View.VISIBLE);
                adapter = new AdptView();
                list.setAdapter(adapter);
            } else {
                parentrel.setVisibility(View.GONE);
                checkwifisataus.setVisibility(View.VISIBLE);
            }
        } else {
            // Both branches end with parentrel hidden and checkwifisataus visible.
            if (btnotconnecteedbool){
                parentrel.setVisibility(View.GONE);
                checkwifisataus.setVisibility(View.GONE);
                checkwifisataus.setVisibility(View.VISIBLE);
            }
            else {
                parentrel.setVisibility(View.GONE);
                checkwifisataus.setVisibility(View.VISIBLE);
                btnotconnecteedbool = false;
            }
        }
        // Fills the adsbanner container with the header banner view from AHandler.
        adslayout1 = (LinearLayout) findViewById(R.id.adsbanner);
        adslayout1.addView(new AHandler().getBannerHeader(this));

    }

    /**
     * Any grant of the first requested permission recreates the activity, so onCreate runs again
     * and can now read bonded devices. A denial or an empty result leaves the placeholder in
     * place.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            recreate();
        }
    }

    /**
     * Below API 31 (Android 12) there is no runtime BLUETOOTH_CONNECT permission, so the check
     * passes. From API 31 the runtime grant decides.
     */
    private boolean canConnect() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.S
                || ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Code 121 answers the enable prompt, and only RESULT_OK rebuilds the list. Code 198 answers
     * the settings screen and rebuilds for any result code. Other codes are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 121) {
            if (resultCode == Activity.RESULT_OK){
                bluetoothfunction();
                // Bluetooth is on but nothing is bonded. The dialog offers the settings screen,
                // and either answer swaps to the second placeholder, checkwifisataus2.
                if (beanarraylist.size() > 0) {
                    checkwifisataus.setVisibility(View.GONE);
                    parentrel.setVisibility(View.VISIBLE);
                    adapter = new AdptView();
                    list.setAdapter(adapter);
                } else {
                    AlertDialog.Builder alrertdilog = new AlertDialog.Builder(BluetoothFragment.this);
                    alrertdilog.setTitle(getResources().getString(R.string.bt_alart_title_activity_result));
                    alrertdilog.setMessage(getResources().getString(R.string.bt_alart_msg_activity_result)).setPositiveButton(getResources().getString(R.string.pindi_Yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            checkwifisataus2.setVisibility(View.VISIBLE);
                            checkwifisataus.setVisibility(View.GONE);
                            Intent enablebtIntent = new Intent("android.settings.BLUETOOTH_SETTINGS");
                            startActivityForResult(enablebtIntent, 198);
                        }
                    })
                            .setNegativeButton(getResources().getString(R.string.pindi_NO), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    checkwifisataus2.setVisibility(View.VISIBLE);
                                    checkwifisataus.setVisibility(View.GONE);
                                    dialog.cancel();
                                }
                            });
                    AlertDialog alertDialog = alrertdilog.create();
                    alertDialog.show();
                }
            }
        } else if (requestCode == 198 ) {
            System.out.println("active result 198 1");
            System.out.println("active result 198 2");
            bluetoothfunction();
            // When nothing is bonded after returning from settings, no view changes and the
            // earlier screen stays.
            if (beanarraylist.size() > 0) {
                System.out.println("active result 198 3");
                checkwifisataus.setVisibility(View.GONE);
                parentrel.setVisibility(View.VISIBLE);
                adapter = new AdptView();
                list.setAdapter(adapter);
            }
        }
    }

    /**
     * Returns true only when an active network exists and reports itself connected. No active
     * network gives false.
     */
    public static boolean isNetworkConnected(Context c) {
        ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni != null && ni.isConnected()) {
            return true;
        }
        return false;
    }

    ////////////////// Bluetooth Function
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void bluetoothfunction() {
        // Both lists are cleared before anything else, so repeated calls from onCreate and
        // onActivityResult never duplicate rows. A missing permission therefore empties the list.
        btarraylist.clear();
        beanarraylist.clear();
        // Without BLUETOOTH_CONNECT the lists stay empty and the placeholder stays.
        if (!canConnect()) {
            return;
        }
        // The phone's own name and address are read once and copied into every device's row.
        String my_bt_device_name = mBluetoothAdapter.getName();
        String my_device_mac = String.valueOf(mBluetoothAdapter.getAddress());
        System.out.println("my bt get name " + my_bt_device_name);
        Log.d("DEVICELIST", "Super called for DeviceListFragment onCreate\n");
        Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();
        System.out.println("my connected device name 0");
        if (pairedDevices.size() > 0) {
            System.out.println("my connected device name 1");
            // Count starts at 0 and is raised before use, so the first device gets "1" and the nth
            // gets "n". The order follows the iteration of the set returned by getBondedDevices.
            int Count = 0;
            for (BluetoothDevice device : pairedDevices) {
                System.out.println("my connected device name 2");
                Count =Count +1;
                datamac = device.getAddress();
                dataname = device.getName();
                // The device's own connection state; where the platform does not offer it, the
                // device counts as not connected.
                boolean connected_status = false;
                try {
                    // isConnected is called by reflection. A missing method, a failed call or a
                    // null result, which fails when unboxed, is each caught and leaves the device
                    // not connected.
                    connected_status = (Boolean) BluetoothDevice.class.getMethod("isConnected").invoke(device);
                } catch (Exception e) {
                    // Not offered here: the device stays not connected.
                }
                // The status is stored as the text "true" or "false", which getView matches to
                // pick the label.
                datastatus = String.valueOf(connected_status);

                String countconnected_device = String.valueOf(Count);

                btarraylist.add(my_bt_device_name);
                btarraylist.add(my_device_mac);
                btarraylist.add(dataname);
                btarraylist.add(datamac);
                btarraylist.add(datastatus);
                btarraylist.add(countconnected_device);

                BluetoothBean bean = new BluetoothBean();
                bean.setName(dataname);
                bean.setMac(datamac);
                bean.setStatus(datastatus);
                bean.setMybtdevicename(my_bt_device_name);
                bean.setCount(String.valueOf(Count));
                beanarraylist.add(bean);

                // Asks each bonded device for its service UUIDs. The platform delivers the UUIDs
                // later by broadcast, and the boolean only says whether the request started.
                boolean connected = device.fetchUuidsWithSdp();
                if (connected) {
                }
            }
        }


        this.getLocalIpAddress();
    }
    /**
     * Walks every network interface and each of its addresses in enumeration order. It returns the
     * first non-loopback address as text, which may be IPv4 or IPv6. When nothing qualifies it
     * returns null. Any exception, including a failure to list the interfaces, is logged and also
     * gives null.
     */
    public String getLocalIpAddress() {

        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {

                NetworkInterface intf = en.nextElement();

                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {

                    InetAddress inetAddress = enumIpAddr.nextElement();
                    System.out.println("ip addres for " + inetAddress);
                    // getHostName and getCanonicalHostName can each start a reverse name lookup
                    // for every address they print.
                    System.out.println("ip addres for 2 " + inetAddress.getHostName());
                    System.out.println("ip addres for 3 " + inetAddress.getAddress().toString());
                    System.out.println("ip addres for 4 " + inetAddress.getCanonicalHostName().toString());
                    System.out.println("ip addres for 5 " + inetAddress.getHostAddress().toString());

                    if (!inetAddress.isLoopbackAddress()) {

                        System.out.println("ip addres if " + inetAddress.getHostAddress().toString());

                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (Exception ex) {
            Log.e("IP Address", ex.toString());
            System.out.println("ip addres catch " + ex.toString());

        }
        return null;
    }
    //            TURN ON BLUETOOTH
    private void turnOn() {
        // Prompts only when Bluetooth is disabled, and the answer arrives as request code 121.
        // From Android 12 the prompt needs BLUETOOTH_CONNECT, which is asked for first.
        if (!canConnect()) {
            // A grant recreates the activity instead of going on to the prompt, so the button has
            // to be pressed again to reach ACTION_REQUEST_ENABLE.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.BLUETOOTH_CONNECT}, 1);
        } else if (!mBluetoothAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, 121);
        }
    }

}
