package app.adshandler;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import app.serviceprovider.Utils;

/**
 * Stand-in for the ad engine's rate prompt, which is not served: it opens this app's store page.
 */
public class PromptHander {

    public void ratee(Activity activity, Drawable icon, boolean onExit) {
        new Utils().rateUs(activity);
    }
}
