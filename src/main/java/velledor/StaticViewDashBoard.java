/*
 * Keeps a Context and inflates the dashboard layout on request without a parent view, so the
 * caller decides where the returned view is attached.
 */
package velledor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.q4u.fourg.R;

import java.text.SimpleDateFormat;

public class StaticViewDashBoard  {

    private static final SimpleDateFormat DATEFORMAT = new SimpleDateFormat("MMM dd, yyyy  hh:mm a");
    Context mContext;

    public StaticViewDashBoard(Context context) {
        mContext = context;
    }

    public View getTracker() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dashboardremoveads, null);
        return view;
    }


}
