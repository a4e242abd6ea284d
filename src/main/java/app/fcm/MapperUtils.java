/*
 * String constants shared between whoever builds a routing intent and MapperActivity, which reads
 * the extra named by keyValue and matches its value against the others.
 */
package app.fcm;

public class MapperUtils {
    /**
     * Name of the intent extra that carries the routing key; every other field here is a possible
     * value for that extra.
     */
    public static String keyValue ="value";
    public static String gcmMoreApp = "gcm_moreapp";
    public static String gcmRateApp = "gcm_rateapp";
    public static String gcmRemoveAds = "gcm_removeads";
    public static String gcmShareApp = "gcm_shareapp";
    public static String gcmFeedbackApp = "gcm_feedback";
    public static String gcmAppLaunch = "gcm_applaunch";


    /**
     * Values are matched with equalsIgnoreCase, so two constants differing only in letter case
     * would route to whichever branch MapperActivity tests first.
     */
    public static String LAUNCH_SPLASH ="_splash_launch";
    public static String KEY_PHONE ="phonedetails";
    public static String KEY_SIM ="simdetails";
    public static String KEY_WIFI ="wifidetails";
    public static String KEY_BLUETOOTH ="blutoothdetails";
    public static String INTERNET_SPEED ="internetspeed";
    public static String CALLBLOCKER="callblocker";

    public static String MOBILE_NUMBER_TRACKER="mobile_tracker";


}
