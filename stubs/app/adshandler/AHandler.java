package app.adshandler;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad engine, which is not served. Banner and native-ad calls return an empty
 * view that the caller can add; about-us opens the app's own AboutActivity; full-screen ads, the
 * billing page and the background launch do nothing.
 */
public class AHandler {

    public void v2CallOnBGLaunch(Activity activity) {
    }

    public void showFullAds(Activity activity, boolean onExit) {
    }

    public void openBillingPage(Activity activity) {
    }

    public void showAboutUs(Activity activity) {
        activity.startActivity(new Intent().setClassName(activity, "app.pnd.fourg.AboutActivity"));
    }

    public View getBannerHeader(Activity activity) {
        return new LinearLayout(activity);
    }

    public View showNativeLarge(Activity activity) {
        return new LinearLayout(activity);
    }

    public View showNativeMedium(Activity activity) {
        return new LinearLayout(activity);
    }
}
