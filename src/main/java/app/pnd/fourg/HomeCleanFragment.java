/*
 * Inflates the home_clean_fragment layout for an Activity passed in by the caller and keeps that
 * Activity in a field. It is a plain class that only mirrors a fragment's onCreateView.
 */
package app.pnd.fourg;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.q4u.fourg.R;

public class HomeCleanFragment  {
    private TextView arc_storageProgress, arc_storageProgress2;

    private int mRamStatus = 0;
    private boolean isCalculated = false;

    private Activity activity;

//    onCreateview as parameter
    public View onCreateView(Activity a, LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
         activity = a;
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.home_clean_fragment, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
    }

}
