/*
 * Wraps the app's default SharedPreferences with typed getters and setters for a few flags and
 * ints. One editor is created in the constructor and reused, and each setter writes one value and
 * commits synchronously. Instances built from any context in the app use the same default
 * preferences file. This is how ListRecent and CustomDialogBlock share the blocker flag.
 */
package ellador;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class MediaPreferences {

    private static final String dilled_calls = "dilledcalls";
    private static final String recived_calls = "recived";
    private static final String all_calls = "allcall";
    private static final String incoming = "incoming";
    private static final String outgoing = "outgoing";
    private static final String missed_call = "missedcall";
    private static final String unknown = "unknown";

    private SharedPreferences preferences;

    private static final String SELECTED_POSITION = "_selected_pos";

    private SharedPreferences.Editor editor;

    private Context context;

    public MediaPreferences(Context context) {
        setPreferences(PreferenceManager.getDefaultSharedPreferences(context));
        // This single editor is shared by all setters of the instance, so each commit also writes
        // anything else put on it and not yet committed.
        editor = getPreferences().edit();
        this.context = context;
    }

    private SharedPreferences getPreferences() {
        return preferences;
    }

    private void setPreferences(SharedPreferences preferences) {
        this.preferences = preferences;
    }


    public void setIncoming_Calls(boolean incom) {
        editor.putBoolean(incoming, incom);
        // commit blocks until the value is written, so a get right after a set sees the new value.
        editor.commit();
    }

    public boolean getIncoming_Calls() {
        // Unset boolean flags here read as false.
        return getPreferences().getBoolean(incoming, false);
    }


    public void setOutgoing_calls(boolean out) {
        editor.putBoolean(outgoing, out);
        editor.commit();
    }

    public boolean getOutgoing_calls() {
        return getPreferences().getBoolean(outgoing, false);
    }


    /**
     * Stored under the key "delete". When it is true, ListRecent treats its next row tap as a
     * block request.
     */
    public void setBlockerlist(boolean out) {
        editor.putBoolean("delete", out);
        editor.commit();
    }

    public boolean getblockerlist() {
        return getPreferences().getBoolean("delete", false);
    }

    public void setUnknown(boolean flag) {
        editor.putBoolean(unknown, flag);
        editor.commit();
    }

    public boolean getUnknown() {
        return getPreferences().getBoolean(unknown, false);
    }

    public void setAll_calls(int flag) {
        editor.putInt(all_calls, flag);
        editor.commit();
    }

    public void setDialogPosition(int pos) {
        editor.putInt(SELECTED_POSITION, pos);
        editor.commit();
    }

    public int getDialogPosition() {
        // Reads 0 when never set.
        return getPreferences().getInt(SELECTED_POSITION, 0);
    }


    public void setFirstTime(boolean flag) {
        editor.putBoolean("splash_pref", flag);
        editor.commit();
    }

    public boolean isFirsttime() {
        // Defaults to true, so every read before any setFirstTime call reports a first run.
        return getPreferences().getBoolean("splash_pref", true);
    }

}
