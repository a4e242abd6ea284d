/*
 * A dialog that shows one contact's name and number and lets the user block it or back out.
 * Blocking passes the number, name, the caller's list view and item list to
 * BlockListView.Blocked_number_fromDialog. Cancel instead sets the shared blocker flag in
 * MediaPreferences. Block, cancel and Back each call BlockListView.onBlackLayoutVisibility as the
 * dialog closes.
 */
package ellador;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.q4u.fourg.R;

import java.util.List;

public class CustomDialogBlock extends Dialog {

    public Activity c;
    String name, num;

    private ListView blockList;
    private MediaPreferences mediaPreferences;

    private TextView textView_name, textView_num, textView_cancel, textView_blocked;

    private List<BlockListItems> blockListItems;

    /**
     * When true, a confirmed block also pops the activity's fragment back stack; ListRecent passes
     * true.
     */
    private boolean b_frgment;

    public CustomDialogBlock(Activity activity, boolean fromFragment, String name, String num, ListView blockList, List<BlockListItems> blockListItems) {
        super(activity);
        this.c = activity;

        this.b_frgment = fromFragment;
        this.name = name;
        this.num = num;

        this.blockList = blockList;
        this.blockListItems = blockListItems;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_layout_block);

        // Made from the activity; it reads and writes the same default preferences as ListRecent's
        // instance.
        mediaPreferences = new MediaPreferences(c);

        textView_name = (TextView) findViewById(R.id.frg_name);
        textView_num = (TextView) findViewById(R.id.frg_number);

        textView_cancel = (TextView) findViewById(R.id.cancel);
        textView_blocked = (TextView) findViewById(R.id.blocked);

        textView_num.setText(num);
        textView_name.setText(name);


        textView_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting the flag true makes ListRecent's next row tap open this dialog again
                // instead of the call details screen.
                mediaPreferences.setBlockerlist(true);
                BlockListView.onBlackLayoutVisibility();
                dismiss();
            }
        });

        textView_blocked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                BlockListView.Blocked_number_fromDialog(num, name, blockList, blockListItems, c);

                // The pop comes after the block call, so the number has already been handed to
                // BlockListView when the fragment leaves.
                if (b_frgment) {
                    c.getFragmentManager().popBackStack();
                }

                BlockListView.onBlackLayoutVisibility();
                dismiss();
            }
        });

    }


    @Override
    public void onBackPressed() {
        // Back closes without blocking and without touching the blocker flag; it only makes the
        // same BlockListView call the buttons make.
        super.onBackPressed();
        BlockListView.onBlackLayoutVisibility();
        System.out.println("00000.....3333");
    }

}
