/*
 * Builds the "More" screen: a fragment that inflates a list of clickable rows, makes itself the
 * click listener for each one and, by view id, sends clicks to settings, sharing, rating,
 * feedback, billing and a language picker, calling AHandler's showFullAds alongside most actions.
 * The language picker shows a dialog whose item positions line up with the two static arrays. It
 * stores the choice in BatteryPreference and changes the app locale, restarting the launcher
 * activity when the language actually changes. setLaunguage lets other code reapply a stored
 * position to any Context's resources without a restart.
 */
package app.pnd.fourg;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.adshandler.AHandler;
import app.adshandler.PromptHander;
import app.serviceprovider.Utils;

import com.q4u.fourg.R;

import java.util.Locale;

public class MeFragment extends Fragment implements View.OnClickListener {

    /**
     * Bound in onCreateView. Field names do not always match the action onClick runs:
     * feedbackLayout opens Utils.moreApps and updateLayout calls Utils.rateUs, so go by the id
     * branches.
     */
    private RelativeLayout settingLayout, feedbackLayout, updateLayout, aboutusLayout, rateappLayout, shareapp, aboutus, removeads, localizationLayout;
    /**
     * Created in onCreateView and used by the language dialog, so setLocalization depends on the
     * view having been created first.
     */
    private BatteryPreference preference;
    private LinearLayout nativeads;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflating with a null parent means the layout root's own layout parameters are not
        // applied; the fragment manager attaches the returned view.
        View v = inflater.inflate(R.layout.mefragment, null);
        preference = new BatteryPreference(getActivity());

        Toolbar mToolbar = (Toolbar) v.findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(mToolbar);
        mToolbar.setTitle("More");
        mToolbar.setTitleTextColor(Color.WHITE);

        settingLayout = (RelativeLayout) v.findViewById(R.id.settingLayout);
        aboutus = (RelativeLayout) v.findViewById(R.id.aboutusnew);
        localizationLayout = (RelativeLayout) v.findViewById(R.id.localizationLayout);
        feedbackLayout = (RelativeLayout) v.findViewById(R.id.feedbackLayout);
        updateLayout = (RelativeLayout) v.findViewById(R.id.updateLayout);
        shareapp = (RelativeLayout) v.findViewById(R.id.shareLayout);
        rateappLayout = (RelativeLayout) v.findViewById(R.id.rateappLayout);
        aboutusLayout = (RelativeLayout) v.findViewById(R.id.aboutusLayout);
        removeads = (RelativeLayout) v.findViewById(R.id.removeadsnew);

        // One listener serves every row and onClick tells them apart by id, so a row whose id is
        // not tested there does nothing.
        aboutus.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
        removeads.setOnClickListener(this);
        localizationLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        updateLayout.setOnClickListener(this);
        shareapp.setOnClickListener(this);
        rateappLayout.setOnClickListener(this);
        aboutusLayout.setOnClickListener(this);

        return v;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onClick(View view) {

        // Each branch casts getContext() to Activity, which holds only while the fragment is
        // attached to an activity. In the settings branch the ad call comes before SettingActivity
        // starts; in the other branches it follows the action.
        if (view.getId() == R.id.settingLayout) {
            new AHandler().showFullAds((Activity) getContext(), false);
            Intent intent = new Intent(getContext(), SettingActivity.class);
            startActivity(intent);
        } else if (view.getId() == R.id.aboutusLayout) {

            new Utils().sendFeedback(getContext());
            new AHandler().showFullAds((Activity) getContext(), false);
        } else if (view.getId() == R.id.removeadsnew) {
            // Offline, only a toast is shown, and neither the billing page nor the ad call runs.
            if (isNetworkAvailable()) {
                new AHandler().openBillingPage((Activity) getContext());
                new AHandler().showFullAds((Activity) getContext(), false);
            } else {
                Toast.makeText(getContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
            }

        } else if (view.getId() == R.id.aboutusnew) {
            new AHandler().showAboutUs((Activity) getContext());
            new AHandler().showFullAds((Activity) getContext(), false);


        } else if (view.getId() == R.id.feedbackLayout) {

            new Utils().moreApps(getContext());
            new AHandler().showFullAds((Activity) getContext(), false);
        } else if (view.getId() == R.id.localizationLayout) {


            setLocalization();
            new AHandler().showFullAds((Activity) getContext(), false);
        } else if (view.getId() == R.id.rateappLayout) {
            new PromptHander().ratee(getActivity(), getActivity().getResources().getDrawable(R.drawable.version_ic_icon), false);
            new AHandler().showFullAds((Activity) getContext(), false);
        } else if (view.getId() == R.id.updateLayout) {
            new Utils().rateUs(getActivity());
            new AHandler().showFullAds((Activity) getContext(), false);
        } else if (view.getId() == R.id.shareLayout) {
            new Utils().shareUrl(getContext());
            new AHandler().showFullAds((Activity) getContext(), false);
        }
    }

    private void setLocalization() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("Language List");
        // The dialog lists getStringArray in order, so pos is an index into that array and matches
        // the codes hard-coded below and in getLangCode. Position 0 follows the device default
        // language rather than a fixed code.
        builder.setItems(getStringArray(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int pos) {

                if (pos == 0) {
                    changeLang(Locale.getDefault().getLanguage());
                    preference.saveLocal("English");
                }
                if (pos == 1) {
                    changeLang("de");
                    preference.saveLocal("German");
                }
                if (pos == 2) {
                    changeLang("hi");
                    preference.saveLocal("Hindi");

                }
                if (pos == 3) {
                    changeLang("in");
                    preference.saveLocal("Indonesian");
                } else if (pos == 4) {
                    changeLang("pt");
                    preference.saveLocal("Portugues");
                } else if (pos == 5) {
                    changeLang("ru");
                    preference.saveLocal("Russian");
                } else if (pos == 6) {
                    changeLang("es");
                    preference.saveLocal("Spanish");
                } else if (pos == 7) {
                    changeLang("th");
                    preference.saveLocal("Thai");
                }
                // The position is saved for every tap, including 0, so setLaunguage can later map
                // it back through getLangCode.
                preference.setPosition(pos);
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @SuppressLint("WrongConstant")
    public void changeLang(String lang) {
        Locale myLocale = new Locale(lang);
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        // Only a change of language triggers the update and restart. For example, choosing German
        // while the configuration already holds "de" leaves everything as it is.
        if (!conf.locale.getLanguage().equals(lang)) {
            conf.locale = new Locale(lang);
            res.updateConfiguration(conf, dm);
            // Restart the app from the main screen so the new locale is applied everywhere
            Intent refresh = new Intent(getActivity(), MainActivityLauncher.class);
            refresh.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // finish() on the current activity comes before startActivity, and the clear-task flag
            // removes the rest of the old task, so no screen keeps the previous locale's
            // resources.
            getActivity().finish();
            getActivity().startActivity(refresh);
        }
    }

    public static String[] getStringArray() {
        String[] s = {"English", "German ", "Hindi", "Indonesian", "Portugues", "Russian", "Spanish", "Thai"};
        return s;
    }

    /**
     * Parallel to getStringArray by index. The "system" entry at 0 is never used as a locale
     * because setLaunguage replaces it with the device default.
     */
    public static String[] getLangCode() {
        String[] s = {"system", "de", "hi", "in", "pt", "ru", "es", "th"};
        return s;
    }

    public static void setLaunguage(Context context, int which) {
        Resources res = context.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        // Example: which 3 selects getLangCode()[3], which is "in"; which 0 uses
        // Locale.getDefault() instead. A value outside 0..7 throws ArrayIndexOutOfBoundsException.
        // Unlike changeLang, this restarts no activity.
        conf.locale = new Locale(which == 0 ? Locale.getDefault().getLanguage() : getLangCode()[which]);
        res.updateConfiguration(conf, dm);

    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // False when there is no active network at all (null), or when one exists but is not
        // connected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }


}
