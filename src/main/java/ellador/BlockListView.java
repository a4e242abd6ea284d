/*
 * Shows the blocked numbers stored in MyDataBaseContact as a searchable list, and lets the user
 * add entries from a floating menu: a picked contact, a typed number, a number prefix or a
 * call-log entry. onCreate loads the stored rows into blockListItems, which is the one list that
 * the adapter, the search and the add dialogs all share. The add paths append to that list, write
 * a UserDetails row to the database and set a new adapter on the ListView. The static database
 * handler, empty-state views and dimming layer let dialogs reach back into this screen without
 * holding the activity. Permission answers come back through onRequestPermissionsResult by request
 * code, which resumes the action that asked.
 */
package ellador;

import Database.MyDataBaseContact;

import adaptor.BlockListContactAdaptor;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.adshandler.AHandler;

import broadCastReceiver.PhoneCallReceiver;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.q4u.fourg.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class BlockListView extends AppCompatActivity {

    private ListView blockList;
    private BlockListContactAdaptor blockListAdapter;
    /**
     * Request code for the contact picker; onActivityResult handles code 2 in the same way.
     */
    private static final int CONTACT_PICKER_RESULT = 1001;
    /**
     * Used by callPermissionRequest; when onRequestPermissionsResult sees this code granted, it
     * opens the phone picker.
     */
    private static final int REQUEST_READ_CONTACTS = 100;
    /**
     * Number and name read from the last picked contact row in onActivityResult, then handed to
     * CustomDialogBlock.
     */
    private String blockPhoneNo = null;
    private String blockName = null;
    /**
     * Rows currently behind the list. The add dialogs and the call-log fragment get this same
     * reference and append to it, and every search keystroke rebuilds it from the database.
     */
    private List<BlockListItems> blockListItems = null;
    /**
     * Static so that the static Blocked_number_fromDialog can use it; each onCreate assigns a new
     * handler.
     */
    private static MyDataBaseContact daHandler1;
    /**
     * Empty-state view for a block list with no stored numbers; public static so that dialogs can
     * hide it after an add.
     */
    public static RelativeLayout No_Block_list;
    /**
     * Shown by search_BlockList when a non-empty query matches no row.
     */
    public static RelativeLayout No_searchcntcts_list;
    private List<UserDetails> blockListUserDeatils = null;
    private EditText editText_search;
    private ImageView imageView_search;
    /**
     * Dimming layer made visible while an add dialog is open; the static onBlackLayoutVisibility
     * hides it again.
     */
    private static LinearLayout linearLayoutblck;
    private static  LinearLayout dialogcolorlayout;
    private LinearLayout linearadsbottom;
    private FloatingActionMenu floatingActionButton;
    private FloatingActionButton floatingActionButton_beginwith,floatingActionButton_contact,floatingActionButton_enternum,floatingActionButton_calllog;
    private ImageView backImage;
    private AHandler aHandler;
    private MediaPreferences mediaPreferences;
    private boolean pause;
    /**
     * Created on the UI thread in onCreate, so the delayed showMenuButton calls run on that
     * thread.
     */
    Handler mUiHandler;
    /**
     * Menus that are revealed one after another, each 150 ms after the previous one.
     */
    List<FloatingActionMenu> menus;
    public static boolean RecentCallClick;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_block);
        blockList = (ListView)findViewById(R.id.block_list);
        No_Block_list = (RelativeLayout)findViewById(R.id.emptytxt);
        No_searchcntcts_list = (RelativeLayout)findViewById(R.id.nocntcts);
        // The no-match view starts hidden; only search_BlockList shows it again.
        No_searchcntcts_list.setVisibility(View.GONE);
        aHandler = new AHandler();
        mediaPreferences = new  MediaPreferences(this);
        daHandler1 = new MyDataBaseContact(this);
        linearadsbottom = (LinearLayout)findViewById(R.id.linearadsbottom);
        // The banner view from AHandler is placed in the bottom container.
        linearadsbottom.addView(aHandler.getBannerHeader(this));
        dialogcolorlayout = (LinearLayout)findViewById(R.id.dialogcolorlayout);
        linearLayoutblck = (LinearLayout)findViewById(R.id.blckview);
        // The dimming layer starts hidden until a dialog is opened.
        linearLayoutblck.setVisibility(View.GONE);
        pause = false;
        blockListItems = new ArrayList<>();
        blockListUserDeatils = new ArrayList<>();
        // Replaces the empty list just created with the stored rows; blockListItems is built from
        // these rows below.
        blockListUserDeatils = daHandler1.Get_Contacts();
        RecentCallClick = false;
        editText_search = (EditText) findViewById(R.id.search_text);
        imageView_search = (ImageView)findViewById(R.id.search);
        backImage = (ImageView)findViewById(R.id.blockback);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });

        menus = new ArrayList<>();

        mUiHandler = new Handler();

        // Set up the floating action menu and its buttons
        setUpFloatingMenu();

        // Blocking needs these at run time: the phone-state broadcast, the incoming number and
        // ending the call. Those not yet granted are asked for in one request.
        List<String> missing = new ArrayList<>();
        for (String permission : new String[]{Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_CALL_LOG, Manifest.permission.ANSWER_PHONE_CALLS}) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), 4);
        }


        // With no stored rows no adapter is set here, and No_Block_list keeps whatever visibility
        // the layout gives it until a search or an add changes it.
        if(blockListUserDeatils.size()> 0){
            for(int i=0;i<blockListUserDeatils.size();i++){

                // BlockListItems takes the number first and then the name; UserDetails takes them
                // in the opposite order.
                blockListItems.add(new BlockListItems(blockListUserDeatils.get(i).getUser_Contact(),blockListUserDeatils.get(i).getUserName()));


            }

            blockListAdapter = new BlockListContactAdaptor(this, blockListItems);
            blockList.setAdapter(blockListAdapter);
            No_Block_list.setVisibility(View.GONE);

        }

        editText_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The hint is cleared on tap; onTextChanged puts "Search" back once the text
                // becomes empty again.
                editText_search.setHint("");
                editText_search.setCursorVisible(true);

            }
        });
        editText_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Each keystroke refills blockListItems from the database before filtering. Rows
                // added by the dialogs are therefore included, and the filter always starts from
                // the full stored set rather than the last result.
                blockListItems.clear();
                blockListUserDeatils = daHandler1.Get_Contacts();
                for(int i =0;i<blockListUserDeatils.size();i++){


                    blockListItems.add(new BlockListItems(blockListUserDeatils.get(i).getUser_Contact(),blockListUserDeatils.get(i).getUserName()));


                }
                int textlength = s.length();
                if(textlength <= 0){
                    editText_search.setHint("Search");
                }
                search_BlockList(textlength,s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        imageView_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                editText_search.setVisibility(View.VISIBLE);
                editText_search.setCursorVisible(true);
                // performClick runs the listener above, which clears the hint and shows the
                // cursor.
                editText_search.performClick();
                //Hide Software Keyboard
                InputMethodManager in = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                in.hideSoftInputFromWindow(imageView_search.getWindowToken(), 0);
                int textlen = editText_search.getText().length();
                // Reapplies the filter to the current text against blockListItems as it stands,
                // without reloading it from the database first.
                search_BlockList(textlen,editText_search.getText().toString());

            }
        });

        blockList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The item comes from whichever adapter is set. After a search, position refers to
                // the filtered list, not to blockListItems.
                BlockListItems item = (BlockListItems) parent.getItemAtPosition(position);
                String name = item.getblockName();
                String num = item.getblockNumber();

                // Opens the history for this entry, passing extras "name" and "number". This
                // screen is then finished, so it is not kept underneath.
                Intent i  = new Intent(BlockListView.this,BlockListHistory.class);

                i.putExtra("name",name);
                i.putExtra("number",num);
                startActivity(i);
                finish();

            }
        });


    }

    /**
     * Static so that a dialog can hide the dimming layer without a reference to the activity; it
     * acts on the layout stored by the latest onCreate.
     */
    public static void onBlackLayoutVisibility(){
        System.out.println("4708...Resume");

        linearLayoutblck.setVisibility(View.GONE);

    }
    private void setUpFloatingMenu() {
        floatingActionButton = (FloatingActionMenu) findViewById(R.id.menu_red);
        floatingActionButton.setClosedOnTouchOutside(true);
        // Hiding without animation lets the delayed showMenuButton(true) below animate the button
        // in.
        floatingActionButton.hideMenuButton(false);

        // The first menu appears after 400 ms, and each further entry in menus waits 150 ms
        // longer, e.g. 400, 550, 700.
        int delay = 400;

        menus.add(floatingActionButton);

        for (final FloatingActionMenu menu : menus) {
            mUiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    menu.showMenuButton(true);
                }
            }, delay);
            delay += 150;
        }



        floatingActionButton_beginwith = (FloatingActionButton)findViewById(R.id.fab_beginwith); // Begin with Button
        floatingActionButton_contact = (FloatingActionButton) findViewById(R.id.fab_contact); // Contact Button
        floatingActionButton_enternum = (FloatingActionButton) findViewById(R.id.fab_num); // Enter number Button
        floatingActionButton_calllog = (FloatingActionButton) findViewById(R.id.fab_calllog); // Call log Button

        // Each action button first shows a full-screen ad through AHandler and closes the menu if
        // it is open, then starts its own add path.
        floatingActionButton_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // askPermission either opens the picker at once or asks for READ_CONTACTS with
                // code 1.
                aHandler.showFullAds(BlockListView.this, false);
                //For Get Contact Button Method
                askPermission();
                if (floatingActionButton.isOpened()) {
                    floatingActionButton.close(true);
                }

            }
        });

        floatingActionButton_enternum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aHandler.showFullAds(BlockListView.this, false);
                if (floatingActionButton.isOpened()) {
                    floatingActionButton.close(true);
                }

                // The dialog receives the shared database handler, ListView and blockListItems;
                // the dimming layer is shown before the dialog opens.
                CustomDialogEnterNumer cd = new CustomDialogEnterNumer(BlockListView.this,daHandler1,blockList,blockListItems);
                linearLayoutblck.setVisibility(View.VISIBLE);
                cd.show();

            }
        });

        floatingActionButton_calllog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aHandler.showFullAds(BlockListView.this, false);
                if (floatingActionButton.isOpened()) {
                    floatingActionButton.close(true);
                }
                // Without READ_CALL_LOG the request goes out with code 3 and this returns;
                // onRequestPermissionsResult opens the log if the permission is granted.
                if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(BlockListView.this, new String[]{Manifest.permission.READ_CALL_LOG}, 3);
                    return;
                }
                showCallLog();
            }
        });

        floatingActionButton_beginwith.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aHandler.showFullAds(BlockListView.this, false);
                if (floatingActionButton.isOpened()) {
                    floatingActionButton.close(true);
                }

                // CustomDialogBeginWith stores a prefix of at least two characters in the shared
                // list and database, and hides the dimming layer itself when it closes.
                CustomDialogBeginWith cd = new CustomDialogBeginWith(BlockListView.this,daHandler1, blockList,blockListItems);
                linearLayoutblck.setVisibility(View.VISIBLE);
                cd.show();

            }
        });

    }

    /**
     * Shows the call log over the list in pick mode, so a tapped call opens CustomDialogBlock;
     * blocking it pops the log off the back stack.
     */
    private void showCallLog() {
        mediaPreferences.setBlockerlist(true);
        ListRecent listRecent = new ListRecent();
        // The fragment receives this activity, the shared list and the ListView before it is
        // attached.
        listRecent.setValueFromBlockList(BlockListView.this, blockListItems, blockList);
        getFragmentManager().beginTransaction().add(R.id.calllog_container, listRecent).addToBackStack(null).commit();
    }

    /**
     * Appends the menu to menus again and posts a delayed showMenuButton for every entry in the
     * list, using the same 400 ms start and 150 ms step as setUpFloatingMenu.
     */
    private void floatingActionButtonClosing() {
        int delay = 400;

        menus.add(floatingActionButton);

        for (final FloatingActionMenu menu : menus) {
            mUiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    menu.showMenuButton(true);
                }
            }, delay);
            delay += 150;
        }

    }

    /**
     * A case-insensitive substring match on name or number.
     */
    private void search_BlockList(int textlength,String s){
        // Example: with rows Ann/5551234 and Bob/7771234, the query "77" keeps only Bob, and
        // "1234" keeps both because it matches their numbers.
        ArrayList<BlockListItems> tempArrayList = new ArrayList<>();
        for (BlockListItems c : blockListItems) {
            // An empty string is contained in every string, so an empty query matches every row;
            // the first branch below is then taken whenever blockListItems is non-empty.
            if (c.getblockName().toLowerCase().contains(s.toString().toLowerCase()) || (c.getblockNumber().toLowerCase().contains(s.toString().toLowerCase()))) {
                tempArrayList.add(c);
            }
        }

        // Any match replaces the adapter with the filtered copy and hides both empty-state views.
        if(tempArrayList.size() != 0){
            blockListAdapter = new BlockListContactAdaptor(BlockListView.this, tempArrayList);
            blockList.setAdapter(blockListAdapter);
            No_searchcntcts_list.setVisibility(View.GONE);
            No_Block_list.setVisibility(View.GONE);
        }
        else if(blockListItems.size() == 0 && s.length() <= 0){
            No_searchcntcts_list.setVisibility(View.GONE);
            No_Block_list.setVisibility(View.VISIBLE);
        }
        else if(blockListItems.size() > 0 && s.length() <= 0){

            blockListAdapter = new BlockListContactAdaptor(BlockListView.this, blockListItems);
            blockList.setAdapter(blockListAdapter);
            No_searchcntcts_list.setVisibility(View.GONE);
            No_Block_list.setVisibility(View.GONE);
        }
        else if(tempArrayList.size() == 0 && s.length() > 0){
            blockListAdapter = new BlockListContactAdaptor(BlockListView.this, tempArrayList);
            blockList.setAdapter(blockListAdapter);
            No_searchcntcts_list.setVisibility(View.VISIBLE);
            No_Block_list.setVisibility(View.GONE);
        }
        else{

            No_searchcntcts_list.setVisibility(View.VISIBLE);
            if(No_Block_list.getVisibility() == View.VISIBLE)
                No_Block_list.setVisibility(View.GONE);

        }

    }

    /**
     * Without READ_CONTACTS this goes through callPermissionRequest with code 100. With it, the
     * picker opens on Phone.CONTENT_URI, so the returned row carries the number and display name
     * that onActivityResult reads.
     */
    private void floatingActionButtonContact() {

        if(ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED){
            callPermissionRequest(Manifest.permission.READ_CONTACTS,"Allows an application to read the user's contacts data.");
        }
        else{
            Intent it = new Intent(Intent.ACTION_PICK,
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI);

            startActivityForResult(it, CONTACT_PICKER_RESULT);
        }
    }

    /**
     * If the system says a rationale should be shown, msg appears in an indefinite Snackbar
     * anchored on app_icon, and the request is sent only when the user taps Ok. Otherwise the
     * request is sent at once. Either way it uses REQUEST_READ_CONTACTS.
     */
    private void callPermissionRequest(final String permission, String msg){
        if (ActivityCompat.shouldShowRequestPermissionRationale(this,permission)){

            Snackbar.make(findViewById(R.id.app_icon), msg, Snackbar.LENGTH_INDEFINITE)
                    .setAction("Ok", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //Ask user for permission
                            ActivityCompat.requestPermissions(BlockListView.this,new String[]{permission}, REQUEST_READ_CONTACTS);
                        }
                    })
                    .show();
        }
        else {
            //Directly ask for permission
            ActivityCompat.requestPermissions(this,new String[]{permission}, REQUEST_READ_CONTACTS);
        }
    }

    /**
     * Static add path for dialogs that may not hold this activity. The number, name, list,
     * ListView and activity all come from the caller; only the database handler and No_Block_list
     * are taken from the static fields.
     */
    public static void  Blocked_number_fromDialog(String blockPhoneNo , String blockName,ListView blockList,List<BlockListItems> blockListItems ,Activity c){


        // The duplicate check goes through PhoneCallReceiver.isNumberBlocked with the shared
        // handler; when it reports a match, only a toast is shown and nothing is stored.
        if(!PhoneCallReceiver.isNumberBlocked(blockPhoneNo,daHandler1)){
            blockListItems.add(new BlockListItems(blockPhoneNo,blockName));
            Calendar d = Calendar.getInstance();
            // The stored time is the device's current local time in the pattern day/month/year
            // hour:minute:second, with a 24-hour clock.
            String s = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(d.getTime());
            UserDetails userDetails = new UserDetails(blockName,blockPhoneNo,s);
            daHandler1.Add_Contact(userDetails);

            System.out.println("BlockListView.onActivityResult  "+daHandler1+"  "+blockPhoneNo);
            // This is always true after the add above; a new adapter is set instead of notifying
            // the old one.
            if(blockListItems.size() > 0){
                BlockListContactAdaptor  blockListAdapter = new BlockListContactAdaptor(c, blockListItems);
                blockList.setAdapter(blockListAdapter);
                No_Block_list.setVisibility(View.GONE);
            }

        }
        else{

            Toast.makeText(c, "Contact Is Already Added", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Only RESULT_OK is handled. Request codes 1001 and 2 are treated identically. A null or empty
     * name is shown as "Unknown"; a null intent throws inside the try and shows the same message
     * as a pick with no row.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)     {
        System.out.println("BlockListView.onActivityRequestttcode...."+ requestCode+"  "+ resultCode );
        Cursor cursor1;
        Cursor cursor;
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {

                case CONTACT_PICKER_RESULT:

                 ContentResolver cr = getContentResolver();
                 cursor  = cr.query(Contacts.CONTENT_URI, null , null, null, null);
                    cursor.moveToFirst();
                    cursor.close();
                    try {
                        // The picked row's URI is queried with a null projection, which returns
                        // all of its columns; only the first row is read.
                        Uri contctData = data.getData();
                         cursor = this.getContentResolver().query(contctData, null, null, null, null);
                        if (cursor.moveToFirst()) {
                            // Number and display-name columns from the Phone data row that the
                            // picker returned.
                            int phoneIndex = cursor.getColumnIndex(Phone.NUMBER);

                            int phoneIndex_1 = cursor.getColumnIndex(Phone.DISPLAY_NAME);
                            blockPhoneNo = cursor.getString(phoneIndex);
                             blockName = cursor.getString(phoneIndex_1);
                            // A null or empty display name is shown as "Unknown".
                            CustomDialogBlock cd = new CustomDialogBlock(this,false,(blockName != null && blockName.length() > 0) ? blockName:"Unknown",blockPhoneNo,blockList,blockListItems);

                            // The dimming layer is shown before the block dialog opens, as on the
                            // other add paths.
                            linearLayoutblck.setVisibility(View.VISIBLE);
                            cd.show();

                    } else {

                            Toast.makeText(this, " Sorry!! unable to add, please enter name and numner for block this contact ", Toast.LENGTH_SHORT).show();
                        }
                        cursor.close();



                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(this, " Sorry!! unable to add, please enter name and numner for block this contact ", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case  2:

                    ContentResolver c = getContentResolver();
                    cursor1  = c.query(Contacts.CONTENT_URI, null , null, null, null);
                    cursor1.moveToFirst();
                    cursor1.close();
                    try {
                        Uri contctData = data.getData();
                        cursor1 = this.getContentResolver().query(contctData, null, null, null, null);
                        if (cursor1.moveToFirst()) {
                            int phoneIndex = cursor1.getColumnIndex(Phone.NUMBER);

                            int phoneIndex_1 = cursor1.getColumnIndex(Phone.DISPLAY_NAME);
                            blockPhoneNo = cursor1.getString(phoneIndex);
                            blockName = cursor1.getString(phoneIndex_1);
                            CustomDialogBlock cd = new CustomDialogBlock(this,false,(blockName != null && blockName.length() > 0) ? blockName:"Unknown",blockPhoneNo,blockList,blockListItems);
                            linearLayoutblck.setVisibility(View.VISIBLE);
                            cd.show();
                        } else {

                            Toast.makeText(this, " Sorry!! unable to add, please enter name and numner for block this contact ", Toast.LENGTH_SHORT).show();
                        }
                        cursor1.close();



                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(this, " Sorry!! unable to add, please enter name and numner for block this contact ", Toast.LENGTH_SHORT).show();
                    }
                    break;

            }
        }


    }


    /**
     * Code 100 comes from callPermissionRequest, code 1 from requestPermissionNew and code 3 from
     * the call-log button; code 4, the blocker's own request, needs no answer. An empty
     * grantResults, as for an interrupted request, does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {

        // Set only in case 1, from the first grant result.
        boolean contactState = false;

        switch (requestCode) {
            case 100:
                 {

                    if (grantResults.length > 0
                            && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        // The picker opens on Contacts.CONTENT_URI narrowed by the MIME type
                        // vnd.android.cursor.dir/phone_v2, which is Phone.CONTENT_TYPE, so it
                        // lists phone rows like the picker in floatingActionButtonContact.
                        Intent it = new Intent(Intent.ACTION_PICK,
                                Contacts.CONTENT_URI);
                        it.setType("vnd.android.cursor.dir/phone_v2");
                        startActivityForResult(it, CONTACT_PICKER_RESULT);
                    }
                    return;
                }
            case 3:
                // READ_CALL_LOG asked for by the call-log button: once granted, the log opens.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showCallLog();
                }
                return;
            case 1:

                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED)
                        contactState = true;

                    // When granted, floatingActionButtonContact checks the permission again and
                    // opens the picker.
                    if (contactState) {
                        floatingActionButtonContact();

                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // When denied on API 23 or later and a rationale is still allowed, a
                        // dialog offers to ask again with code 1, and its negative button finishes
                        // the activity. After a denial with no rationale allowed, nothing further
                        // happens.
                        if (shouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS)) {

                            showMessageOKCancel(getResources().getString(R.string.pindi_open_permission_msg),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                requestPermissions(new String[]{Manifest.permission.READ_CONTACTS},
                                                        1);
                                            }
                                        }
                                    });

                        }
                    }
                }


        }

    }

    @Override
    public void onBackPressed() {
       // Default back handling runs first; the line after it only logs the dimming layer's
       // visibility.
       super.onBackPressed();

        System.out.println("00000....."+linearLayoutblck.getVisibility());

    }
    /**
     * One of two request paths for READ_CONTACTS. This one uses code 1, and a grant leads to
     * floatingActionButtonContact; callPermissionRequest uses code 100 instead.
     */
    private void askPermission() {

        if (checkPermissionNew()) {
            floatingActionButtonContact();
        } else {
            requestPermissionNew();
        }
    }
    private boolean checkPermissionNew() {
        int result = ContextCompat.checkSelfPermission(getApplicationContext(),Manifest.permission.READ_CONTACTS);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermissionNew() {

        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS},
                1);
    }

    /**
     * The positive button runs okListener. The negative button finishes the activity, so declining
     * the repeated request leaves this screen.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(BlockListView.this)
                .setMessage(message)
                .setPositiveButton(getResources().getString(R.string.pindi_Yes), okListener)
                .setNegativeButton(getResources().getString(R.string.pindi_string_picker_dialog_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        BlockListView.this.finish();
                    }
                })
                .create()
                .show();
    }
}
