/*
 * Starts the launcher, then carries out at most one action named by the MapperUtils.keyValue
 * extra, and finishes so it does not stay on the back stack.
 */
package velledor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.adshandler.AHandler;
import app.fcm.MapperUtils;
import app.pnd.fourg.MainActivityLauncher;
import app.serviceprovider.Utils;

/**
 * Opens the launcher and acts on the action that MapperActivity hands on under
 * MapperUtils.keyValue: feedback, rate, share or remove ads.
 */
public class SplashActivityV3 extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The launcher is started before any action, so a missing or unknown value still ends on
        // the launcher.
        startActivity(new Intent(this, MainActivityLauncher.class));
        String value = getIntent().getStringExtra(MapperUtils.keyValue);
        if (value != null) {
            // Matching ignores case. A value that matches none of the four does nothing beyond
            // starting the launcher.
            if (value.equalsIgnoreCase(MapperUtils.gcmFeedbackApp)) {
                new Utils().sendFeedback(this);
            } else if (value.equalsIgnoreCase(MapperUtils.gcmRateApp)) {
                new Utils().rateUs(this);
            } else if (value.equalsIgnoreCase(MapperUtils.gcmShareApp)) {
                new Utils().shareUrl(this);
            } else if (value.equalsIgnoreCase(MapperUtils.gcmRemoveAds)) {
                new AHandler().openBillingPage(this);
            }
        }
        finish();
    }
}
