/*
 * Looks up a phone number's network operator and region in prefix tables bundled as assets, then
 * hands the result to a TrackDetails screen. The number is either typed or picked from a call-log
 * dialog, and both paths reach trackNumber, which checks the text and starts a MyAsynchronousTask
 * whose callbacks live here: searchNumber runs on the worker thread and showData on the UI thread.
 * The manualEntry flag is true for typed input (reset in onCreate and onResume) and false after a
 * call-log pick, and it is forwarded to the details screen. A non-null myAsynchronousTask marks a
 * lookup in progress until onPostExecute clears it.
 */
package velledor;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.CallLog;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.adshandler.AHandler;

import com.leo.simplearcloader.ArcConfiguration;
import com.leo.simplearcloader.SimpleArcDialog;
import com.q4u.fourg.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The activity is its own task listener, so all three lookup phases work directly on its views and
 * fields.
 */
public class MobileLocationFragment extends AppCompatActivity implements MyAsynchronousTask.MyAsynchronousListner {

    private static final String TAG = "MobileLocationFragment";
    /**
     * Shared by every call-log row; SimpleDateFormat is not thread-safe, and here it is only used
     * from bindView on the UI thread.
     */
    private static final SimpleDateFormat DATEFORMAT = new SimpleDateFormat("MMM dd, yyyy  hh:mm a");
    private EditText mNumber;
    private TextView tv_location_info;
    private TextView tv_info;
    /**
     * Created only when the Track button is pressed, so it is still null if the first lookup comes
     * from the keyboard action; every dismiss and cancel therefore checks for null.
     */
    private SimpleArcDialog mDialog;
    private Button btnTrack;
    /**
     * Non-null while a lookup runs; trackNumber ignores new requests until onPostExecute sets it
     * back to null.
     */
    private MyAsynchronousTask myAsynchronousTask;
    Button showlocation;
    public static final String KEY_CITY = "key_city";
    public static final String KEY_LONGI = "key_longi";
    public static final String KEY_LATI = "key_lat";
    /**
     * True when the number was typed, false right after a call-log pick; sent to TrackDetails as
     * the "manual" extra.
     */
    boolean manualEntry;
    private LinearLayout adslayout_mobile_tracker;
    String city = "";

    public static MobileLocationFragment newInstance() {
        MobileLocationFragment fragment = new MobileLocationFragment();
        return fragment;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mobile_number_tracker_layout);
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mToolbar.setTitle("Mobile Tracker");
        mToolbar.setTitleTextColor(Color.WHITE);

        adslayout_mobile_tracker = (LinearLayout) findViewById(R.id.adsbanner_mobile_tracker);

        mNumber = (EditText) findViewById(R.id.et_number);
        tv_location_info = (TextView) findViewById(R.id.tv_location_info);

        tv_info = (TextView) findViewById(R.id.tv_info);


        // Asks for call-log access up front so the call-log button can query entries later;
        // getCallLog itself only rechecks read access and returns silently when it is missing.
        askPermission();

        manualEntry = true;
        mNumber.getBackground().clearColorFilter();
        mNumber.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                System.out.println("trck 1212");
                boolean handled = false;
                // Starts a lookup for either the custom IME action id or the keyboard's search
                // action; returning true consumes the event, returning false leaves it to the
                // default editor handling.
                if (actionId == R.id.track || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    System.out.println("trck 1222");
                    trackNumber();
                    handled = true;
                } else {
                    System.out.println("trck 12233");
                }
                return handled;
            }
        });
        // The ad container may be absent from the layout, hence the null check before adding the
        // ad view.
        if (adslayout_mobile_tracker != null) {
            adslayout_mobile_tracker.addView(new AHandler().showNativeLarge(this));
        }
        btnTrack = (Button) findViewById(R.id.btn_track);
        btnTrack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The spinner is shown before any validation; trackNumber and isNumberValid
                // dismiss it on rejection, and onPostExecute cancels it once a lookup ends.
                mDialog = new SimpleArcDialog(MobileLocationFragment.this);
                mDialog.setConfiguration(new ArcConfiguration(MobileLocationFragment.this));
                mDialog.show();
                trackNumber();
                new AHandler().showFullAds(MobileLocationFragment.this,false);

            }
        });
        ImageButton ibtn_call_log = (ImageButton) findViewById(R.id.ibtn_call_log);
        ibtn_call_log.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AHandler().showFullAds(MobileLocationFragment.this,false);

                getCallLog();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar up arrow closes this screen; every item returns true, so no selection
            // falls through to default handling.
            case android.R.id.home:
                finish();
                break;
        }

        return true;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Coming back from another screen clears the field and restores manual mode, so a number
        // picked earlier is not carried over.
        manualEntry = true;
        mNumber.setText("");
    }

    /**
     * Shows the whole call log, newest first, in a dialog backed directly by a cursor; tapping an
     * entry copies its number into the field and marks it as not manually entered.
     */
    public void getCallLog() {
        String[] callLogFields = {
                CallLog.Calls._ID, CallLog.Calls.NUMBER, CallLog.Calls.TYPE,
                CallLog.Calls.DATE, CallLog.Calls.CACHED_NAME};
        String viaOrder = CallLog.Calls.DATE + " DESC";
        String WHERE = null;
        // Before API 23 permissions are granted at install time, so only newer versions need this
        // runtime check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_CALL_LOG)
                    != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        final Cursor callLog_cursor = getContentResolver().query(CallLog.Calls.CONTENT_URI, callLogFields, WHERE, null, viaOrder);
        AlertDialog.Builder myversionOfCallLog = new AlertDialog.Builder(this);


        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int item) {
                // The cursor is null if the query returned nothing usable, and closed once the
                // dialog has been dismissed.
                if (callLog_cursor == null || callLog_cursor.isClosed()) {
                    return;
                }
                // Move to the selected call log entry
                callLog_cursor.moveToPosition(item);
                // Get the phone number
                String number = callLog_cursor.getString(callLog_cursor.getColumnIndex(CallLog.Calls.NUMBER));
                callLog_cursor.close();
                Log.d(TAG, "Hello MobileLocationFragment.onClick" + number);
                mNumber.setText("" + number);
                // Puts the caret after the last character so the user can keep editing the picked
                // number.
                mNumber.setSelection(number.length());
                manualEntry = false;


            }
        };
        // The adapter reads rows straight from the query cursor; passing false turns off
        // auto-requery, so the list stays as it was when the dialog opened.
        CursorAdapter cursorAdapter = new CursorAdapter(this, callLog_cursor, false) {
            @Override
            public View newView(Context context, Cursor cursor, ViewGroup parent) {
                return LayoutInflater.from(context).inflate(R.layout.view_list_callog_item, null);
            }

            @Override
            public void bindView(View view, Context context, Cursor cursor) {
                TextView name = (TextView) view.findViewById(R.id.tv_name);
                TextView phone = (TextView) view.findViewById(R.id.tv_phone);
                TextView datetv = (TextView) view.findViewById(R.id.tv_date);

                String name_str = cursor.getString(cursor.getColumnIndex(CallLog.Calls.CACHED_NAME));
                int dateIndex = cursor.getColumnIndex(CallLog.Calls.DATE);
                String callDate = cursor.getString(dateIndex);
                // DATE holds epoch milliseconds as text, so it is parsed to a long before
                // formatting.
                Date callDayTime = new Date(Long.valueOf(callDate));
                // Unknown contacts show the number in the name slot and hide the second line;
                // known contacts show the name with the number beneath.
                if (name_str == null || name_str.length() == 0) {
                    name.setText(cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER)));
                    phone.setText("");
                    phone.setVisibility(View.GONE);
                } else {
                    phone.setVisibility(View.VISIBLE);
                    name.setText(name_str);
                    phone.setText(cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER)));
                }
                int typeindex = cursor.getColumnIndex(CallLog.Calls.TYPE);
                String callType = cursor.getString(typeindex);
                // TYPE is read as text and parsed; any type other than outgoing, incoming or
                // missed leaves drawable at -1 and the row gets no icon.
                int dircode = Integer.parseInt(callType);
                int drawable = -1;
                switch (dircode) {
                    case CallLog.Calls.OUTGOING_TYPE:
                        drawable = R.drawable.outgoing17;
                        break;

                    case CallLog.Calls.INCOMING_TYPE:
                        drawable = R.drawable.incoming17;
                        break;
                    case CallLog.Calls.MISSED_TYPE:
                        drawable = R.drawable.missed_call17;
                        break;

                }

                String formatdate = DATEFORMAT.format(callDayTime);
                datetv.setText(formatdate + "");
                if (drawable != -1) {
                    datetv.setCompoundDrawablesWithIntrinsicBounds(drawable, 0, 0, 0);
                } else {
                    // Clearing the icon matters because a recycled row may still carry one from an
                    // earlier entry.
                    datetv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
            }
        };

        myversionOfCallLog.setAdapter(cursorAdapter, listener);
        View title = LayoutInflater.from(this).inflate(R.layout.view_list_title, null);
        myversionOfCallLog.setCustomTitle(title);
        AlertDialog alertDialog = myversionOfCallLog.create();
        // A dismissed dialog no longer needs the cursor, whether or not an entry was picked.
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                callLog_cursor.close();
            }
        });
        alertDialog.show();

    }


    /**
     * Serves both the Track button and the keyboard action: a running lookup makes it a no-op, a
     * blank field shows an error and dismisses the spinner, a number rejected by isNumberValid
     * keeps focus on the field, and only otherwise does a new task start with the field's text.
     */
    private void trackNumber() {
        if (myAsynchronousTask != null) {
            System.out.println("trck click 1");
        } else {
            String number = mNumber.getText().toString();
            if (TextUtils.isEmpty(number)) {
                System.out.println("trck click 2");
                Toast.makeText(this, getResources().getString(R.string.error_valid_number_blank), Toast.LENGTH_LONG).show();
                mNumber.requestFocus();
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            } else if (!isNumberValid(number)) {
                System.out.println("trck click 3");
                mNumber.requestFocus();
            } else {
                System.out.println("trck click 4");

                // A fresh task is built every time because an AsyncTask instance can execute only
                // once; this activity is both the Context for asset reads and the listener for the
                // three phases.
                myAsynchronousTask = new MyAsynchronousTask(this, this);
                System.out.println("trck click 5");
                myAsynchronousTask.execute("" + number);
                System.out.println("trck click 6");

            }
        }
    }


    /**
     * Accepts text of at least 10 characters whose first character is not 1 through 6. For example
     * "9876543210" passes, "98765" fails on length and "612345678901" fails on its first digit.
     * Each rejection shows its own toast and dismisses the spinner.
     */
    private boolean isNumberValid(String number) {
        boolean b = false;
        if (number.length() < 10) {
            Toast.makeText(this, getResources().getString(R.string.error_valid_number_10), Toast.LENGTH_LONG).show();
            if (mDialog != null) {
                mDialog.dismiss();
            }
        } else if (number.startsWith("1") || number.startsWith("2") || number.startsWith("3") || number.startsWith("4") || number.startsWith("5") || number.startsWith("6")) {
            Toast.makeText(this, getResources().getString(R.string.error_valid_number), Toast.LENGTH_LONG).show();
            if (mDialog != null) {
                mDialog.dismiss();
            }
        } else {
            b = true;
        }
        return b;
    }

    /**
     * Runs on the UI thread before the background work and disables the button and field, so the
     * number cannot change mid-lookup; onPostExecute enables them again.
     */
    @Override
    public void onPreExecute() {
        btnTrack.setEnabled(false);
        mNumber.setEnabled(false);


    }

    /**
     * Runs on the worker thread: searchNumber reads the assets, then a one-second sleep follows.
     * An interrupt only cuts the pause short, and the response is still returned.
     */
    @Override
    public String doInBackground(Context context, String... params) {
        String response = searchNumber(context, params[0]);
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Back on the UI thread, this clears myAsynchronousTask so the next trackNumber can start,
     * restores the controls and passes the field's text with the response to showData.
     */
    @Override
    public void onPostExecute(String response) {
        if (mDialog != null) {
            mDialog.cancel();
        }
        myAsynchronousTask = null;
        btnTrack.setEnabled(true);
        mNumber.setEnabled(true);
        btnTrack.setText("Track");
        System.out.println("trck click 7");
        showData(this, mNumber.getText().toString(), response);

    }


    /**
     * Keeps the last 10 characters of longer input, looks up its first 5 in data5.txt and, failing
     * that, its first 4 in data4.txt, then passes the text after the match to Utils.getDetails. It
     * returns null for a null number or a prefix found in neither file. For example,
     * "+919876543210" has 13 characters, is cut to "9876543210", and the 5-digit key is "98765".
     * The substrings rely on trackNumber having already required at least 10 characters.
     */
    private String searchNumber(Context context, String number) {

        String numberLocation = null;
        String caller_info = null;
        if (number == null) return numberLocation;
        String number5digit, number4digit, filedata5digit, filedata4digit;

        int len = number.length();
        if (len > 10) {
            number = number.substring(len - 10);
        }
        number5digit = number.substring(0, 5);
        number4digit = number.substring(0, 4);

        filedata5digit = Utils.loadAssetTextAsString(context, "data5.txt");
        filedata4digit = Utils.loadAssetTextAsString(context, "data4.txt");

        int index;
        index = filedata5digit.indexOf(number5digit);
        if (index == -1) {
            index = filedata4digit.indexOf(number4digit);
            // A prefix in neither table has no location.
            if (index == -1) return numberLocation;
            // The offset skips the 4-digit prefix plus one separator character and takes text up
            // to 100 characters from the match, or to the end of the file.
            caller_info = filedata4digit.substring(index + 5, Math.min(index + 100, filedata4digit.length()));
        } else {
            // Same as the 4-digit case with one more prefix digit: the match start plus 6 skips
            // the 5-digit prefix and its separator.
            caller_info = filedata5digit.substring(index + 6, Math.min(index + 100, filedata5digit.length()));
        }
        numberLocation = Utils.getDetails(caller_info);
        return numberLocation;

    }


    /**
     * Splits the response on commas, taking the first field as the network name and the second as
     * the location, so "Net,Region" gives network "Net" and location "Region". If either is
     * missing or shorter than 2 characters, it toasts "Unknown Location" and opens TrackDetails
     * with the failure texts. Otherwise it opens TrackDetails with the number, location and
     * network. Both launches carry manualEntry.
     */
    private void showData(Context context, String number, String data) {
        System.out.println("trck click 8");
        String network_name = null, location = null;
        if (data != null) {
            System.out.println("trck click 9");
            String subdata[] = data.split(",");
            if (subdata != null) {
                System.out.println("trck click 10");
                if (subdata.length > 0) {
                    System.out.println("trck click 11");
                }
                network_name = subdata[0];
                if (subdata.length > 1) {
                    System.out.println("trck click 12");
                    location = subdata[1];
                }
            }
        }
        try {
            tv_location_info.setText("");
            System.out.println("trck click 13");
            if (network_name == null || location == null || network_name.length() < 2 || location.length() < 2) {
                System.out.println("trck click 14");
                Toast.makeText(context, "Unknown Location", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(this, TrackDetails.class);
                intent.putExtra("h", "OHHHH!!");
                intent.putExtra("f", "Unable to find location for this Number");
                intent.putExtra("manual", manualEntry);
                // onActivityResult looks only at the result code, not at 771.
                startActivityForResult(intent, 771);
                if (showlocation != null) {
                    showlocation.setVisibility(View.GONE);
                }

            } else {
                System.out.println("trck click 15 else");
                Intent intent = new Intent(this, TrackDetails.class);
                intent.putExtra("mobilenumber", "" + number);
                intent.putExtra("location", location);
                intent.putExtra("network", network_name);
                intent.putExtra("manual", manualEntry);
                startActivityForResult(intent, 771);
            }
        } catch (Exception e) {

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("saldjaskldjaslkjd");
        // A RESULT_OK from the details screen closes this screen too; any other result leaves the
        // user here for another lookup.
        if (resultCode == Activity.RESULT_OK) {
            finish();
        }
    }


    ////////////////Permission code


    private void askPermission() {
        // Requests both call-log permissions together whenever either one is missing.
        if (!checkPermissionNew()) {
            System.out.println("MainActivityLauncher.askPermission.......222");

            requestPermissionNew();
        }
    }

    /**
     * True only when both read and write call-log access are held.
     */
    private boolean checkPermissionNew() {
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CALL_LOG);
        int result1 = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_CALL_LOG);

        return result == PackageManager.PERMISSION_GRANTED &&

                result1 == PackageManager.PERMISSION_GRANTED;

    }

    private void requestPermissionNew() {
        System.out.println("MainActivityLauncher.askPermission.......33333");

        // Request code 1 routes the answer to the case handled in onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this, new String[]{
                Manifest.permission.READ_CALL_LOG,
                Manifest.permission.WRITE_CALL_LOG

        }, 1);
    }


    /**
     * If either permission was refused and the system still allows a rationale for read access,
     * this explains why and offers to ask again; otherwise it does nothing. An empty grantResults,
     * which an interrupted request delivers, is skipped.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0) {
                    System.out.println("MainActivityLauncher.askPermission....kjnk");

                    boolean readLogAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean writeLogAccepted = grantResults[1] == PackageManager.PERMISSION_GRANTED;

                    System.out.println("MainActivityLauncher.askPermission.......44");

                    if (!readLogAccepted || !writeLogAccepted) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            System.out.println("MainActivityLauncher.askPermission.......666");
                            if (shouldShowRequestPermissionRationale(Manifest.permission.READ_CALL_LOG)) {
                                showMessageOKCancel(getResources().getString(R.string.perms),


                                        new DialogInterface.OnClickListener() {




                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Re-issues the same request with code 1, so the
                                                // answer comes back through this method again.
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                    requestPermissions(new String[]{Manifest.permission.READ_CALL_LOG,
                                                                    Manifest.permission.WRITE_CALL_LOG},
                                                            1);
                                                }
                                            }
                                        });

                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * The positive button runs the caller's listener, while Cancel finishes the whole screen
     * rather than only closing the dialog.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new android.support.v7.app.AlertDialog.Builder(this)
                .setTitle("You Are Not Open The Permission")
                .setMessage(message)
                .setPositiveButton(getResources().getString(R.string.yes), okListener)
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .create()
                .show();
    }


}
