/*
 * Shows the details screen for one phone number. The number, network and location arrive as intent
 * extras, and the contact name, photo and call count are then looked up on the device. onCreate
 * resolves the contact name once and stores it in name, with the literal "Unknown" when no contact
 * matches. Later branches, the initials avatar, the delete-contact row and the save intent, check
 * against that exact word. The call log is read into Bean objects, filtered down to this number,
 * and the last match fills the "Last Call" line. Every action button starts a platform intent or
 * shows a confirmation dialog before it changes contacts or call log rows.
 */
package velledor;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.Telephony;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.adshandler.AHandler;
import app.pnd.fourg.MainActivityLauncher;
import ellador.MediaPreferences;

import com.q4u.fourg.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

/**
 * Activity behind the new_caller_details layout. Its state lives in the view fields and in name
 * and mobile_no, which onCreate sets before any click handler can run.
 */
public class TrackDetails extends AppCompatActivity {

    private TextView textViewname, textViewmobileno;
    private TextView textViewCallDuration, textViewWhatUpsMobile, textViewVoiceWhatUpsMobile;
    private ImageView imageViewdelete, backImge, imageViewmenu, imageViewshare;
    private CircleImageView imageViewunkown;
    private TextView imageViewNamekown;

    private TextView textView;
    private LinearLayout linearLayoutcall, linearLayoutsms, linearLayoutedit_save, linearLayoutdelete_log,
            linearLayoutWhatUp, linearLayoutWhatUpVoice, linearLayoutSearch, linearLayoutDeleteContact, bannerads_details;
    private TextView callcount, scroll_editlocation, scroll_editnetwork;
    private RelativeLayout layoutviewDetails, relative_delete_layout;
    /**
     * name is either the collapsed contact display name or the literal "Unknown". mobile_no is the
     * raw "mobilenumber" extra, used unchanged for lookups, call log matching and deletion.
     */
    private String name, mobile_no, splitstr, location, network;
    private String phoneNo = null;
    /**
     * Fixed "hh:mm:ss" pattern on a 12-hour clock with no AM/PM marker. Only getCallDetails uses
     * it.
     */
    private static final SimpleDateFormat DATEFORMAT = new SimpleDateFormat("hh:mm:ss");
    /**
     * Call log entries whose number equals mobile_no. Their count fills the "(n)" label.
     */
    ArrayList<Bean> numbercount;
    private ArrayList<Bean> numbercountarray;
    /**
     * Row id from PhoneLookup, or 0 when nothing matched or the lookup threw.
     */
    long contact_id;
    /**
     * Taken from the "manual" extra. It decides whether the delete/share row shares the details or
     * deletes call log rows.
     */
    private boolean manualEntry = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_caller_details);

        bannerads_details = (LinearLayout) findViewById(R.id.bannerads_details);
        relative_delete_layout = (RelativeLayout) findViewById(R.id.relative_delete_layout);
        // The view returned by AHandler.getBannerHeader is added into the bannerads_details
        // container.
        bannerads_details.addView(new AHandler().getBannerHeader(TrackDetails.this));

        // Each of these extras may be absent, which leaves the field null. network and location
        // are later put into their text views as they are.
        Intent i = getIntent();
        mobile_no = i.getStringExtra("mobilenumber");
        network = i.getStringExtra("network");
        location = i.getStringExtra("location");

        manualEntry = i.getBooleanExtra("manual", false);
        System.out.println("TrackDetails.onCreate...." + manualEntry);

        // Both icons start hidden, and the manualEntry branch below then shows exactly one of
        // them, with a label that matches it.
        imageViewdelete = (ImageView) findViewById(R.id.shareDelete);
        imageViewdelete.setVisibility(View.GONE);
        imageViewshare = (ImageView) findViewById(R.id.shareDelete1);
        imageViewshare.setVisibility(View.GONE);

        textView = (TextView) findViewById(R.id.shareDeletetxt);
        if (manualEntry) {
            imageViewdelete.setVisibility(View.GONE);
            imageViewshare.setVisibility(View.VISIBLE);
            textView.setText("Share");
        } else {
            imageViewdelete.setVisibility(View.VISIBLE);
            imageViewshare.setVisibility(View.GONE);
            textView.setText(getResources().getText(R.string.delete));

        }

        // The contact id must be resolved before the photo lookup, because getPhotoURIFromAddress
        // queries by id and ignores the number.
        contact_id = getContactIDFromNumber(mobile_no);
        Uri contact_uri = getPhotoURIFromAddress(TrackDetails.this, mobile_no, contact_id);
        System.out.println("uri in track details " + contact_uri + " " + contact_id);


        // getContactName runs a fresh content query on each call, so this block queries up to
        // three times. Without READ_CONTACTS or a match it returns "", and name becomes "Unknown".
        if (getContactName(mobile_no, TrackDetails.this) != null && !getContactName(mobile_no, TrackDetails.this).equals("")) {

            splitstr = getContactName(mobile_no, TrackDetails.this);
            // Runs of spaces become one space and the ends are trimmed. For example, " Ann  Lee "
            // becomes "Ann Lee". deleteContactBookContact collapses stored names the same way
            // before it compares them.
            name = splitstr.replaceAll("( +)", " ").trim();
        } else {
            name = "Unknown";
        }

        System.out.println("my number on track " + mobile_no + "  " + name + "  " + getContactName(mobile_no, TrackDetails.this));

        imageViewunkown = (CircleImageView) findViewById(R.id.immagviewuser);
        imageViewNamekown = (TextView) findViewById(R.id.immagNameknown);

        // A photo URI is only returned when a Photo data row exists for the contact. Even then the
        // image can fail to load, so the drawable is checked after setImageURI.
        if (contact_uri != null) {
            imageViewNamekown.setVisibility(View.GONE);
            imageViewunkown.setVisibility(View.VISIBLE);
            imageViewunkown.setImageURI(contact_uri);
            // The URI did not decode into an image. The screen falls back to initials for a known
            // name, or to the generic user_track drawable for "Unknown".
            if (imageViewunkown.getDrawable() == null) {
                if (!(name.equals("Unknown"))) {
                    imageViewNamekown.setVisibility(View.VISIBLE);
                    imageViewunkown.setVisibility(View.GONE);

                    // Builds initials from the first character of each space-separated word. For
                    // example, "Ann Marie Lee" gives "AML". Collapsing the spaces earlier keeps
                    // empty words out of the split.
                    String[] splited = name.split(" ");
                    String s = null;
                    for (int ii = 0; ii < splited.length; ii++) {
                        if (s == null) {
                            s = String.valueOf(splited[ii].charAt(0));
                        } else {
                            s = s + splited[ii].charAt(0);
                        }
                    }
                    imageViewNamekown.setText(s);
                } else {
                    imageViewNamekown.setVisibility(View.GONE);
                    imageViewunkown.setImageDrawable(getResources().getDrawable(R.drawable.user_track));
                }
            }
        } else {
            // No photo row was found. Known names get the same initials avatar as above, and
            // unknown numbers get the default drawable.
            if (!(name.equals("Unknown"))) {
                imageViewNamekown.setVisibility(View.VISIBLE);
                imageViewunkown.setVisibility(View.GONE);
                String[] splited = name.split(" ");
                String s = null;
                for (int ii = 0; ii < splited.length; ii++) {
                    if (s == null) {
                        s = String.valueOf(splited[ii].charAt(0));
                    } else {
                        s = s + splited[ii].charAt(0);
                    }
                }
                imageViewNamekown.setText(s);
            } else {
                imageViewNamekown.setVisibility(View.GONE);
                imageViewunkown.setImageDrawable(getResources().getDrawable(R.drawable.user_track));
            }
        }

        backImge = (ImageView) findViewById(R.id.trackimage);
        imageViewmenu = (ImageView) findViewById(R.id.menu_img);
        textViewname = (TextView) findViewById(R.id.name_contact);
        textViewmobileno = (TextView) findViewById(R.id.mobileNumber);
        layoutviewDetails = (RelativeLayout) findViewById(R.id.viewcallerid);
        linearLayoutcall = (LinearLayout) findViewById(R.id.details_call);
        linearLayoutsms = (LinearLayout) findViewById(R.id.details_sms);
        linearLayoutedit_save = (LinearLayout) findViewById(R.id.details_edit);
        linearLayoutdelete_log = (LinearLayout) findViewById(R.id.details_delete);
        textViewCallDuration = (TextView) findViewById(R.id.scroll_call);
        callcount = (TextView) findViewById(R.id.scroll_editcall);

        scroll_editlocation = (TextView) findViewById(R.id.scroll_editlocation);
        scroll_editnetwork = (TextView) findViewById(R.id.scroll_editnetwork);

        textViewWhatUpsMobile = (TextView) findViewById(R.id.whatsaapp_mobileno);
        linearLayoutWhatUp = (LinearLayout) findViewById(R.id.whatup);

        textViewVoiceWhatUpsMobile = (TextView) findViewById(R.id.voice_mobileno);
        linearLayoutWhatUpVoice = (LinearLayout) findViewById(R.id.voicecall);
        linearLayoutSearch = (LinearLayout) findViewById(R.id.webSearch);

        linearLayoutDeleteContact = (LinearLayout) findViewById(R.id.contachDelete);

        textViewname.setText(name);
        textViewmobileno.setText(mobile_no);

        // The two labels show the contact name when there is one and otherwise the number.
        if (!(name.equals("Unknown"))) {
            textViewWhatUpsMobile.setText(name);
        } else {
            textViewWhatUpsMobile.setText(mobile_no);
        }
        if (!(name.equals("Unknown"))) {
            textViewVoiceWhatUpsMobile.setText(name);
        } else {
            textViewVoiceWhatUpsMobile.setText(mobile_no);
        }

        new MediaPreferences(this);


        imageViewmenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenu(v);
            }
        });


        layoutviewDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AHandler().showFullAds(TrackDetails.this, false);
            }
        });


        linearLayoutcall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AHandler().showFullAds(TrackDetails.this, false);
                // The number is read back from the text view, which holds mobile_no as set above.
                // The call only proceeds when isPermissionGranted reports CALL_PHONE as granted.
                // Otherwise that method has already requested the permission.
                phoneNo = textViewmobileno.getText().toString();
                if (isPermissionGranted()) {
                    call_action(phoneNo);
                }

            }
        });

        linearLayoutsms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AHandler().showFullAds(TrackDetails.this, false);
                // This local copy is not passed on. sendSMSMessage reads the text view again
                // itself.
                String phoneNo = textViewmobileno.getText().toString();
                sendSMSMessage();

            }
        });


        linearLayoutedit_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AHandler().showFullAds(TrackDetails.this, false);
                editSaveContact();

            }
        });

        linearLayoutWhatUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new AHandler().showFullAds(TrackDetails.this, false);
                sendMessageOnWhatsup();

            }
        });
        // Both rows launch the same smsto: intent through sendMessageOnWhatsup.
        linearLayoutWhatUpVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AHandler().showFullAds(TrackDetails.this, false);
                sendMessageOnWhatsup();
            }
        });

        linearLayoutSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AHandler().showFullAds(TrackDetails.this, false);
                webSearch();
            }
        });

        // This is the only route into contact deletion. For "Unknown" names the row's container is
        // hidden below.
        linearLayoutDeleteContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteContact(TrackDetails.this, mobile_no, name);
            }
        });

        // The same row either shares or deletes, and manualEntry picks which, to match the label
        // chosen earlier in onCreate.
        linearLayoutdelete_log.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (manualEntry) {
                    Sharing();
                } else {
                    removeContactsLogFromPhoneLogs(mobile_no);
                }
            }
        });


        // Hides relative_delete_layout when no contact matched, so deleting a contact is only
        // offered for a known name.
        if (name.equals("Unknown")) {
            relative_delete_layout.setVisibility(View.GONE);
        }
        backImge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // Reads the whole call log into memory, then filters it down to entries for this number.
        // getnumbercount also sets the "Last Call" text as a side effect.
        numbercount = getnumbercount(getCallDetails(), mobile_no);

        // The closing parenthesis is added to the size before valueOf. For example, 3 matches give
        // "(3)", and no readable call log gives "(0)".
        callcount.setText("(" + String.valueOf(numbercount.size() + ")"));
        scroll_editnetwork.setText(network);
        scroll_editlocation.setText(location);

    }

    /**
     * Inflates caller_deatils_menu into a PopupMenu anchored on the tapped view. The listener
     * returns true for every item, including ids it does not handle.
     */
    public void showMenu(View v) {
        PopupMenu menu = new PopupMenu(TrackDetails.this, v);
        MenuInflater inflater = menu.getMenuInflater();
        inflater.inflate(R.menu.caller_deatils_menu, menu.getMenu());

        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                int id = item.getItemId();
                //noinspection SimplifiableIfStatement
                if (id == R.id.action_share) {
                    new AHandler().showFullAds(TrackDetails.this, false);
                    Sharing();
                }
                // Copy modes are 1 for the number, 2 for the name, and 3 for both in one labelled
                // string.
                if (id == R.id.action_number) {
                    Copy_callerData(1);
                }
                if (id == R.id.action_name) {
                    Copy_callerData(2);
                }
                if (id == R.id.action_contact) {
                    Copy_callerData(3);
                }

                return true;
            }
        });
        menu.show();
    }

    /**
     * Sends the name and number currently shown, joined by one space, as plain text through the
     * system chooser. An unknown number is shared as "Unknown" followed by the number.
     */
    private void Sharing() {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");

        String sharename = textViewname.getText().toString();
        String shareNo = textViewmobileno.getText().toString();
        String s = sharename + " " + shareNo;
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Contact Details");
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, s);
        startActivity(Intent.createChooser(sharingIntent, "Share via"));

    }

    /**
     * Text is read from the text views, so the copy matches what is on screen. Any type other than
     * 1, 2 or 3 copies nothing and shows no toast.
     */
    private void Copy_callerData(int type) {

        final ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        if (type == 1) {
            ClipData clip = ClipData.newPlainText("mobile no", textViewmobileno.getText().toString());
            clipboard.setPrimaryClip(clip);
            Toast.makeText(TrackDetails.this, "Copied To Clipboard", Toast.LENGTH_SHORT).show();
        } else if (type == 2) {
            ClipData clip = ClipData.newPlainText("Name", textViewname.getText().toString());
            clipboard.setPrimaryClip(clip);
            Toast.makeText(TrackDetails.this, "Copied To Clipboard", Toast.LENGTH_SHORT).show();
        } else if (type == 3) {
            String contact = "Name :" + textViewname.getText().toString() + "  " + "Mobile No :" + textViewmobileno.getText().toString();
            ClipData clip = ClipData.newPlainText("Name and mobile no", contact);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(TrackDetails.this, "Copied To Clipboard", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Checks CALL_PHONE again before starting ACTION_CALL. When it is missing, the permission is
     * requested with request code 1 and no call is placed.
     */
    public void call_action(String phoneNo) {
        Intent i = new Intent(Intent.ACTION_CALL);

        i.setData(Uri.parse("tel:" + phoneNo));
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 1);
        } else {
            startActivity(i);
        }
    }

    /**
     * From KitKat on, builds an ACTION_SEND text intent with the number in the "address" extra and
     * an empty body. Older versions use ACTION_VIEW with the mms-sms dir type. Any exception
     * thrown, including one from startActivity, is only printed.
     */
    protected void sendSMSMessage() {
        String no = textViewmobileno.getText().toString();
        Intent smsIntent = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                System.out.println("sms version 1");
                String defaultSmsPackageName = Telephony.Sms.getDefaultSmsPackage(this);

                // setType clears the data URI that this constructor sets, so the number reaches
                // the SMS app only through the "address" extra.
                Intent sendIntent = new Intent(Intent.ACTION_SEND, Uri.parse(no));
                sendIntent.putExtra("address", no);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, "");



                if (defaultSmsPackageName != null) {  // Can be null in case that there is no default, then the user would be able to choose


                    System.out.println("sms version 2");
                }
                // A null package clears any package restriction, so the intent is then resolved
                // among all apps that handle it.
                sendIntent.setPackage(defaultSmsPackageName);
                startActivity(sendIntent);

            } else {
                System.out.println("sms version 3");
                // As above, setType replaces the parsed data URI, which leaves "address" as the
                // carrier of the number.
                smsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(no));
                smsIntent.putExtra("address", no);
                smsIntent.setType("vnd.android-dir/mms-sms");
                smsIntent.putExtra("sms_body", "");
                startActivity(smsIntent);
            }


        } catch (Exception e) {
            System.out.println("my exeption on msg " + e);
        }


    }

    /**
     * Sends ACTION_SENDTO with an smsto: URI built from mobile_no and restricts it to a single
     * fixed package. startActivity is not wrapped here, so it throws if that package cannot handle
     * the intent.
     */
    private void sendMessageOnWhatsup() {

        Uri uri = Uri.parse("smsto:" + mobile_no);
        Intent i = new Intent(Intent.ACTION_SENDTO, uri);
        i.putExtra("sms_body", "");
        i.setPackage("com.whatsapp");
        startActivity(i);
    }

    /**
     * Opens a search results URL for the displayed number in whatever app handles ACTION_VIEW for
     * http. The number is concatenated without encoding, so any characters in it go into the
     * fragment as they are.
     */
    private void webSearch() {
        String s = textViewmobileno.getText().toString();
        Uri uri = Uri.parse("http://www.google.com/#q=" + s);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    /**
     * Opens the contact editor as ACTION_INSERT with the RawContacts content type, prefilled with
     * the number as a work phone. A name is passed only when one was found, which keeps "Unknown"
     * out of the new contact.
     */
    private void editSaveContact() {

        // setType below replaces this data URI, so the number only travels in the "phone" extra.
        Intent intent = new Intent(Intent.ACTION_INSERT, Uri.parse(mobile_no));
        intent.putExtra("phone", mobile_no);
        if (!(name.equals("Unknown"))) {
            intent.putExtra("name", name);
        }
        intent.setType(ContactsContract.RawContacts.CONTENT_TYPE);
        intent.putExtra(ContactsContract.Intents.Insert.PHONE_TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_WORK);
        startActivity(intent);
    }


    /**
     * Before Marshmallow this always returns true. From Marshmallow on, a missing CALL_PHONE both
     * starts a permission request with code 1 and returns false.
     */
    public boolean isPermissionGranted() {
        boolean granted = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 1);
                granted = false;
            }
        }
        return granted;
    }

    /**
     * Same pattern as isPermissionGranted, applied to SEND_SMS.
     */
    public boolean isPermissionGranted_sms() {
        boolean granted = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.SEND_SMS}, 1);
                granted = false;
            }
        }
        return granted;
    }


    /**
     * Returns the first matching display name. It returns "" when no contact matches, the query
     * yields no cursor or contacts may not be read, never null.
     */
    public String getContactName(final String phoneNumber, Context context) {
        // Returning "" here is what makes onCreate treat the number as "Unknown" when contacts
        // cannot be read.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));

        String[] projection = new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME};

        String contactName = "";
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                contactName = cursor.getString(0);
            }
            cursor.close();
        }

        return contactName;
    }


    /**
     * Returns the _ID of the last PhoneLookup row for the number, or 0. A query with no rows
     * leaves the value at 0.
     */
    public long getContactIDFromNumber(String contactNumber) {
        long PhoneContactID = 0;
        try {
            String UriContactNumber = Uri.encode(contactNumber);
            PhoneContactID = 0;
            // Numbers are URI-encoded before being appended, so a "+" or a space stays part of the
            // lookup path segment.
            Cursor contactLookupCursor = getContentResolver().query(Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, UriContactNumber),
                    new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.PhoneLookup._ID}, null, null, null);
            // Every row overwrites PhoneContactID, so when several contacts share the number the
            // last one wins.
            while (contactLookupCursor.moveToNext()) {
                PhoneContactID = contactLookupCursor.getLong(contactLookupCursor.getColumnIndexOrThrow(ContactsContract.PhoneLookup._ID));
            }
            contactLookupCursor.close();
            System.out.println("my id found >>>> "+ PhoneContactID);
        } catch (Exception e) {
        }
        return PhoneContactID;
    }

    /**
     * Gets a photo Uri to a contact based on its contact id
     *
     * @param activity  The activity which is issuing this query to its content resolver
     * @param address   Not used
     * @param contactId The id of the contact whose photo is looked up
     * @return Uri path to contact's photo, null if the contact has no photo
     */
    public static Uri getPhotoURIFromAddress(Context activity, String address, long contactId) {
        try {
            ContentResolver res = activity.getContentResolver();
            // Looks for any Data row of this contact with the Photo MIME type. Only whether such a
            // row exists is used, never its contents.
            Cursor cursor = res.query(ContactsContract.Data.CONTENT_URI, null,
                    ContactsContract.Data.CONTACT_ID + "=" + contactId + " AND " + ContactsContract.Data.MIMETYPE + "='" +
                            ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE + "'", null, null);
            if (cursor == null) return null;
            boolean found = cursor.moveToFirst();
            cursor.close();
            if (!found) return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        // Builds the contact's photo sub-directory URI from the id. ImageView can load this URI
        // through the content resolver.
        return Uri.withAppendedPath(ContentUris.withAppendedId(
                ContactsContract.Contacts.CONTENT_URI, contactId),
                ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);
    }

    /**
     * Keeps, in cursor order, the beans whose number equals mobilenumberstr ignoring case. The
     * list is also stored in numbercountarray. The match is on the exact string, so the same
     * number written with a different prefix or spacing is not counted.
     */
    public ArrayList<Bean> getnumbercount(ArrayList<Bean> arrayListbean, String mobilenumberstr) {
        int count = 0;
        numbercountarray = new ArrayList<Bean>();
        System.out.println("my bean size " + arrayListbean.size());
        if (arrayListbean != null) {
            Iterator mobiles = arrayListbean.iterator();
            while (mobiles.hasNext()) {
                Bean names = (Bean) mobiles.next();
                System.out.println("my filter array list size is : " + arrayListbean.size() + " " + mobilenumberstr);
                // Entries with a null number are skipped rather than compared.
                if (names.getNumber() != null && names.getNumber().equalsIgnoreCase(mobilenumberstr)) {
                    count++;
                    numbercountarray.add(names);
                }
            }
            if (numbercountarray != null && !numbercountarray.isEmpty()) {
                for (int i = 0; i < numbercountarray.size(); i++) {
                    // Only the last matching entry, the latest call in cursor order, sets the "Last
                    // Call" text.
                    if (i == numbercountarray.size() - 1) {

                        System.out.println(" my count is  " + numbercountarray.get(i).getCurrenttime());
                        String strtimecalls = numbercountarray.get(i).getCurrenttime();
                        String currentDateTimeString = DateFormat.getDateTimeInstance().format(new Date());

                        System.out.println(" my count is >>>> " + currentDateTimeString);
                        // getCurrenttime was produced by DateFormat.getDateTimeInstance().format
                        // in getCallDetails, so parsing it with the same default-locale instance
                        // reads it back.
                        SimpleDateFormat format = (SimpleDateFormat) DateFormat.getDateTimeInstance();

                        try {

                            java.util.Date date1 = format.parse(strtimecalls);
                            // date2 is the current time round-tripped through the same format. It
                            // is only printed.
                            java.util.Date date2 = format.parse(currentDateTimeString);

                            String str1 = date1.toString();

                            // Date.toString yields six space-separated tokens: weekday, month
                            // abbreviation, day of month, time, zone and year. The six fixed
                            // indexes rely on that layout.
                            String[] arr = str1.split(" ");

                            String arr1 = arr[0];
                            String arr2 = arr[1];
                            String arr3 = arr[2];
                            String arr4 = arr[3];
                            String arr5 = arr[4];
                            String arr6 = arr[5];


                            System.out.println("array split in calls details  " + arr1 + "  " + arr2 + "  " + arr3 + " " + arr4 + "  " + arr5 + "  " + arr6);
                            // Shows the day of month, then the month abbreviation, then the clock
                            // time. Weekday, zone and year are dropped. A ParseException leaves
                            // the text view unchanged.
                            textViewCallDuration.setText("Last Call : " + arr3 + " " + arr2 + " " + arr4);


                            System.out.println("date 1 " + date1 + " " + "date2 " + date2);

                        } catch (ParseException e) {

                            System.out.println("exe1 " + e);
                            e.printStackTrace();
                        }

                    }

                }
            }

        }
        return numbercountarray;
    }


    /**
     * Splits milliseconds into hours, minutes and seconds, each shown as two digits, and drops
     * whole days. For example, 3,725,000 ms gives sec 3725, min 62 % 60 = 2 and hour 1, so the
     * result is "01:02:05".
     */
    public static final String formatTime(long ms) {

        long sec = ms / 1000;
        long min = (sec / 60) % 60;
        long hour = (sec / (60 * 60)) % 24;
        String aTime = String.format("%02d:%02d:%02d", hour, min, (sec % 60));
        return aTime;
    }


    public ArrayList<Bean> getCallDetails() {
        ArrayList<Bean> callarraylist = new ArrayList<Bean>();
        // Without READ_CALL_LOG the call log cannot be read, so no call is counted.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
            return callarraylist;
        }
        // managedQuery ties the cursor to the activity lifecycle, which is why it is not closed
        // here.
        // Oldest first, so the last matching entry in getnumbercount is the latest call.
        Cursor managedCursor = managedQuery(CallLog.Calls.CONTENT_URI, null,
                null, null, CallLog.Calls.DATE + " ASC");
        int number = managedCursor.getColumnIndex(CallLog.Calls.NUMBER);
        int date = managedCursor.getColumnIndex(CallLog.Calls.DATE);

        // Each call log row becomes one Bean holding the raw number, the default-locale date-time
        // string and the Date built from the stored milliseconds.
        while (managedCursor.moveToNext()) {
            String phNumber = managedCursor.getString(number);           //mobile number
            String callDate = managedCursor.getString(date);             //call date
            // CallLog.Calls.DATE holds epoch milliseconds, read here as a string and then parsed
            // back into a long.
            Date callDayTime = new Date(Long.valueOf(callDate));
            String currentDateTimeString = DateFormat.getDateTimeInstance().format(callDayTime);
            String newtime = DATEFORMAT.format(callDayTime);

            Bean callbeantry = new Bean();
            callbeantry.setNumber(phNumber);
            callbeantry.setCurrenttime(currentDateTimeString);
            callbeantry.setCalldate(callDayTime);

            callarraylist.add(callbeantry);
        }

        return callarraylist;
    }


    /**
     * Shows a yes/no dialog. On yes, it tries deleteContactBookContact and then, only if that
     * succeeds, shows a toast, starts MainActivityLauncher and finishes this activity. "No"
     * cancels the dialog and nothing else.
     */
    public void deleteContact(final Context ctx, final String phone, final String name) {
        AlertDialog.Builder alrertdilog = new AlertDialog.Builder(this);
        alrertdilog.setTitle(getResources().getString(R.string.delete_contact));
        alrertdilog.setMessage(getResources().getString(R.string.contact_delete_msg))
                .setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Nothing deleted: the screen stays as it is.
                        if (!deleteContactBookContact(ctx, phone, name)) {
                            return;
                        }
                        Toast.makeText(TrackDetails.this, getResources().getString(R.string.contact_delete), Toast.LENGTH_SHORT).show();
                        try{
                            // Returns to the launcher with CLEAR_TOP and the "key" flag, then
                            // closes this screen.
                            Intent intent = new Intent(ctx, MainActivityLauncher.class);
                            intent.putExtra("key", true);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            ctx.startActivity(intent);}catch (Exception e){}
                        finish();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog = alrertdilog.create();
        alertDialog.show();
    }


    /**
     * Returns true only after deleting a contact whose display name equals name, ignoring case
     * and repeated spaces.
     * Any exception is printed and treated as no match.
     */
    public boolean deleteContactBookContact(Context ctx, String phone, String name) {
        // Looks the contact up by number and then checks the display name against name. A contact
        // is therefore removed only when both the number and the name match.
        Uri contactUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phone));
        Cursor cur = ctx.getContentResolver().query(contactUri, null, null, null, null);
        try {
            if (cur.moveToFirst()) {
                do {
                    // name is the collapsed form from onCreate, so the stored display name is
                    // collapsed the same way. Only the first matching contact is removed.
                    if (cur.getString(cur.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME)).replaceAll("( +)", " ").trim().equalsIgnoreCase(name)) {
                        // Deletion goes through the lookup key URI on Contacts, which removes the
                        // aggregate contact rather than a single raw contact.
                        String lookupKey = cur.getString(cur.getColumnIndex(ContactsContract.PhoneLookup.LOOKUP_KEY));
                        Uri uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, lookupKey);
                        ctx.getContentResolver().delete(uri, null, null);
                        return true;
                    }

                } while (cur.moveToNext());
            }

        } catch (Exception e) {
            System.out.println("Exception on delet contact  " + e);
        } finally {
            if (cur != null) cur.close();
        }
        return false;
    }

    /**
     * Asks for confirmation before deleting call log rows for numberTag. Both buttons use the same
     * string resources as the contact deletion dialog, apart from the hard-coded "No".
     */
    public void removeContactsLogFromPhoneLogs(final String numberTag) {
        AlertDialog.Builder alrertdilog = new AlertDialog.Builder(this);
        alrertdilog.setTitle(getResources().getString(R.string.call_log_delete));
        alrertdilog.setMessage(getResources().getString(R.string.call_delete_msg))
                .setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {


                        // Deletes the rows logged under exactly this number, the calls that the
                        // screen counts.
                        String queryString = "number = ?";
                        // Without WRITE_CALL_LOG the dialog just closes: nothing is deleted, no
                        // toast is shown and the screen stays open.
                        if (ActivityCompat.checkSelfPermission(TrackDetails.this, Manifest.permission.WRITE_CALL_LOG) == PackageManager.PERMISSION_GRANTED) {
                            getContentResolver().delete(CallLog.Calls.CONTENT_URI, queryString, new String[]{numberTag});
                            Toast.makeText(TrackDetails.this, getResources().getString(R.string.call_delete), Toast.LENGTH_SHORT).show();

                            // RESULT_OK with an empty intent is set before finishing, for a caller
                            // that started this screen for a result.
                            Intent intent = new Intent();
                            setResult(RESULT_OK, intent);
                            finish();
                        }

                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog = alrertdilog.create();
        alertDialog.show();
    }

}
