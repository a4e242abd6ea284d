/*
 * Feeds a ListView one row per BlockListHistoryItems entry and shows only the time stamp of the
 * blocked call. It keeps the caller's list and recycles row views in the same way as
 * BlockListContactAdaptor.
 */
package adaptor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.q4u.fourg.R;

import ellador.BlockListHistoryItems;

import java.util.List;

/**
 * Rows of a blocked entry's history: the time stamp of each blocked call.
 */
public class BlockListHistoryAdaptor extends BaseAdapter {

    private Context context;
    private List<BlockListHistoryItems> items;

    public BlockListHistoryAdaptor(Context context, List<BlockListHistoryItems> items) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A reused row only has its text replaced, because the row holds no other state.
            convertView = LayoutInflater.from(context).inflate(R.layout.block_history_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.time_stamp)).setText(items.get(position).getblockNumberTImeStamp());
        return convertView;
    }
}
