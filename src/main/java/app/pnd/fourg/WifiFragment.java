/*
 * Shows details of the current Wi-Fi connection in a list, or a prompt to open Wi-Fi settings when
 * no Wi-Fi network is connected. onCreate checks the connection with isWifiConnected. When it is
 * connected, wififunction reads connection and DHCP data from WifiManager into the shared list
 * data2, and AdptView shows each entry beside the label at the same index in its text array. The
 * settings button and onActivityResult repeat these steps, linked by request code 19876.
 * wififunction must run before the adapter is attached, because getCount reads data2 directly. A
 * banner from AHandler is added to the layout in every case.
 */
package app.pnd.fourg;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.format.Formatter;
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

import app.adshandler.AHandler;

import com.q4u.fourg.R;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Enumeration;

public class WifiFragment extends AppCompatActivity {
    private AdptView adapter;
    private BluetoothAdapter mBluetoothAdapter;
    public static String operator;
    private WifiManager wifiMgr;
    /**
     * Values shown in the list, in the order wififunction appends them; entry i pairs with
     * AdptView's label text[i], and entry 2 is the slot drawn as an ad.
     */
    private ArrayList<String> data2 = new ArrayList<String>();
    private LinearLayout linearLayout;
    private LayoutInflater infalInflater;
    private ListView list;
    private RelativeLayout checkwifisataus, parentrel;
    private Button openbtnwifi;
    private ImageView backImage;
    private Button wifi, bluetooth, interfaces, location, ipv6;
    private BluetoothDevice device;

    private Context context;
    private RelativeLayout mainlayout;
    /**
     * Frequency in MHz from the latest wififunction call; it stays 0 below Lollipop, and the list
     * then shows NA.
     */
    int frequency2;

    /********************************************
     * For NetWorkConnectivity
     ********************************************/
    private NetworkInfo activeNetwork;
    private LinearLayout linerbt;
    /**
     * View type ids returned by getItemViewType; they must stay within 0 to getViewTypeCount() -
     * 1, which here is 0 and 1.
     */
    private int VIEW_TYPE_LIST = 0, VIEW_TYPE_ADS = 1;

    LinearLayout adslayout1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wifilayout);
        checkwifisataus = (RelativeLayout) findViewById(R.id.relativecheckwifistatus);
        parentrel = (RelativeLayout) findViewById(R.id.parentrel);
        openbtnwifi = (Button) findViewById(R.id.openbtnwifi);
        infalInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        wifiMgr = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        backImage = (ImageView) findViewById(R.id.imageView);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WifiFragment.this.finish();
            }
        });
        mainlayout = (RelativeLayout) findViewById(R.id.mainlayout);
        openbtnwifi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The list is shown only when Wi-Fi is connected and at least one entry was
                // already collected; otherwise the system Wi-Fi settings open, and
                // onActivityResult picks up the result under code 19876.
                if (isWifiConnected(WifiFragment.this) && data2.size() > 0) {
                    checkwifisataus.setVisibility(View.GONE);
                    parentrel.setVisibility(View.VISIBLE);
                    adapter = new AdptView();
                    wififunction();
                    list.setAdapter(adapter);
                } else {
                    Intent enablewifiIntent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
                    // The request code must equal the value checked in onActivityResult, which
                    // tests the connection again when the user returns.
                    startActivityForResult(enablewifiIntent, 19876);
                }

            }
        });
        list = (ListView) findViewById(R.id.listviewwifi);
        // Connected: hide the prompt, collect the data, then attach the adapter so that getCount
        // sees the filled list.
        if (isWifiConnected(this)) {
            if (this != null) {
                checkwifisataus.setVisibility(View.GONE);;
                mainlayout.setBackground(getResources().getDrawable(R.drawable.homefrag_bg));
                parentrel.setVisibility(View.VISIBLE);
                adapter = new AdptView();
                wififunction();
                list.setAdapter(adapter);
            } else {
                parentrel.setVisibility(View.GONE);
                mainlayout.setBackground(getResources().getDrawable(R.drawable.bluetoothbg));
                checkwifisataus.setVisibility(View.VISIBLE);
            }

        } else {
            // Not connected: hide the list and show the prompt, whose button leads to the Wi-Fi
            // settings.
            parentrel.setVisibility(View.GONE);
            checkwifisataus.setVisibility(View.VISIBLE);
        }

        /**
         * Ad Layout
         */
        adslayout1 = (LinearLayout) findViewById(R.id.adsbanner);
        // The banner is added whatever the connection state is.
        adslayout1.addView(new AHandler().getBannerHeader(this));
    }

    /**
     * To Check Whether the Active Network is Wi-Fi
     */
    Boolean isWifi() {
        if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not used; the connection is queried again instead, and nothing changes if
        // Wi-Fi is still down.
        if (requestCode == 19876) {
            if (isWifiConnected(this)) {
                checkwifisataus.setVisibility(View.GONE);
                parentrel.setVisibility(View.VISIBLE);
                adapter = new AdptView();
                wififunction();
                list.setAdapter(adapter);

            }
        }
    }


    public static boolean isWifiConnected(Context c) {
        ConnectivityManager connManager = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getNetworkInfo returns null when the device does not support Wi-Fi, so the null check
        // must come before isConnected.
        NetworkInfo bluetooth = (NetworkInfo) connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        if (bluetooth != null && (bluetooth.isConnected())) {
            return true;
        } else {
            return false;
        }
    }


    /********************************************
     * Adapter For Info
     ********************************************/
    public class AdptView extends BaseAdapter {
        /**
         * Row labels, 14 of them, matching the 14 entries wififunction appends; the blank label at
         * index 2 belongs to the ad row and is never drawn.
         */
        private String[] text = {"Mac:", "SSID:", " ", "BSSID:", "Frequency:", "Link Speed:", "RSSI:", "IP:", "Netmask:", "Gatway:", "DNS1:", "DNS2:", "DHCP Server:", "DHCP Lease:"};
        private int[] color1 = { Color.GREEN, Color.MAGENTA,Color.BLUE, Color.CYAN};

        @Override
        public int getCount() {
            return data2.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public int getItemViewType(int position) {
            // Only position 2 becomes an ad; every other position is a label and value row.
            if (position == 2) {
                return VIEW_TYPE_ADS;
            } else {
                return VIEW_TYPE_LIST;
            }
        }

        @Override
        public int getViewTypeCount() {
            // With two types, ListView recycles list rows and ad rows separately, so a convertView
            // reaching the list branch is a row inflated there and carries a Holder tag.
            return 2;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView;
            int type = getItemViewType(position);

            if (type == VIEW_TYPE_LIST) {

                Holder appholder = null;

                // On first inflation the Holder caches the child views, so recycled rows skip the
                // findViewById lookups.
                if (convertView == null) {
                    LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    row = inflater.inflate(R.layout.phoneadapter_layout, null);
                    appholder = new Holder();
                    appholder.name = (TextView) row.findViewById(R.id.tv_phone_post);
                    appholder.text = (TextView) row.findViewById(R.id.tv_phone_pre);
                    appholder.icon = (ImageView) row.findViewById(R.id.iv_phone);
                    appholder.appLayout = (RelativeLayout) row.findViewById(R.id.linearLayout1);
                    appholder.nativeads = (LinearLayout) row.findViewById(R.id.nativeads);
                    row.setTag(appholder);
                } else {
                    appholder = (Holder) convertView.getTag();
                }
                // text[position] requires position below 14, so data2 must hold exactly one set of
                // entries for every label to exist.
                appholder.text.setText(text[position]);
                System.out.println("Setting text as " + data2.get(position));

                appholder.icon.setImageDrawable(getResources().getDrawable(R.drawable.wifiinfoicon));
                appholder.name.setText(data2.get(position));
                // Position 1 is the SSID row, shown with a smaller text size.
                if(position == 1) {
                    appholder.name.setTextSize(14);
                }
            } else {
                System.out.println("here i am inside nearBy else dashboard  " + position);
                // The ad view is built anew on each call and convertView is ignored in this
                // branch.
                row = new AHandler().showNativeMedium(WifiFragment.this);
            }


            return row;
        }
    }

    /*****************************************
     * Collect Wi-Fi Connection Info
     ******************************************/
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void wififunction() {
        WifiInfo winfo = wifiMgr.getConnectionInfo();
        String ipAddress, macAddress, ssid, netEnabled, netId, bssid;
        int rssi, speed;
        int ip = winfo.getIpAddress();
        int id = winfo.getNetworkId();
        ipAddress = Formatter.formatIpAddress(ip);
        netId = Formatter.formatIpAddress(id);
        macAddress = winfo.getMacAddress();
        ssid = winfo.getSSID();
        rssi = winfo.getRssi();
        bssid = winfo.getBSSID();
        frequency2 = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // getFrequency exists only from API 21, hence the guard; on older devices the value
            // stays 0.
            frequency2 = winfo.getFrequency();
        }
        int linkspeed = winfo.getLinkSpeed();
        netEnabled = String.valueOf(winfo.getHiddenSSID());
        DhcpInfo dhcpInfo = wifiMgr.getDhcpInfo();
        s_dns1 = String.valueOf(dhcpInfo.dns1);
        s_dns2 = String.valueOf(dhcpInfo.dns2);
        s_gateway = String.valueOf(dhcpInfo.gateway);
        s_ipAddress = String.valueOf(dhcpInfo.ipAddress);
        s_leaseDuration = String.valueOf(dhcpInfo.leaseDuration);
        s_netmask = String.valueOf(dhcpInfo.netmask);
        s_serverAddress = String.valueOf(dhcpInfo.serverAddress);
        int tempdnns1 = Integer.parseInt(s_dns1);
        int tempdnns2 = Integer.parseInt(s_dns2);
        int gatway = Integer.parseInt(s_gateway);
        int ipadress = Integer.parseInt(s_ipAddress);
        int leasrduration = Integer.parseInt(s_leaseDuration);
        int netamsk = Integer.parseInt(s_netmask);
        int serveraddress = Integer.parseInt(s_serverAddress);
        String linnkspeedstr = String.valueOf(linkspeed);
        String stempdnns1 = Formatter.formatIpAddress(tempdnns1);
        String stempdnns2 = Formatter.formatIpAddress(tempdnns2);
        String sgatway = Formatter.formatIpAddress(gatway);
        String sipadress = Formatter.formatIpAddress(ipadress);
        // Lease duration is shown as a plain number, not formatted as an address.
        String sleasrduration = String.valueOf(leasrduration);
        String snetamsk = Formatter.formatIpAddress(netamsk);
        String sserveraddress = Formatter.formatIpAddress(serveraddress);
        String frequencystr = String.valueOf(frequency2);
        String rssistr = String.valueOf(rssi);

        // The order of these appends must match the labels in AdptView.text, since rows pair the
        // two by index.
        data2.add(macAddress);
        data2.add(ssid);
        // Placeholder for index 2, the position AdptView draws as an ad.
        data2.add(" ");
        data2.add(bssid);
        // A frequency of 0 means it was not read, so NA is shown instead.
        if (frequencystr.equalsIgnoreCase("0"))
            data2.add("NA");
        else
            data2.add(frequencystr);
        data2.add(linnkspeedstr);
        data2.add(rssistr);
        data2.add(ipAddress);
        data2.add(snetamsk);
        data2.add(sgatway);
        data2.add(stempdnns1);
        data2.add(stempdnns2);
        data2.add(sserveraddress);
        data2.add(sleasrduration);
        String Iplocal = getLocalIpAddress();

    }

    /************************************************
     * For Getting Ip Address
     ************************************************/
    public String getLocalIpAddress() {
        try {
            // Walks every interface and each of its addresses and returns the first non-loopback
            // one, which can be IPv6 or belong to a non-Wi-Fi interface, depending on enumeration
            // order.
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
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
        // Reached when no non-loopback address exists or the enumeration threw.
        return null;
    }

    /**
     * For Storing View Initializing Variable
     */
    public class Holder {
        TextView name;
        TextView text;
        ImageView icon;
        RelativeLayout appLayout;
        LinearLayout nativeads;

    }

    /****************************************
     *   For wifi data
     ***************************************/
    public String s_dns1;
    public String s_dns2;
    public String s_gateway;
    public String s_ipAddress;
    public String s_leaseDuration;
    public String s_netmask;
    public String s_serverAddress;

}
