/*
 * Typed wrapper over the app's default SharedPreferences, giving each stored setting its own
 * getter and setter pair. The constructor fetches the preferences and one Editor, which every
 * setter reuses: it puts a single value and commits at once, so a getter called afterwards sees
 * the new value. Getters return a fixed default when the key was never written, mostly 0 for
 * timestamps and counters and true for feature switches.
 */
package app.pnd.fourg;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class BatteryPreference {

    private Context context;
    /**
     * One editor for the object's lifetime; since each setter commits immediately, no pending
     * change is carried over into the next setter.
     */
    private SharedPreferences.Editor editor;
    private SharedPreferences preferences;

    private static final String KEY_BATTERY = "_battery";
    private static final String KEY_RAM = "_ram";
    private static final String KEY_STORAGE = "_storage";
    private static final String KEY_CACHE = "_cache";
    private static final String KEY_JUNK = "_junk";
    private static final String KEY_IMAGE = "image";
    private static final String KEY_NAME = "me";
    private static final String KEY_SPLASH = "splash";
    private static final String KEY_LANG = "Language";
    private static final String KEY_SPINNER = "spinner";
    private static final String KEY_TEMP = "_temp";
    private static final String KEY_IMAGEDUPLICATE = "_image";
    private static final String KEY_STARTTIME = "_start_time_";
    private static final String KEY_ENDTIME = "_end_time_";
    private static final String KEY_DND = "_dnd_";
    private static final String KEY_LOW_ALERT = "low_alert";
    private static final String KEY_FULL_ALERT = "full_alert";
    private static final String KEY_BATT_DRAIN = "bat_drain";
    private static final String KEY_HIGH_JUNK = "high_junk";
    private static final String KEY_HIGH_MEM = "high_mem";
    private static final String KEY_HIGH_CACHE = "high_cache";
    private static final String KEY_IMG_DUP_ALERT = "img_dup_alert";
    private static final String KEY_NEW_APP_ALERT = "new_app_alert";

    /**
     * The stored key string is "misssmsValue" even though the constant is named for the
     * enable-service setting; reading and writing it through this constant keeps the two in step.
     */
    private static final String KEY_ENABLESERVICE = "misssmsValue";
    private static final String CACHE_KEY = "cache";

    private static final String IMAGEDUPICATE_KEY = "image_duplicate";
    private static final String JUNK_KEY = "junk";
    private static final String TEMP_KEY = "temp";
    private static final String BATTERY_KEY = "battery";
    private static final String RAM_KEY = "ram";
    private static final String STORAGE_KEY = "storage";

    /**
     * Uses PreferenceManager's default file for the given context, so every instance, whatever
     * screen creates it, reads and writes the same store.
     */
    public BatteryPreference(Context con) {
        context = con;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = preferences.edit();
    }

    public long getLastExitTime() {
        // Returns 0 until setLastTimeStamp has written this key; the getter and setter must keep
        // using the same literal key.
        return preferences.getLong("_exitTime_", 0);
    }

    public void setLastTimeStamp(long value) {
        editor.putLong("_exitTime_", value);
        // commit() writes synchronously and returns a boolean that is ignored here, so a failed
        // write goes unnoticed.
        editor.commit();
    }

    public void setenableService(boolean value) {
        editor.putBoolean(KEY_ENABLESERVICE, value);
        editor.commit();
    }

    public boolean getenableService() {
        // Defaults to true, so the service counts as enabled until the setting is explicitly
        // turned off.
        boolean value = preferences.getBoolean(KEY_ENABLESERVICE, true);
        return value;
    }

    public long getLastRamExitTime() {
        return preferences.getLong("_exit_ram_Time_", 0);
    }

    public void setLastRamTimeStamp(long value) {
        editor.putLong("_exit_ram_Time_", value);
        editor.commit();
    }

    public long getLastCPUExitTime() {
        return preferences.getLong("_exit_cpu_Time_", 0);
    }

    public void setLastCPUTimeStamp(long value) {
        editor.putLong("_exit_cpu_Time_", value);
        editor.commit();
    }

    public void setCreateShort(boolean value) {
        editor.putBoolean("IS_ICON_CREATED", value);
        editor.commit();
    }

    public boolean getCreateShort() {
        // Defaults to true when never written, so a fresh install reports the shortcut as already
        // created.
        boolean value = preferences.getBoolean("IS_ICON_CREATED", true);
        return value;
    }

    public void saveLocal(String value) {
        editor.putString(KEY_LANG, value);
        editor.commit();
    }

    public String loadLocale() {
        // Stored as a plain string; "English" is returned until saveLocal has run once.
        String value = preferences.getString(KEY_LANG, "English");
        return value;
    }

    public void setPosition(int value) {
        editor.putInt(KEY_SPINNER, value);
        editor.commit();
    }

    public int getPosition() {
        // Spinner index defaulting to 0, the first entry; callers must keep it within their
        // spinner's item count.
        int value = preferences.getInt(KEY_SPINNER, 0);
        return value;
    }

    public long getLastBatteryTime() {
        // Each of these last-run timestamps lives under its own plain key and reads 0 until its
        // setter has run; reading one of these keys with a getter of another type would make
        // SharedPreferences throw ClassCastException.
        return preferences.getLong(BATTERY_KEY, 0);
    }

    public void setLastBatteryTime(long value) {
        editor.putLong(BATTERY_KEY, value);
        editor.commit();
    }

    public long getLastRAMTime() {
        return preferences.getLong(RAM_KEY, 0);
    }

    public void setLastRAMTime(long value) {
        editor.putLong(RAM_KEY, value);
        editor.commit();
    }

    public long getLastStorageTime() {
        return preferences.getLong(STORAGE_KEY, 0);
    }

    public void setLastStorageTime(long value) {
        editor.putLong(STORAGE_KEY, value);
        editor.commit();
    }

    public long getLastCacheTime() {
        return preferences.getLong(CACHE_KEY, 0);
    }

    public void setLastCacheTime(long value) {
        editor.putLong(CACHE_KEY, value);
        editor.commit();
    }

    public long getLastJunkTime() {
        return preferences.getLong(JUNK_KEY, 0);
    }

    public void setLastJunkTime(long value) {
        editor.putLong(JUNK_KEY, value);
        editor.commit();
    }

    public long getLastTempTime() {
        return preferences.getLong(TEMP_KEY, 0);
    }

    public void setLastTempTime(long value) {
        editor.putLong(TEMP_KEY, value);
        editor.commit();
    }

    public long getLastImageDupTime() {
        return preferences.getLong(IMAGEDUPICATE_KEY, 0);
    }

    public void setLastImageDupTime(long value) {
        editor.putLong(IMAGEDUPICATE_KEY, value);
        editor.commit();
    }

    public boolean getsplashScreen() {
        // Unlike the alert switches, the splash and image flags default to false.
        return preferences.getBoolean(KEY_SPLASH, false);
    }

    public void setsplashScreen(boolean value) {
        editor.putBoolean(KEY_SPLASH, value);
        editor.commit();
    }

    public boolean getFacebookImage() {
        return preferences.getBoolean(KEY_IMAGE, false);
    }

    public void setFacebookImage(boolean value) {
        editor.putBoolean(KEY_IMAGE, value);
        editor.commit();
    }

    public String getFacebookName() {
        return preferences.getString(KEY_NAME, "Me");
    }

    public void setFacebookName(String value) {
        editor.putString(KEY_NAME, value);
        editor.commit();
    }

    public void setStartTime(String value) {
        editor.putString(KEY_STARTTIME, value);
        editor.commit();
    }

    public String getStartTime() {
        // Times are kept as strings in hour:minute form; when nothing is stored the window runs
        // from "22:00" to the next morning's "08:00".
        String value = preferences.getString(KEY_STARTTIME, "22:00");
        return value;
    }

    public void setEndTime(String value) {
        editor.putString(KEY_ENDTIME, value);
        editor.commit();
    }

    public String getEndTime() {
        String value = preferences.getString(KEY_ENDTIME, "08:00");
        return value;
    }

    public void setDNDService(boolean value) {
        editor.putBoolean(KEY_DND, value);
        editor.commit();
    }

    public boolean getDNDService() {
        // The DND flag and the alert switches below all default to true, so every alert counts as
        // on until the user turns it off.
        boolean value = preferences.getBoolean(KEY_DND, true);
        return value;
    }

    public void setLowPowerSwitch(boolean value) {
        editor.putBoolean(KEY_LOW_ALERT, value);
        editor.commit();
    }

    public boolean getLowPowerSwitch() {
        boolean value = preferences.getBoolean(KEY_LOW_ALERT, true);
        return value;
    }

    public void setBatteryChargeSwitch(boolean value) {
        editor.putBoolean(KEY_FULL_ALERT, value);
        editor.commit();
    }

    public boolean getBatteryChargeSwitch() {
        boolean value = preferences.getBoolean(KEY_FULL_ALERT, true);
        return value;
    }

    public void setBatteryDrainSwitch(boolean value) {
        editor.putBoolean(KEY_BATT_DRAIN, value);
        editor.commit();
    }

    public boolean getBatteryDrainSwitch() {
        boolean value = preferences.getBoolean(KEY_BATT_DRAIN, true);
        return value;
    }

    public void setHighJunkSwitch(boolean value) {
        editor.putBoolean(KEY_HIGH_JUNK, value);
        editor.commit();
    }

    public boolean getHighJunkSwitch() {
        boolean value = preferences.getBoolean(KEY_HIGH_JUNK, true);
        return value;
    }

    public void setHighMemSwitch(boolean value) {
        editor.putBoolean(KEY_HIGH_MEM, value);
        editor.commit();
    }

    public boolean getHighMemSwitch() {
        boolean value = preferences.getBoolean(KEY_HIGH_MEM, true);
        return value;
    }

    public void setHighCacheSwitch(boolean value) {
        editor.putBoolean(KEY_HIGH_CACHE, value);
        editor.commit();
    }

    public boolean getHighCacheSwitch() {
        boolean value = preferences.getBoolean(KEY_HIGH_CACHE, true);
        return value;
    }

    public void setImageDupSwitch(boolean value) {
        editor.putBoolean(KEY_IMG_DUP_ALERT, value);
        editor.commit();
    }

    public boolean getImageDupSwitch() {
        boolean value = preferences.getBoolean(KEY_IMG_DUP_ALERT, true);
        return value;
    }

    public void setNewAppSwitch(boolean value) {
        editor.putBoolean(KEY_NEW_APP_ALERT, value);
        editor.commit();
    }

    public boolean getNewAppSwitch() {
        boolean value = preferences.getBoolean(KEY_NEW_APP_ALERT, true);
        return value;
    }


    public long getLastFloatTime() {
        // Uses its own key, separate from the "_exitTime_" key behind getLastExitTime, so the two
        // timestamps never overwrite each other.
        return preferences.getLong("home_exitTime_", 0);
    }

    public void setLastFloatTime(long value) {
        editor.putLong("home_exitTime_", value);
        editor.commit();
    }


    public int getLaunchCounter(){
        // Starts at 0; the class only stores the value, so any counting up is done by the caller
        // reading it, adding to it and writing it back.
        return preferences.getInt("_launch_count",0);
    }

    public void setLaunchCounter(int value){
        editor.putInt("_launch_count",value);
        editor.commit();
    }

    // saves the user's camp response
    public void setCampResponse(String s) {
        editor.putString("_camp_resp", s);
        editor.commit();
    }

    public void setTestingMode(boolean value) {
        editor.putBoolean("testing_mode", value);
        editor.commit();
    }

    public boolean getTestingMode() {
        // Defaults to true, so testing mode counts as on until setTestingMode(false) is stored.
        boolean value = preferences.getBoolean("testing_mode", true);
        return value;
    }
    // saves the store response
    public void setStoreResponse(String s) {
        // Kept under its own key, "_store_resp", apart from the camp response; the value is stored
        // as given and not parsed here.
        editor.putString("_store_resp", s);
        editor.commit();
    }
}
