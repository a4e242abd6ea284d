/*
 * Shows the call log through a ListRecent fragment once the call-log permission is granted, and
 * puts the number of loaded calls in its header. ListRecent reports that count back through
 * IFragmentCallback.onCallLogSizeListener. This activity is therefore registered as its listener
 * before the fragment is attached.
 */
package version_2;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import callback.IFragmentCallback;

import com.q4u.fourg.R;

import ellador.BlockListItems;
import ellador.ListRecent;

import java.util.ArrayList;

/**
 * The call-log screen: hosts ListRecent and shows the number of calls it loaded.
 */
public class CallerActivity extends AppCompatActivity implements IFragmentCallback {

    private TextView callCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.caller_activity);
        callCount = (TextView) findViewById(R.id.call_count);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED) {
            showCallLogs();
        } else {
            // Contacts too, for the caller details that a tap on a call opens.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_CONTACTS}, 1);
        }
    }

    private void showCallLogs() {
        ListRecent listRecent = new ListRecent();
        listRecent.setValueFromBlockList(this, new ArrayList<BlockListItems>(), null);
        listRecent.setOnCallLogDataRecentList(this);
        getFragmentManager().beginTransaction().replace(R.id.container, listRecent).commit();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result, for the call-log permission, decides. A refused contacts
        // permission still shows the log, while a refused call-log permission leaves the screen
        // empty. The request code is not checked because only one request is ever made.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            showCallLogs();
        }
    }

    @Override
    public void onCallLogSizeListener(int size) {
        // A size of 12 shows as "(12)".
        callCount.setText("(" + size + ")");
    }
}
