/*
 * A dialog where the user types a number and an optional name to add to the block list. On confirm
 * it hides the keyboard and rejects an empty number. It then checks the database through
 * PhoneCallReceiver.isNumberBlocked. For a new number it appends to the caller's item list, stores
 * a timestamped UserDetails row through MyDataBaseContact, and rebinds the caller's ListView with
 * a fresh adapter. The list and view are the caller's own objects, so the changes appear there
 * directly. Every close path calls BlockListView.onBlackLayoutVisibility.
 */
package ellador;

import Database.MyDataBaseContact;

import adaptor.BlockListContactAdaptor;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import broadCastReceiver.PhoneCallReceiver;

import com.q4u.fourg.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class CustomDialogEnterNumer extends Dialog {

    public Activity c;
    private MyDataBaseContact daHandler1;
    private ListView blockList;

    private EditText textView_name, textView_num;
    private TextView textView_cancel, textView_blocked;

    private List<BlockListItems> blockListItems;
    private String savedText;

    public CustomDialogEnterNumer(Activity activity,
                                  MyDataBaseContact daHandler11, ListView blockList,
                                  List<BlockListItems> blockListItems) {
        super(activity);
        this.c = activity;
        this.daHandler1 = daHandler11;

        this.blockList = blockList;
        this.blockListItems = blockListItems;


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_enter_blocklayout);

        textView_name = (EditText) findViewById(R.id.frg_name);
        textView_num = (EditText) findViewById(R.id.frg_number);

        textView_cancel = (TextView) findViewById(R.id.cancel);
        textView_blocked = (TextView) findViewById(R.id.blocked);
        textView_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // hideSoftInputFromWindow needs a token from the window holding the focused field;
                // the button sits in the same dialog window as the text fields.
                InputMethodManager in = (InputMethodManager) c.getSystemService(Activity.INPUT_METHOD_SERVICE);
                in.hideSoftInputFromWindow(textView_cancel.getWindowToken(), 0);

                BlockListView.onBlackLayoutVisibility();
                dismiss();
            }
        });

        textView_blocked.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                InputMethodManager in = (InputMethodManager) c.getSystemService(Activity.INPUT_METHOD_SERVICE);
                in.hideSoftInputFromWindow(textView_blocked.getWindowToken(), 0);

                String blockPhoneNo = textView_num.getText()
                        .toString();

                // An empty number only shows a toast and returns without dismissing, so the user
                // can correct it in place.
                if (blockPhoneNo.length() <= 0) {
                    Toast.makeText(c, "Please enter the number",
                            Toast.LENGTH_SHORT).show();
                } else {
                    String blockName;

                    // A blank name is stored as "Unknown", the same label ListRecent uses for rows
                    // that have no name.
                    if (textView_name.getText().length() <= 0) {
                        blockName = "Unknown";
                    } else {
                        blockName = textView_name.getText().toString();
                    }

                    // Duplicates are decided by the database rather than the in-memory list, so a
                    // number already stored is refused even if the list does not show it.
                    if (PhoneCallReceiver.isNumberBlocked(blockPhoneNo, daHandler1) == false) {

                        // Appends to the same list object the caller displays, so the adapter
                        // rebuilt below includes the new entry.
                        blockListItems.add(new BlockListItems(
                                blockPhoneNo, blockName));


                        Calendar d = Calendar.getInstance();
                        // Day/month/year with 24-hour time, in the device's default locale and
                        // time zone.
                        String s = new SimpleDateFormat(
                                "dd/MM/yyyy HH:mm:ss").format(d.getTime());


                        UserDetails userDetails = new UserDetails(blockName, blockPhoneNo, s);
                        daHandler1.Add_Contact(userDetails);

                        if (blockListItems.size() > 0) {
                            // A new adapter over the whole list is built and set each time,
                            // instead of notifying an existing one.
                            BlockListContactAdaptor blockListAdapter = new BlockListContactAdaptor(
                                    c, blockListItems);

                            blockList.setAdapter(blockListAdapter);

                            // Hides the empty-list placeholder once the list has an entry.
                            if (BlockListView.No_Block_list.getVisibility() == View.VISIBLE) {
                                BlockListView.No_Block_list.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        Toast.makeText(c, "Contact Is Already Added", Toast.LENGTH_SHORT).show();
                    }

                    // Reached for both new and duplicate numbers, so the dialog also closes after
                    // the duplicate toast.
                    BlockListView.onBlackLayoutVisibility();
                    dismiss();
                }


            }
        });

    }

    @Override
    public void onBackPressed() {
        // Back closes without saving anything typed.
        super.onBackPressed();
        BlockListView.onBlackLayoutVisibility();
        System.out.println("00000.....11111");
    }


}
