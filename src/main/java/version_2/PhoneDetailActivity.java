/*
 * Shows the device's build values as label/value rows, and offers rowList so other detail screens
 * build their lists the same way.
 */
package version_2;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.q4u.fourg.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Phone details: the phone's model and build values, read at run time, one label/value row each.
 */
public class PhoneDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // SDK_INT is turned into text because every row value is bound as a string.
        setContentView(rowList(this, new String[][]{{"Model:", Build.MODEL}, {"Manufacturer:", Build.MANUFACTURER},
                {"Brand:", Build.BRAND}, {"Device:", Build.DEVICE}, {"Board:", Build.BOARD},
                {"Hardware:", Build.HARDWARE}, {"Android Version:", Build.VERSION.RELEASE},
                {"API Level:", String.valueOf(Build.VERSION.SDK_INT)}}));
    }

    /**
     * A list of label/value rows in phoneadapter_layout: the label in tv_phone_pre, the value in
     * tv_phone_post.
     */
    static ListView rowList(Activity activity, String[][] rows) {
        List<Map<String, String>> data = new ArrayList<>();
        for (String[] row : rows) {
            Map<String, String> map = new HashMap<>();
            // The keys "label" and "value" must match the from-array below, or the rows show
            // nothing. Each row needs at least two entries, or this throws.
            map.put("label", row[0]);
            map.put("value", row[1]);
            data.add(map);
        }
        // The ListView is created in code and becomes the whole content view.
        ListView list = new ListView(activity);
        list.setAdapter(new SimpleAdapter(activity, data, R.layout.phoneadapter_layout,
                new String[]{"label", "value"}, new int[]{R.id.tv_phone_pre, R.id.tv_phone_post}));
        return list;
    }
}
