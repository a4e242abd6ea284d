/*
 * Builds the tools screen: it inflates the layout, adds a banner ad view at its header and looks
 * up the tool tiles. It also listens for SETTINGS_ACTION broadcasts, and on each one it makes the
 * hosting activity close any activity it started with request code SETTINGS_RESULT. Usage access
 * is judged by reading the app-ops mode for usage stats, both before opening the usage-access
 * settings screen and when an activity result comes back. The receiver is registered on the
 * activity in onCreateView and removed in onDestroy, so those two calls must stay paired.
 */
package app.pnd.fourg;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.adshandler.AHandler;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.q4u.fourg.R;

public class ToolFragment extends Fragment {

    /**
     * Action string the receiver reacts to; it is public so that senders can broadcast the same
     * value.
     */
    public static final String SETTINGS_ACTION = "com.quantum.settings.notification.action";
    /**
     * Request code passed to finishActivity, so only an activity started with this exact code is
     * closed.
     */
    private final int SETTINGS_RESULT = 1234;

    private DataHandler dataHandler;
    private RelativeLayout layoutSleeping, layoutPhoto, layoutAppLock, layoutCPU, layoutSoftware, layoutbackup, layoutBatch, layoutNoti;
    private FirebaseAnalytics analytics;
    private DataBaseHandler dataBaseHandler;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent, the layout params of the XML root are not applied.
        View view = inflater.inflate(R.layout.toolfragment, null);
        ((LinearLayout) view.findViewById(R.id.adsbannerHeaderTools))
                .addView(new AHandler().getBannerHeader(getActivity()));

        dataHandler = new DataHandler(getActivity());
        dataBaseHandler = new DataBaseHandler(getActivity());


        layoutBatch = (RelativeLayout) view.findViewById(R.id.layoutbatch);
        layoutSleeping = (RelativeLayout) view.findViewById(R.id.layoutSleepingApp);
        layoutPhoto = (RelativeLayout) view.findViewById(R.id.layoutphotocleaner);
        layoutAppLock = (RelativeLayout) view.findViewById(R.id.layoutappLock);
        layoutCPU = (RelativeLayout) view.findViewById(R.id.layoutcpucooler);
        layoutSoftware = (RelativeLayout) view.findViewById(R.id.layoutsoftware);
        layoutbackup = (RelativeLayout) view.findViewById(R.id.layoutbackup);
        layoutNoti = (RelativeLayout) view.findViewById(R.id.layoutnotification);
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction(SETTINGS_ACTION);
        // The receiver is registered on the activity, not the fragment, so it stays active until
        // onDestroy unregisters it.
        getActivity().registerReceiver(mBroadcastReceiver,mIntentFilter);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering a receiver that is not registered throws IllegalArgumentException, so this
        // relies on onCreateView having run first.
        getActivity().unregisterReceiver(mBroadcastReceiver);
    }

    private void setUsagePermission(){
        // Usage-access settings exist from API 21 on, which is the first level above KITKAT_WATCH
        // (20).
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            if(!isUserAccess()){
                // Starting the settings screen can throw on devices that lack it; the exception is
                // swallowed so the fragment keeps running.
                try {
                    Intent i = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                    startActivityForResult(i,999);
                }
                catch (Exception e){

                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    }
                },1500);


            }
        }
    }
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private boolean isUserAccess() {
        AppOpsManager aom = (AppOpsManager) getActivity().getSystemService(Context.APP_OPS_SERVICE);
        // checkOpNoThrow returns a mode instead of throwing, and any mode other than MODE_ALLOWED,
        // MODE_DEFAULT included, counts as no access.
        int mode = aom.checkOpNoThrow("android:get_usage_stats",
                android.os.Process.myUid(), getActivity().getPackageName());
        if (mode == AppOpsManager.MODE_ALLOWED) {
            return true;
        }
        return false;
    }

    private BroadcastReceiver mBroadcastReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            System.out.println("ToolFragment.onReceive "+intent.getAction());
            // The intent filter admits only this action, so this check repeats what the filter
            // already enforces.
            if(intent.getAction().equals(SETTINGS_ACTION)) {
                getActivity().finishActivity(SETTINGS_RESULT);
            }

        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("ToolFragment.onActivityResult1");
        // Access is checked again whatever the requestCode or resultCode, because the grant is
        // read from app ops and not from the result.
        if(isUserAccess()) {
            System.out.println("ToolFragment.onActivityResult2");
        }


    }

}
