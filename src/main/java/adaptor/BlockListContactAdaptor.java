/*
 * Feeds a ListView one row per BlockListItems entry, showing the entry's name and number. The
 * adapter keeps the caller's list itself, not a copy, so later changes to that list show once the
 * view refreshes.
 */
package adaptor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.q4u.fourg.R;

import ellador.BlockListItems;

import java.util.List;

/**
 * Rows of the block list: the entry's name and number.
 */
public class BlockListContactAdaptor extends BaseAdapter {

    private Context context;
    private List<BlockListItems> items;

    public BlockListContactAdaptor(Context context, List<BlockListItems> items) {
        this.context = context;
        this.items = items;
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
        // The position doubles as the id, so ids do not stay stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row is inflated only when there is none to recycle. attachToRoot is false because
            // the ListView adds the row itself, while the parent still supplies the layout
            // parameters.
            convertView = LayoutInflater.from(context).inflate(R.layout.block_list_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.block_name)).setText(items.get(position).getblockName());
        ((TextView) convertView.findViewById(R.id.block_number)).setText(items.get(position).getblockNumber());
        return convertView;
    }
}
