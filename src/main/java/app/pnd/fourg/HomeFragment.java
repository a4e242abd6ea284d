/*
 * Builds the home page from the view that HomeCleanFragment.onCreateView creates, adds
 * StaticViewDashBoard's tracker view to the dashboard, and makes each entry start a screen. Seven
 * entries go through MapperActivity, which receives the section's key under MapperUtils.keyValue.
 * The call-log entry starts CallerActivity directly.
 */
package app.pnd.fourg;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.FragmentNew.MapperActivity;
import app.fcm.MapperUtils;

import com.q4u.fourg.R;

import velledor.StaticViewDashBoard;

import version_2.CallerActivity;

/**
 * The home page: HomeCleanFragment's view with StaticViewDashBoard's view in it, and one entry
 * for each section of the app.
 */
public class HomeFragment extends Fragment {

    /**
     * ENTRIES and VALUES are parallel arrays: the view at index i sends VALUES[i], so home_sim
     * sends MapperUtils.KEY_SIM. Both arrays need the same length and order.
     */
    private static final int[] ENTRIES = {R.id.home_phone, R.id.home_sim, R.id.home_wifi, R.id.home_bluetooth,
            R.id.home_speed, R.id.home_callblocker, R.id.home_tracker};
    private static final String[] VALUES = {MapperUtils.KEY_PHONE, MapperUtils.KEY_SIM, MapperUtils.KEY_WIFI,
            MapperUtils.KEY_BLUETOOTH, MapperUtils.INTERNET_SPEED, MapperUtils.CALLBLOCKER,
            MapperUtils.MOBILE_NUMBER_TRACKER};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new HomeCleanFragment is used only for its view-building method, called with this
        // fragment's activity. The layout it returns must contain the dashboard and every entry
        // id.
        View view = new HomeCleanFragment().onCreateView(getActivity(), inflater, container, savedInstanceState);
        ((LinearLayout) view.findViewById(R.id.dashboard)).addView(new StaticViewDashBoard(getActivity()).getTracker());

        for (int i = 0; i < ENTRIES.length; i++) {
            // Copied into a final local so each listener keeps its own key.
            final String value = VALUES[i];
            view.findViewById(ENTRIES[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), MapperActivity.class).putExtra(MapperUtils.keyValue, value));
                }
            });
        }
        view.findViewById(R.id.home_calllogs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), CallerActivity.class));
            }
        });
        return view;
    }
}
