/*
 * Routes a launch request to the screen named by a string extra, then closes itself without
 * showing its own layout. onCreate builds a list of activity classes, calls the ad handler, reads
 * the extra stored under MapperUtils.keyValue and compares it against the MapperUtils constants. A
 * match starts the matching activity, a null or unmatched value only finishes, and an exception in
 * any branch falls back to MainActivityLauncher. Feedback, rate, share and remove-ads keys go to
 * SplashActivityV3 with the key passed along in the same extra.
 */
package app.FragmentNew;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;

import app.adshandler.AHandler;
import app.fcm.MapperUtils;
import app.pnd.fourg.BluetoothFragment;
import app.pnd.fourg.MainActivityLauncher;
import app.pnd.fourg.SettingActivity;
import app.pnd.fourg.WifiFragment;
import app.serviceprovider.Utils;

import ellador.BlockListView;

import java.util.ArrayList;

import velledor.MobileLocationFragment;
import velledor.SplashActivityV3;

import version_2.CallerActivity;
import version_2.PhoneDetailActivity;
import version_2.SIMDetailsActivity;
import version_2.SpeedCheckActivity;

public class MapperActivity extends Activity {
    /**
     * Holds the routing key read from the launching intent; the initial blank is overwritten in
     * onCreate and becomes null when the intent carries no such extra.
     */
    private String value = " ";

    private AHandler aHandler;
    /**
     * Activity classes in a fixed order set by addActivity; the internet-speed branch picks its
     * target by position, so reordering the list changes which screen opens.
     */
    private ArrayList<Class> yourAllactivity;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window w = getWindow();
        // A transparent window background means nothing visible is drawn while this activity
        // forwards to another one and closes.
        w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        yourAllactivity = new ArrayList<>();
        yourAllactivity = addActivity(yourAllactivity);
        aHandler = new AHandler();
        // Called before the key is read, so it runs on every launch, including ones whose key is
        // null or unrecognised.
        aHandler.v2CallOnBGLaunch(this);
        Intent intent = getIntent();
        // getStringExtra returns null when the extra is missing, which sends control to the final
        // else and simply closes.
        value = intent.getStringExtra(MapperUtils.keyValue);

        System.out.println("0643 key value " +value);
        try{
            if (value != null) {
                // Each comparison is case-insensitive and the first matching constant wins;
                // finish() only asks for this activity to close, so the startActivity that follows
                // still runs from this context.
                if (value.equalsIgnoreCase(MapperUtils.LAUNCH_SPLASH)) {
                    finish();
                    startActivity(new Intent(this, SplashActivityV3.class));
                } else if (value.equalsIgnoreCase(MapperUtils.gcmAppLaunch)) {
                    finish();
                    startActivity(new Intent(this, MainActivityLauncher.class));
                } else if (value.equalsIgnoreCase(MapperUtils.gcmMoreApp)) {
                    finish();
                    new Utils().moreApps(this);
                } else if (value.equalsIgnoreCase(MapperUtils.gcmFeedbackApp)) {
                    finish();
                    launchAppWithMapper(MapperUtils.gcmFeedbackApp);
                } else if (value.equalsIgnoreCase(MapperUtils.gcmRateApp)) {
                    finish();
                    launchAppWithMapper(MapperUtils.gcmRateApp);
                } else if (value.equalsIgnoreCase(MapperUtils.gcmShareApp)) {
                    finish();
                    launchAppWithMapper(MapperUtils.gcmShareApp);
                } else if (value.equalsIgnoreCase(MapperUtils.gcmRemoveAds)) {
                    finish();
                    launchAppWithMapper(MapperUtils.gcmRemoveAds);
                }
                else if (value.equalsIgnoreCase(MapperUtils.KEY_PHONE)){
                    // The inner try keeps a failure in this branch, including the log line that
                    // reads entry 0 of the list, from ending the whole method; it falls back to
                    // the launcher screen instead.
                    try{
                        finish();
                        System.out.println("MapperActivity.onCreate "+yourAllactivity.size()+
                        " yourAllactivity "+String.valueOf(yourAllactivity.get(0)));
                        startActivity(new Intent(this, PhoneDetailActivity.class));
                    }catch (Exception ef){
                        finish();
                    startActivity(new Intent(this, MainActivityLauncher.class));
                    }
                }
                else if (value.equalsIgnoreCase(MapperUtils.KEY_SIM)){
                    try{
                        finish();
                        System.out.println("MapperActivity.onCreate "+yourAllactivity.size()+
                                " yourAllactivity "+String.valueOf(yourAllactivity.get(0)));
                        startActivity(new Intent(this, SIMDetailsActivity.class));
                    }catch (Exception ef){
                        finish();
                        startActivity(new Intent(this, MainActivityLauncher.class));
                    }
                }
                else if (value.equalsIgnoreCase(MapperUtils.KEY_BLUETOOTH)){
                    try{
                        finish();
                        System.out.println("MapperActivity.onCreate "+yourAllactivity.size()+
                                " yourAllactivity "+String.valueOf(yourAllactivity.get(0)));
                        startActivity(new Intent(this, BluetoothFragment.class));
                    }catch (Exception ef){
                        finish();
                        startActivity(new Intent(this, MainActivityLauncher.class));
                    }
                }
                else if (value.equalsIgnoreCase(MapperUtils.CALLBLOCKER)){
                    try{
                        finish();
                        System.out.println("MapperActivity.onCreate "+yourAllactivity.size()+
                                " yourAllactivity "+String.valueOf(yourAllactivity.get(0)));
                        startActivity(new Intent(this, BlockListView.class));
                    }catch (Exception ef){
                        finish();
                        startActivity(new Intent(this, MainActivityLauncher.class));
                    }
                }
                else if (value.equalsIgnoreCase(MapperUtils.INTERNET_SPEED)){
                    try{
                        finish();
                        System.out.println("MapperActivity.onCreate "+yourAllactivity.size()+
                                " yourAllactivity "+String.valueOf(yourAllactivity.get(0)));
                        // Index 2 resolves to SpeedCheckActivity given the order built in
                        // addActivity: PhoneSimActivity, WifiBtActivity, SpeedCheckActivity,
                        // SettingActivity, CallerActivity.
                        startActivity(new Intent(this, yourAllactivity.get(2)));
                    }catch (Exception ef){
                        finish();
                        startActivity(new Intent(this, MainActivityLauncher.class));
                    }
                }
                else if (value.equalsIgnoreCase(MapperUtils.KEY_WIFI)){
                    try{
                        finish();
                        System.out.println("MapperActivity.onCreate "+yourAllactivity.size()+
                                " yourAllactivity "+String.valueOf(yourAllactivity.get(0)));
                        startActivity(new Intent(this, WifiFragment.class));
                    }catch (Exception ef){
                        finish();
                        startActivity(new Intent(this, MainActivityLauncher.class));
                    }
                }
                else if (value.equalsIgnoreCase(MapperUtils.MOBILE_NUMBER_TRACKER)){
                    // No inner try here, so an exception in this branch reaches the outer catch,
                    // which applies the same launcher fallback.
                    finish();
                    startActivity(new Intent(this, MobileLocationFragment.class));
                }
                else
                    finish();
            } else
                finish();

        }catch (Exception ef){
            // Any exception in routing still leaves the user on a screen by opening the main
            // launcher.
            finish();
            startActivity(new Intent(this, MainActivityLauncher.class));
        }
    }

    /**
     * Puts the key back under MapperUtils.keyValue so the splash screen reads it with the same
     * extra name this activity used.
     */
    private void launchAppWithMapper(String value) {
        startActivity(new Intent(this, SplashActivityV3.class).putExtra(MapperUtils.keyValue, value));
    }

    /**
     * Returns a new list of five activity classes; positions matter because onCreate indexes into
     * it.
     */
    private ArrayList<Class> addActivity(ArrayList<Class> yourAllactivity) {
        ArrayList<Class> arrList = new ArrayList<Class>();
        arrList.add(PhoneSimActivity.class);
        arrList.add(WifiBtActivity.class);
        arrList.add(SpeedCheckActivity.class);
        arrList.add(SettingActivity.class);
        arrList.add(CallerActivity.class);
        return arrList;
    }

}
