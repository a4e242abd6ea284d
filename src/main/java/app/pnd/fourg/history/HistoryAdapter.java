/*
 * Shows saved speed tests as rows with date, connection type, ping, download and upload, and
 * tracks the checked rows in its own selected list. The selection is kept apart from the recycled
 * row views, so it survives scrolling. Callers read it through getSelectedItem, which returns the
 * live list, not a copy.
 */
package app.pnd.fourg.history;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.checkspeed.SpeedDataItem;
import com.q4u.fourg.R;

import java.util.ArrayList;

/**
 * Rows of the speed test history, each with its values and a check box that selects it.
 */
public class HistoryAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<SpeedDataItem> items;
    /**
     * Holds the checked items themselves. They are matched by identity, since SpeedDataItem
     * defines no equals.
     */
    private ArrayList<SpeedDataItem> selected = new ArrayList<>();

    public HistoryAdapter(Context context, ArrayList<SpeedDataItem> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * The items whose check box is checked.
     */
    public ArrayList<SpeedDataItem> getSelectedItem() {
        return selected;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.history_item, parent, false);
        }
        final SpeedDataItem item = items.get(position);
        ((TextView) convertView.findViewById(R.id.history_date)).setText(item.getDateTime() + "  " + item.getConnectionType());
        ((TextView) convertView.findViewById(R.id.history_ping)).setText("Ping: " + item.getPing());
        ((TextView) convertView.findViewById(R.id.history_download)).setText("Download: " + item.getDownload());
        ((TextView) convertView.findViewById(R.id.history_upload)).setText("Upload: " + item.getUpload());
        CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.history_check);
        // The listener is cleared before setChecked because a recycled row still carries its
        // previous item's listener. Without this, restoring row 5 in a view last used for checked
        // row 0 would remove row 0's item from selected.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(selected.contains(item));
        // The new listener captures this position's item, so later taps add or remove exactly that
        // item.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    selected.add(item);
                } else {
                    selected.remove(item);
                }
            }
        });
        return convertView;
    }
}
