/*
 * Stores a typed number prefix as a block-list entry labelled "Number that begin with", writing it
 * both to the shared database and to the list that BlockListView shows. The constructor takes the
 * activity's database handler, ListView and blockListItems by reference, and an add goes straight
 * into them, so the screen shows it without a reload. Cancel, Back and Block with an accepted
 * entry each call BlockListView.onBlackLayoutVisibility to hide the dimming layer shown before the
 * dialog opened.
 */
package ellador;

import Database.MyDataBaseContact;

import adaptor.BlockListContactAdaptor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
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

public class CustomDialogBeginWith extends Dialog{
    /**
     * Activity used for toasts, for the keyboard service and as the adapter's context.
     */
    public Activity c;
    private TextView textView_cancel;
    private TextView textView_blocked;
    private EditText textView_num;
    private String savedText;
    private ListView blockList;
    private MyDataBaseContact daHandler1;
    private List<BlockListItems> blockListItems;


    public CustomDialogBeginWith(Activity activity, MyDataBaseContact daHandler, ListView blockList , List<BlockListItems> blockListItems ) {
        super(activity);
        this.c = activity;
        this.daHandler1 = daHandler;
        this.blockList  = blockList;
        this.blockListItems = blockListItems;

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Must come before setContentView; requesting a window feature after content has been set
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.custom_beginwith_blocklayout);
        textView_num = (EditText)findViewById(R.id.frg_number);
        textView_cancel = (TextView)findViewById(R.id.cancel);
        textView_blocked =(TextView)findViewById(R.id.blocked);
        textView_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager in = (InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE);
                in.hideSoftInputFromWindow(textView_cancel.getWindowToken(), 0);
                BlockListView.onBlackLayoutVisibility();
                dismiss();

            }
        });
        textView_blocked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager in = (InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE);
                in.hideSoftInputFromWindow(textView_blocked.getWindowToken(), 0);
                // At least two characters are required. For example, "9" is refused with a toast
                // and the dialog stays open, while "91" goes on.
                if(textView_num.getText().length() >= 2){
                    savedText = textView_num.getText().toString();
                    String blockPhoneNo = savedText;
                    String blockName = "Number that begin with";
                    // Same duplicate check and storing as BlockListView.Blocked_number_fromDialog,
                    // with the fixed label used as the name.
                    if(!PhoneCallReceiver.isNumberBlocked(blockPhoneNo,daHandler1)){
                        blockListItems.add(new BlockListItems(blockPhoneNo,blockName));
                        Calendar d = Calendar.getInstance();
                        String s1 = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(d.getTime());
                        UserDetails userDetails = new UserDetails(blockName,blockPhoneNo,s1);
                        daHandler1.Add_Contact(userDetails);

                        if(blockListItems.size() > 0){
                            BlockListContactAdaptor blockListAdapter = new BlockListContactAdaptor(c, blockListItems);
                            blockList.setAdapter(blockListAdapter);
                            // No_Block_list is BlockListView's static view, so it can be hidden
                            // here without a reference to that activity.
                            if(BlockListView.No_Block_list.getVisibility() == View.VISIBLE){
                                BlockListView.No_Block_list.setVisibility(View.GONE);
                            }

                        }

                    }
                    else{

                        Toast.makeText(c, "Contact Is Already Added", Toast.LENGTH_SHORT).show();
                    }
                    // Reached for both a new prefix and one already stored, so the dialog closes
                    // in either case.
                    BlockListView.onBlackLayoutVisibility();
                    dismiss();
                }
                else{
                    Toast.makeText(c, "Please enter atleast two digit", Toast.LENGTH_SHORT).show();
                }


            }
        });


    }

    @Override
    public void onBackPressed() {
        // The default handling closes the dialog; the dimming layer is then hidden, as with
        // Cancel.
        super.onBackPressed();
        BlockListView.onBlackLayoutVisibility();
        System.out.println("00000.....222");
    }
}
