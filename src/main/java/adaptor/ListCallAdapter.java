/*
 * Feeds a ListView with call-log rows held in a list of Bean, mixing data rows with ad rows.
 * getItemViewType picks the kind of each position, and getView either fills a recycled
 * list_call_adapter layout through a ViewHolder or asks AHandler for a native ad view. For a data
 * row, the name is collapsed to single spaces and its first two words give initials. The photo URI
 * that MyDataBase stores for the number decides between a photo and an initials badge. The call
 * date is rebuilt from the Date.toString text, and the call status picks an icon. refresh replaces
 * the rows and addAtLastPosition appends to them, and both redraw. Two helpers query the Contacts
 * provider for a contact ID and a photo URI.
 */
package adaptor;

import Database.MyDataBase;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.adshandler.AHandler;
import app.server.v2.Slave;

import com.q4u.fourg.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Date;

import velledor.Bean;

public class ListCallAdapter extends BaseAdapter {

    private Context context;
    /**
     * Holds the rows for every position. refresh keeps the caller's own list object, and
     * addAtLastPosition appends to whatever list is held, so that caller's list grows too.
     */
    private ArrayList<Bean> arrayList;
    private ArrayList<Bean> sortarray;
    private MyDataBase myDataBase;
/**
 * These fields are shared across getView calls and set only when a row has a non-blank name, so
 * they keep whatever the last such row left in them.
 */
String[] separated;
    private  String substr,substr2;
    /**
     * Both type values must stay in the range 0 to getViewTypeCount() - 1, because ListView keeps
     * a separate pool of recycled views for each type.
     */
    private final int ITEM_ADS = 0;
    private final int ITEM_VIEW = 1;
    String namesplitearray1, namesplitearray2, namesplite;
    /**
     * Creates the status tally lists that getView appends to. It also opens MyDataBase, which
     * getView queries for a photo URI on every data row.
     */
    public ListCallAdapter(Context context, ArrayList<Bean> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        missedarray = new ArrayList<>();
        incomingarray = new ArrayList<>();
        outgoingarray = new ArrayList<>();

        myDataBase = new MyDataBase(context);

    }

    /**
     * Appends after the current rows, so existing positions keep their indexes.
     * notifyDataSetChanged then makes the ListView ask for the new rows.
     */
    public void addAtLastPosition(ArrayList<Bean> mList) {
        System.out.println("print addAtLastPosition size 1053 before "+arrayList.size());
        arrayList.addAll(mList);
        System.out.println("print addAtLastPosition size 1053 after "+arrayList.size());
        notifyDataSetChanged();
    }

    /**
     * Swaps in the given list object itself and does not copy it. Later changes to that list show
     * up on the next redraw.
     */
    public void refresh(ArrayList<Bean> mList) {
        arrayList = mList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the ID, so IDs are not stable when rows are inserted or removed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Purchasers get only data rows. Otherwise the blank rows (number "") that FetchLogs inserts
        // into the full list are ad rows; a search result holds none.
        if (Slave.hasPurchased(context)) {
            return ITEM_VIEW;
        } else {
            if ("".equals(arrayList.get(position).getNumber())) {

                return ITEM_ADS;
            } else {
                return ITEM_VIEW;
            }
        }
    }

    @Override
    public int getViewTypeCount() {
        // These are the two kinds returned by getItemViewType, ITEM_ADS and ITEM_VIEW.
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view;
        int viewType = getItemViewType(position);
        if (viewType == ITEM_VIEW) {
            System.out.println("<<<123 here in side if");

            ViewHolder viewHolder;
            // The layout is inflated only when no recycled view arrives. The child lookups are
            // cached in the tag, and a reused view takes its holder back from getTag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                LayoutInflater inflater = LayoutInflater.from(context);
                convertView = inflater.inflate(R.layout.list_call_adapter, null);
                viewHolder.number = (TextView) convertView.findViewById(R.id.mobilenumber);
                viewHolder.numberalways = (TextView) convertView.findViewById(R.id.numberalways);
                viewHolder.date = (TextView) convertView.findViewById(R.id.date);
                viewHolder.callsatus = (TextView) convertView.findViewById(R.id.callstatus);
                viewHolder.user = (CircleImageView) convertView.findViewById(R.id.img_user);
                viewHolder.textviewimage = (TextView) convertView.findViewById(R.id.textviewimage);
                viewHolder.calllogo = (ImageView) convertView.findViewById(R.id.img_missed);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }


            // For example, "  Ann   Lee  Smith " collapses to "Ann Lee Smith", which is what gets
            // shown. That gives separated = [Ann, Lee, Smith], substr "A" and substr2 "L". A null
            // or blank name shows "Unknown" instead.
            if (arrayList.get(position).getName() != null && !arrayList.get(position).getName().trim().equals("")) {

                namesplite = arrayList.get(position).getName();
                String splitstr = namesplite.replaceAll("( +)", " ").trim();
                separated = splitstr.split(" ");
                namesplitearray1 = separated[0];
                substr = namesplitearray1.substring(0, 1);

                if (separated.length > 1) {
                    namesplitearray2 = separated[1];
                    substr2 = namesplitearray2.substring(0, 1);
                }

                viewHolder.number.setText(splitstr);
            } else {

                viewHolder.number.setText("Unknown");
            }
            // A null or empty URI means no photo was saved for this number, so the initials or an
            // icon are shown.
            String mUriString = myDataBase.fetchUriByNumber(arrayList.get(position).number);

            if (mUriString == null || mUriString.equalsIgnoreCase("")) {

                viewHolder.user.setVisibility(View.GONE);
                viewHolder.textviewimage.setVisibility(View.VISIBLE);

                // The space test uses the raw trimmed name, while separated comes from the
                // collapsed one. "Ann Lee" gets the badge "AL" on the circular background, and a
                // single word "Ann" gets just "A". A null or blank name shows the cloud icon
                // instead of a badge.
                if (arrayList.get(position).getName() != null && arrayList.get(position).getName().trim().contains(" ")) {

                    if (separated.length > 1) {


                        if (arrayList.get(position).getName() != null) {
                            viewHolder.textviewimage.setText(substr + substr2);

                            viewHolder.textviewimage.setBackground(context.getResources().getDrawable(R.drawable.circularshap));

                        }

                    }
                } else {

                    if (arrayList.get(position).getName() != null && !arrayList.get(position).getName().trim().equals("")) {
                        viewHolder.textviewimage.setText(substr);

                    } else {
                        viewHolder.user.setVisibility(View.VISIBLE);
                        viewHolder.textviewimage.setVisibility(View.GONE);
                        viewHolder.user.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_cloud_login1));
                    }
                }


            } else {
                // The URI is looked up again and parsed, and the photo is loaded into the circular
                // image.
                viewHolder.textviewimage.setVisibility(View.GONE);
                viewHolder.user.setVisibility(View.VISIBLE);
                viewHolder.user.setImageURI(Uri.parse(myDataBase.fetchUriByNumber(arrayList.get(position).number)));

                // fall back to initials when the stored photo could not be loaded
                if (viewHolder.user.getDrawable() == null) {
                    viewHolder.user.setVisibility(View.GONE);
                    viewHolder.textviewimage.setVisibility(View.VISIBLE);

                    if (arrayList.get(position).getName() != null && arrayList.get(position).getName().trim().contains(" ")) {

                        if (separated.length > 1) {
                            if (arrayList.get(position).getName() != null) {
                                viewHolder.textviewimage.setText(substr + substr2);

                                viewHolder.textviewimage.setBackground(context.getResources().getDrawable(R.drawable.circularshap));

                            }

                        }
                    } else {

                        if (arrayList.get(position).getName() != null && !arrayList.get(position).getName().trim().equals("")) {
                            viewHolder.textviewimage.setText(substr);

                        } else {
                            // This fallback uses ic_cloud_login, while the no-URI branch above
                            // uses ic_cloud_login1.
                            viewHolder.user.setVisibility(View.VISIBLE);
                            viewHolder.textviewimage.setVisibility(View.GONE);
                            viewHolder.user.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_cloud_login));
                        }
                    }
                }

            }


            // For example, a Date whose text reads "Tue Mar 05 14:07:09 GMT" followed by the year
            // splits into six tokens. Month "Mar", day "05" and time "14:07:09" give "March 05, "
            // then the year, then " 14:07-". Seconds are dropped.
            Date mdate = arrayList.get(position).getCalldate();
            System.out.println("my date in list aapter "+mdate);
            if (mdate != null && !mdate.equals("")) {
                // Date.toString() gives "EEE MMM dd HH:mm:ss zzz yyyy"
                String dateStr = mdate.toString();

                // The indexes assume exactly six space-separated tokens, in the order
                // Date.toString prints them.
                String[] arrayDate = dateStr.split(" ");
                String date1 = arrayDate[0];
                String month = arrayDate[1];
                String date2 = arrayDate[2];
                String time = arrayDate[3];
                String timezone = arrayDate[4];
                String year = arrayDate[5];

                String[] arraytimedate = time.split(":");

                String hours = arraytimedate[0];
                String minutes = arraytimedate[1];
                String seconds = arraytimedate[2];


                System.out.println("date print  " + date1 + "  " + time + "  " + timezone);
                System.out.println("date print >>>>>>>>>> " + dateStr);

                // The abbreviations match the English month names that Date.toString prints
                // whatever the locale. If no branch matches, the date text is not set.
                if (month.equalsIgnoreCase("jan")) {
                    viewHolder.date.setText("January " + date2 + ", " + year + " " + hours + ":" + minutes + "-");

                } else if (month.equalsIgnoreCase("feb")) {
                    viewHolder.date.setText("February " + date2 + ", " + year + " " + hours + ":" + minutes + "-");

                } else if (month.equalsIgnoreCase("Mar")) {
                    viewHolder.date.setText("March " + date2 + ", " + year + " " + hours + ":" + minutes + "-");

                } else if (month.equalsIgnoreCase("Apr")) {
                    viewHolder.date.setText("April " + date2 + ", " + year + " " + hours + ":" + minutes + "-");

                } else if (month.equalsIgnoreCase("may")) {
                    viewHolder.date.setText("May " + date2 + ", " + year + " " + hours + ":" + minutes + "-");

                } else if (month.equalsIgnoreCase("jun")) {
                    viewHolder.date.setText("June " + date2 + ", " + year + " " + hours + ":" + minutes + "-");

                } else if (month.equalsIgnoreCase("jul")) {
                    viewHolder.date.setText("July " + date2 + ", " + year + " " + hours + ":" + minutes + "-");

                } else if (month.equalsIgnoreCase("aug")) {
                    viewHolder.date.setText("August " + date2 + ", " + year + " " + hours + ":" + minutes + "-");

                } else if (month.equalsIgnoreCase("sep")) {
                    viewHolder.date.setText("September " + date2 + ", " + year + " " + hours + ":" + minutes + "-");

                } else if (month.equalsIgnoreCase("oct")) {
                    viewHolder.date.setText("October " + date2 + ", " + year + " " + hours + ":" + minutes + "-");

                } else if (month.equalsIgnoreCase("nov")) {
                    viewHolder.date.setText("November " + date2 + ", " + year + " " + hours + ":" + minutes + "-");

                } else if (month.equalsIgnoreCase("dec")) {
                    viewHolder.date.setText("December " + date2 + ", " + year + " " + hours + ":" + minutes + "-");

                }
            }

            // Duration is shown as the Bean stores it, and the raw number is always shown under
            // the name.
            viewHolder.callsatus.setText(" Duration: " + arrayList.get(position).getCallduration());
            viewHolder.numberalways.setText(arrayList.get(position).getNumber());

            // The status match ignores case, and other status values set no icon. Each matching
            // branch appends true to its tally every time the row is drawn, so the tallies count
            // draws, not distinct calls.
            if(arrayList.get(position).getCallstatus() != null) {
                if (arrayList.get(position).getCallstatus().equalsIgnoreCase("Outgoing")) {
                    outgoingarray.add(arrayList.get(position).getCallstatus().equalsIgnoreCase("Outgoing"));
                    System.out.println("missed array " + missedarray.size());
                    viewHolder.calllogo.setImageResource(R.drawable.outgoing_70);
                } else if (arrayList.get(position).getCallstatus().equalsIgnoreCase("Missed")) {
                    missedarray.add(arrayList.get(position).getCallstatus().equalsIgnoreCase("Missed"));
                    viewHolder.calllogo.setImageResource(R.drawable.missed_call_70);
                    // A missed call also swaps the avatar image for the missed icon, even when a
                    // contact photo was just loaded.
                    viewHolder.user.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_cloud_loginmissed));
                } else if (arrayList.get(position).getCallstatus().equalsIgnoreCase("Incoming")) {
                    incomingarray.add(arrayList.get(position).getCallstatus().equalsIgnoreCase("Incoming"));
                    viewHolder.calllogo.setImageResource(R.drawable.incoming_blue_70);
                }
            }

            view = convertView;

        } else {

            System.out.println("<<<123 here in side else list view ads count");

            // The cast throws ClassCastException unless the adapter was built with an Activity.
            // Each ad position gets a new AHandler and a fresh view, and convertView is ignored.
            Activity activity = (Activity) context;
            AHandler ahandler = new AHandler();
            view = ahandler.showNativeMedium(activity);
        }
        return view;
    }

    /**
     * These tally lists are appended to by getView, one true per matching row drawn.
     */
    private ArrayList<Boolean> missedarray;
    private ArrayList<Boolean> incomingarray;
    private ArrayList<Boolean> outgoingarray;
    private ArrayList<Integer> intmissedarray;

    /**
     * Caches the children of list_call_adapter that are found once at inflation.
     */
    private class ViewHolder {
        private TextView number, numberalways, name, time, date, state, callsatus, textviewimage;
        private CircleImageView user;
        private ImageView calllogo;
    }

    /**
     * Uri.encode turns characters such as '+' and '#' into percent escapes, so the whole number
     * survives as one path segment of the PhoneLookup filter URI.
     */
    public long getContactIDFromNumber(String contactNumber) {
        String UriContactNumber = Uri.encode(contactNumber);
        // When PhoneLookup finds no match, 0 (no contact) is returned. With several matches the
        // last row's _ID wins.
        long phoneContactID = 0;
        Cursor contactLookupCursor = context.getContentResolver().query(Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, UriContactNumber), new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME, BaseColumns._ID}, null, null, null);
        while (contactLookupCursor.moveToNext()) {

            phoneContactID = contactLookupCursor.getLong(contactLookupCursor.getColumnIndexOrThrow(BaseColumns._ID));
        }
        contactLookupCursor.close();

        System.out.println("my id found >>>> " + phoneContactID);

        return phoneContactID;
    }

    /**
     * Returns the photo URI of contactId only when a Photo data row exists for that contact. If
     * the cursor is null, no row exists, or any exception is thrown, it returns null. The address
     * parameter is not read.
     */
    public static Uri getPhotoURIFromAddress(Context activity, String address, long contactId) {
        ContentResolver contentResolver = activity.getContentResolver();

        try {

            // The selection is built by string concatenation. Only the long contactId and the
            // fixed Photo MIME type go into it, so for contactId 42 it reads CONTACT_ID=42 AND
            // MIMETYPE='<Photo type>'.
            Cursor cursor = contentResolver
                    .query(ContactsContract.Data.CONTENT_URI,
                            null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                                    + "=" + contactId
                                    + " AND "
                                    + ContactsContract.Data.MIMETYPE
                                    + "='"
                                    + ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE
                                    + "'", null, null);

            if (cursor == null) {
                return null;
            }

            if (cursor.moveToFirst()) {

                // Only the existence of the row matters, so the cursor is closed before the URI is
                // built.
                cursor.close();
                // For contactId 42 the result is Contacts.CONTENT_URI followed by /42/photo, which
                // the Contacts provider serves as that contact's photo.
                Uri photoURI = Uri.withAppendedPath(
                        ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId),
                        ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);

                return photoURI;
            }
            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
