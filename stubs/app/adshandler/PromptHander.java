package app.adshandler;

import android.app.Activity;
import android.graphics.drawable.Drawable;

/**
 * Stand-in for the ad engine's rate prompt, which is not served: it does nothing.
 */
public class PromptHander {

    public void ratee(Activity activity, Drawable icon, boolean onExit) {
    }
}
