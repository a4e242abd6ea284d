/*
 * A fragment that lists the device call log, newest first, with a name search, pull-to-refresh and
 * two modes for a row tap. Each resume or refresh starts FetchLogs, which reads the log in the
 * background into the field list. Back on the main thread, it reports the row count to an optional
 * IFragmentCallback, inserts blank beans unless Slave.hasPurchased is true, and binds a
 * ListCallAdapter. Search filters that same field list by name. A tap opens CustomDialogBlock when
 * the MediaPreferences blocker flag is set, and otherwise starts TrackDetails.
 */
package ellador;

import adaptor.ListCallAdapter;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Geocoder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import app.adshandler.AHandler;
import app.server.v2.Slave;

import callback.IFragmentCallback;

import com.q4u.fourg.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import velledor.Bean;
import velledor.TrackDetails;

public class ListRecent extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private static final int PERMISSIONS_REQUEST_READ_CONTACTS = 100;
    public String phonenumber;
    public String calllocation, callstate;
    public Geocoder geocoder;
    public Uri userimage;
    public Activity c;
    /**
     * Static, so it always refers to the view from the most recently created instance; search
     * shows it when nothing matches.
     */
    public static RelativeLayout No_searchcntcts_list;
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Assigned by FetchLogs on a worker thread and read by search_CallLog. After a load it also
     * holds the blank beans, and it is null until the first load finishes.
     */
    ArrayList<Bean> list;
    private ListView listview_calllog;
    private MediaPreferences mediaPreferences;
    private int callduration;
    private String name, phNumber;
    private ArrayList<Bean> missedarrray, recivedarray, dilledarray, allarray;
    private ListCallAdapter ex;
    private ArrayList<Boolean> dilled;
    private float calldurationflote;
    private ArrayList<Bean> arrayList = new ArrayList<Bean>();

    private EditText editText_search;
    private ImageView imageView_search;


    /**
     * Null until setValueFromBlockList is called; passed unchanged to CustomDialogBlock.
     */
    private ListView blockList;

    private List<BlockListItems> blockListItems;
    private IFragmentCallback iFragmentCallback;
    private ListCallAdapter listCallAdapter;


    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable
    final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.listview_call, null);

        getActivity().setTitle("Call Logs");

        mediaPreferences = new MediaPreferences(getActivity());
        listview_calllog = (ListView) view.findViewById(R.id.listview_calllog);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swiperefresh_list);

        editText_search = (EditText) view.findViewById(R.id.search_text);
        imageView_search = (ImageView) view.findViewById(R.id.search1);

        No_searchcntcts_list = (RelativeLayout) view.findViewById(R.id.nocntcts);

        No_searchcntcts_list.setVisibility(View.GONE);


        // Tapping the field clears the hint and shows the cursor; the TextWatcher puts "Search"
        // back when the text becomes empty.
        editText_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText_search.setHint("");
                editText_search.setCursorVisible(true);
            }
        });

        editText_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int textlength = s.length();

                if (textlength <= 0) {
                    editText_search.setHint("Search");
                }

                // Filters on every change, so clearing the text re-runs the search with an empty
                // string, which matches every row.
                search_CallLog(textlength, s.toString());

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // search icon: hide the keyboard and filter with the current text
        imageView_search.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                editText_search.setCursorVisible(true);
                // performClick runs the field's own click listener, which clears the hint.
                editText_search.performClick();


                // Uses c, the activity supplied through setValueFromBlockList, rather than
                // getActivity().
                InputMethodManager in = (InputMethodManager) c.getSystemService(Activity.INPUT_METHOD_SERVICE);
                in.hideSoftInputFromWindow(imageView_search.getWindowToken(), 0);

                int textlen = editText_search.getText().length();
                search_CallLog(textlen, editText_search.getText().toString());
            }
        });


        listview_calllog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                new AHandler().showFullAds(getActivity(), false);
                // The row the adapter shows, from the full list or a search result.
                Bean bean = (Bean) parent.getItemAtPosition(position);

                // In block mode the dialog is told it comes from a fragment, so a confirmed block
                // pops the back stack. A null or empty name is shown as "Unknown".
                if (mediaPreferences.getblockerlist()) {

                    CustomDialogBlock cd = new CustomDialogBlock(
                            getActivity(),
                            true,
                            bean.getName() != null
                                    && bean.getName().length() > 0 ? bean.getName()
                                    : "Unknown", bean.getNumber(), blockList, blockListItems);

                    cd.show();

                    // Cleared right after the dialog is shown, so only one tap uses block mode
                    // until something sets the flag again, such as CustomDialogBlock's cancel.
                    mediaPreferences.setBlockerlist(false);
                } else {
                    // The details screen receives the number and the raw name, which may be null.
                    Intent intent = new Intent(getActivity(), TrackDetails.class);
                    intent.putExtra("mobilenumber", bean.getNumber());
                    intent.putExtra("name", bean.getName());
                    startActivity(intent);
                }


            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // Queued on the view's message queue, it switches the refresh spinner off at start;
        // loading progress is shown by FetchLogs' own dialog instead.
        mSwipeRefreshLayout.post(new Runnable() {
                                     @Override
                                     public void run() {
                                         mSwipeRefreshLayout.setRefreshing(false);
                                     }
                                 }
        );

        return view;

    }


    /**
     * Supplies the activity, item list and list view used by block mode and the search icon; until
     * this is called, c, blockListItems and blockList are null.
     */
    public void setValueFromBlockList(Activity c, List<BlockListItems> blockListItems, ListView blockList) {
        this.c = c;
        this.blockListItems = blockListItems;
        this.blockList = blockList;
    }

    /**
     * Matching is a case-insensitive substring test on the name only, so numbers are never
     * searched. Null names are tested as "Unknown", so "unk" finds them. For example, "an" matches
     * both "Dan" and "ANNA".
     */
    private void search_CallLog(int textlength, String text) {
        ArrayList<Bean> tempArrayList = new ArrayList<Bean>();

        for (Bean c : list) {

            System.out.println("ListRecent.search_CallLog" + c.getName() + "  " + c.getNumber() + "  " + text);
            String name;
            if (c.getName() == null)
                name = "Unknown";
            else
                name = c.getName();

            if (name.toLowerCase().contains(text.toLowerCase())) {
                tempArrayList.add(c);
            }
        }

        // Any match replaces the adapter with a new one over just the matching beans.
        if (tempArrayList.size() != 0) {
            // create an Object for Adapter
            listCallAdapter = new ListCallAdapter(
                    getActivity(), tempArrayList);

            // set the filtered data to list view
            listview_calllog.setAdapter(listCallAdapter);
            No_searchcntcts_list.setVisibility(View.GONE);
        } else {


            // With no matches: an empty log with empty text just shows the no-results view.
            // Non-empty text binds an empty adapter and also shows that view.
            if (list.size() == 0 && text.length() <= 0) {
                No_searchcntcts_list
                        .setVisibility(View.VISIBLE);
            } else if (list.size() > 0 && text.length() <= 0) {
                // create an Object for Adapter
                listCallAdapter = new ListCallAdapter(
                        getActivity(), list);

                // show the full list again
                listview_calllog.setAdapter(listCallAdapter);
                No_searchcntcts_list.setVisibility(View.GONE);
            } else if (tempArrayList.size() == 0 && text.length() > 0) {

                // create an Object for Adapter
                listCallAdapter = new ListCallAdapter(
                        getActivity(), tempArrayList);

                // set the filtered data to list view
                listview_calllog.setAdapter(listCallAdapter);
                No_searchcntcts_list
                        .setVisibility(View.VISIBLE);
            } else {
                No_searchcntcts_list
                        .setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Every resume reloads the whole log and replaces list.
     */
    @Override
    public void onResume() {
        // THREAD_POOL_EXECUTOR rather than the default serial executor, so a refresh started while
        // an earlier load is still running proceeds in parallel with it.
        new FetchLogs().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        super.onResume();
    }

    @Override
    public void onRefresh() {
        new FetchLogs().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Reads the whole call log, sorted by date descending, and turns each row into a Bean. Each
     * Bean holds the number, date, name, a direction label and a duration string. Reading CallLog
     * requires the call-log read permission.
     */
    private ArrayList<Bean> getCallDetails() {
        ArrayList<Bean> arrayList = new ArrayList<Bean>();
        Cursor managedCursor = getActivity()
                .getContentResolver()
                .query(
                        CallLog.Calls.CONTENT_URI,
                        null,
                        null,
                        null,
                        CallLog.Calls.DATE
                                + " DESC");

        int number = managedCursor
                .getColumnIndex(CallLog.Calls.NUMBER);
        int qName = managedCursor.getColumnIndex(CallLog.Calls.CACHED_NAME);
        int type = managedCursor.getColumnIndex(CallLog.Calls.TYPE);
        int date = managedCursor.getColumnIndex(CallLog.Calls.DATE);
        int contactphoto = managedCursor.getColumnIndex("photo_uri");
        int duration_int = managedCursor.getColumnIndex("duration");

        String person_photo = managedCursor.getColumnIndex("photo_uri") + "";
        // The field holds the column index of "duration" and is reused inside the loop.
        callduration = managedCursor.getColumnIndex("duration");
        while (managedCursor.moveToNext()) {
            phNumber = managedCursor.getString(number);
            String callType = managedCursor.getString(type);
            String callDate = managedCursor.getString(date);

            // On KitKat and earlier, each row's name comes from a contacts lookup by number, one
            // query per row. Later versions use the name cached in the call-log row, which may be
            // null.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {

                name = getContactName(phNumber, getActivity());

                name.trim();
                System.out.println("my name in kitkat version " + name);
            } else {
                name = managedCursor.getString(qName);
            }
            String callduration_str = managedCursor
                    .getString(callduration);
            // The date column holds milliseconds since the epoch.
            Date callDayTime = new Date(Long.valueOf(callDate));

            System.out.println("my call duration  " + callduration_str);
            System.out.println("my call name  " + name);
            // Duration is stored in seconds. For example, "125" becomes 125000 ms and then
            // "00:02:05".
            int callmillsecond = Integer.parseInt(callduration_str) * 1000;

            long timeinmills = callmillsecond;
            String formatstr = formatTime(timeinmills);
            String dir = null;
            int dircode = Integer.parseInt(callType);
            // Call types other than outgoing, incoming or missed leave the label null.
            switch (dircode) {
                case CallLog.Calls.OUTGOING_TYPE:
                    dir = "OUTGOING";
                    break;

                case CallLog.Calls.INCOMING_TYPE:
                    dir = "INCOMING";
                    break;

                case CallLog.Calls.MISSED_TYPE:
                    dir = "MISSED";
                    break;
            }


            Bean bean = new Bean();
            bean.setNumber(phNumber);
            bean.setCalldate(callDayTime);
            bean.setName(name);
            bean.setCallstatus(dir);
            bean.setCallduration(formatstr);

            arrayList.add(bean);
        }

        managedCursor.close();
        return arrayList;
    }

    /**
     * @param millis: time in milliSeconds
     * @return String:  format ==> HH:MM:SS
     */
    public static final String formatTime(final long millis) {
        final long seconds = millis / 1000;
        // Hours wrap at 24. For example, 90061000 ms is 90061 s: 90061 % 86400 = 3661 gives hour
        // 1, 90061 % 3600 = 61 gives minute 1, and 90061 % 60 = 1, so "01:01:01".
        final long hour = seconds % (24 * 3600) / 3600;
        final long minutes = seconds % 3600 / 60;
        final long sec = seconds % 60;

        return String.format("%02d:%02d:%02d", hour, minutes, sec);
    }


    /**
     * Returns the display name of the first matching contact, "" when no contact matches, and null
     * only when the provider returns no cursor.
     */
    public String getContactName(String phoneNumber, Context context) {
        String result = null;
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
        String[] projection = new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME};
        String contactName = "";
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                contactName = cursor.getString(0);
            }
            cursor.close();
            result = contactName;
        }

        return result;
    }


    /**
     * Loads the call log off the main thread and binds it on the main thread, with a spinner
     * dialog shown in between.
     */
    private class FetchLogs extends AsyncTask<Void, Void, ArrayList<Bean>> {

        private ProgressDialog progressDialogcalllog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialogcalllog = new ProgressDialog(getActivity());
            progressDialogcalllog.setTitle("Please Wait...");
            progressDialogcalllog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialogcalllog.show();
        }

        @Override
        protected void onPostExecute(ArrayList<Bean> list) {
            super.onPostExecute(list);
            // If the progress dialog is no longer showing, the loaded rows are not bound and no
            // count is reported.
            if (progressDialogcalllog != null && progressDialogcalllog.isShowing()) {
                progressDialogcalllog.dismiss();

                // A copy taken before blank beans are added, so the size sent to iFragmentCallback
                // counts real calls only.
                allarray = new ArrayList<Bean>();

                int count = 0;
                System.out.println("my bean size " + list.size());
                if (list != null) {
                    for (Bean names : list) {
                        System.out.println("my filter array list size is : " + list.size());
                        count = count + 1;
                        allarray.add(names);
                    }
                }


                System.out.println("here is my count missed " + allarray.size());
                if (iFragmentCallback != null) {
                    iFragmentCallback.onCallLogSizeListener(allarray.size());
                }


                /*adding the oppo native ads*/
                if (!Slave.hasPurchased(getActivity())) {

                    for (int i = 0; i < list.size(); i++) {
                        // True exactly when i % 6 == 2. Each insert grows list and the bound
                        // re-reads its size. A list of 10 gets blanks at 2 (size 11) and 8 (size
                        // 12), and the loop stops at i = 12.
                        if ((i != 0 && i == 2) || (i % 6) - 2 == 0) {

                            System.out.println("my oppo list size " + list.size());
                            Bean bean = new Bean();
                            bean.setNumber("");
                            bean.setName("");
                            bean.setCallstatus("");
                            bean.setCallduration("");

                            // This is the same object as the field list, which search filters.
                            list.add(i, bean);
                            System.out.println("my oppo list size 2 " + list.size());

                        }

                    }
                }


                System.out.println("my oppo list size 3 " + list.size());

                listCallAdapter = new ListCallAdapter(getActivity(), list);
                listview_calllog.setAdapter(listCallAdapter);
                // Ends the pull-to-refresh animation once the new adapter is set.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }

        @Override
        protected ArrayList<Bean> doInBackground(Void... params) {
            // The field list is assigned here on the worker thread, so search sees the new rows
            // even before onPostExecute runs.
            list = getCallDetails();
            return list;
        }
    }

    /**
     * The listener receives the count of real call-log rows after each completed load; it may be
     * left null.
     */
    public void setOnCallLogDataRecentList(IFragmentCallback l) {
        this.iFragmentCallback = l;
    }

}
