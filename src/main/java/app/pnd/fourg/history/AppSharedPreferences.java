/*
 * Reads the address of the speed test server from the app's default shared preferences.
 */
package app.pnd.fourg.history;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.q4u.fourg.R;

/**
 * The speed test's settings: the address of the speed test server.
 */
public class AppSharedPreferences {

    public static final String KEY_SPEED_SERVER = "speed_server";

    private Context context;
    private SharedPreferences preferences;

    public AppSharedPreferences(Context context) {
        this.context = context;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public String getSpeedServer() {
        // Falls back to the speed_server string resource while the key has never been saved; the
        // context is kept for reading that resource.
        return preferences.getString(KEY_SPEED_SERVER, context.getString(R.string.speed_server));
    }
}
