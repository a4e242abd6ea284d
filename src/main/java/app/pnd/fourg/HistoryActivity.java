/*
 * Lists saved speed-test results read from SpeedTestDBAdapter through a HistoryAdapter. The delete
 * button removes the rows selected in the adapter, reloads the list from the database and replaces
 * the adapter. The delete button and the "no history" text swap according to whether any rows
 * remain. The toolbar's up arrow closes the screen.
 */
package app.pnd.fourg;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.adshandler.AHandler;
import app.pnd.fourg.history.AppSharedPreferences;
import app.pnd.fourg.history.HistoryAdapter;
import app.pnd.fourg.history.HistoryData;

import com.checkspeed.SpeedDataItem;
import com.database.SpeedTestDBAdapter;
import com.q4u.fourg.R;

import java.util.ArrayList;

public class HistoryActivity extends AppCompatActivity {

    ArrayList<SpeedDataItem> list = new ArrayList<SpeedDataItem>();
    private SpeedTestDBAdapter speedTestDBAdapter;
    private ListView listView;
    private HistoryAdapter adapter;
    private Button deleteButton;
    private AppSharedPreferences preferences;
    private TextView noHistory;
    private LinearLayout adsbanner;

    private ArrayList<HistoryData> list1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.history);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        speedTestDBAdapter= new SpeedTestDBAdapter(this);
        listView = (ListView) findViewById(R.id.listView);
        deleteButton = (Button) findViewById(R.id.delete);
        adsbanner = (LinearLayout) findViewById(R.id.adsbanner);
        adsbanner.addView(new AHandler().getBannerHeader(this));
        preferences = new AppSharedPreferences(this);

        noHistory = (TextView) findViewById(R.id.noHistory);
        // The empty list is replaced at once by the database result, which decides what the
        // adapter shows and which of the button and the text starts out visible.
        list = new ArrayList<>();
        list= speedTestDBAdapter.getSpeedList();
        System.out.println("HistoryActivity.onCreate..."+list.size());
        adapter = new HistoryAdapter(this, list);
        listView.setAdapter(adapter);


        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A full-screen ad is requested on every press, before the selection is checked.
                new AHandler().showFullAds(HistoryActivity.this, false);
                Log.i("SpeedTest", "Call Full Ads");
               // The selection lives in the adapter. With nothing selected, nothing is deleted and
               // a prompt to select items appears.
               if (adapter.getSelectedItem().size()>0){
                   speedTestDBAdapter.deleteListData(adapter.getSelectedItem());
                   // The list is reloaded from the database rather than edited in place. The new
                   // adapter starts with no selection, so earlier checks do not carry over.
                   list= speedTestDBAdapter.getSpeedList();
                   if (list !=null) {
                       adapter = new HistoryAdapter(HistoryActivity.this, list);
                       listView.setAdapter(adapter);
                       // Once the last row is deleted, the delete button hides and the "no
                       // history" text shows.
                       if (list.isEmpty()) {
                           deleteButton.setVisibility(View.GONE);
                           noHistory.setVisibility(View.VISIBLE);
                       }
                       if (list.size()==0){
                           noHistory.setVisibility(View.VISIBLE);
                           deleteButton.setVisibility(View.GONE);
                       }
                   }
                   Toast.makeText(HistoryActivity.this, "Deleted Successfully.", Toast.LENGTH_SHORT).show();
               }else {
                    Toast.makeText(HistoryActivity.this, "Please Select Items!", Toast.LENGTH_SHORT).show();
                    }


            }
        });

        // Sets the starting state: the delete button shows with at least one saved result, and the
        // "no history" text shows with none.
        if (list.size()>0){
            deleteButton.setVisibility(View.VISIBLE);
            noHistory.setVisibility(View.GONE);
        }else {
            noHistory.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.GONE);
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow finishes this screen, and the item is still passed to the
        // superclass.
        if (item.getItemId() == android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
