/*
 * Shows an About screen with a toolbar, the installed version name and tappable rows. onCreate
 * sets up the toolbar, looks up this package's version and then calls init, which attaches a click
 * listener to each row. Each listener opens a web page or store page through an ACTION_VIEW
 * intent, or hands feedback to Utils.
 */
package app.pnd.fourg;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.serviceprovider.Utils;

import com.q4u.fourg.R;

public class AboutActivity extends AppCompatActivity {

    private RelativeLayout checkforupdate, feedback, visitWebsite, moreapps, likeOnFB;
    /**
     * Target addresses for the Facebook, website and more-apps rows; each is parsed into a Uri
     * only when its row is tapped.
     */
    String fbURL = "https://www.facebook.com/example-page/",companyURL = "http://company.example",moreAppURL = "https://play.google.com/store/apps/developer?id=ExampleDeveloper";
    private TextView versionText;
    private RelativeLayout rv_layoutfeedback, rv_layoutupdate, rv_layoutvisitwebsite, rv_layoutotherapps;
    private RelativeLayout rv_layoutlikefacebook;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_activity);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(getResources().getString(R.string.about));
        toolbar.setTitleTextColor(getResources().getColor(R.color.deep_white));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        PackageInfo pInfo = null;
        try {
            // Flags 0 asks for basic package information only, which is enough for versionName.
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String version = pInfo.versionName;

        versionText = (TextView) findViewById(R.id.versionName);
        // Shown as the localized "version" string, a space, then the versionName, for example
        // "Version 2.1" when versionName is "2.1".
        versionText.setText(getResources().getString(R.string.version) + " " + version);

        init();
    }

    /**
     * Must run after setContentView, because every findViewById here looks up views in the
     * about_activity layout.
     */
    private void init() {

        checkforupdate = (RelativeLayout) findViewById(R.id.checkForUpdate);
        feedback = (RelativeLayout) findViewById(R.id.feedback);
        visitWebsite = (RelativeLayout) findViewById(R.id.website);
        likeOnFB = (RelativeLayout) findViewById(R.id.likeonfb);
        moreapps = (RelativeLayout) findViewById(R.id.moreappplaystore);

        checkforupdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the store listing address from this app's own package name, so the row
                // always points at the installed app's page.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
            }
        });

        feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Utils().sendFeedback(AboutActivity.this);
            }
        });

        visitWebsite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VisitWebsite(AboutActivity.this);
            }
        });

        likeOnFB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                facebookLike(AboutActivity.this);
            }
        });

        moreapps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreApps(AboutActivity.this);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Closes the screen on the toolbar up arrow; the call still falls through to super so
        // other menu items keep their default handling.
        if (item.getItemId() == android.R.id.home) {

            finish();

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens the Facebook page through whatever app handles ACTION_VIEW for that address; if
     * starting it throws, a second intent opens the Facebook home page instead.
     */
    private void facebookLike(Context context) {
        try {
            Intent ifb = new Intent(Intent.ACTION_VIEW);

            Uri  act_fb = Uri.parse(fbURL);
            ifb.setData(Uri.parse(fbURL));
            context.startActivity(ifb);
        } catch (Exception ef) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.facebook.com")));
        }
    }

    /**
     * Any exception while starting the browser intent, such as no app able to handle ACTION_VIEW,
     * is swallowed, so a tap can do nothing visible.
     */
    private void VisitWebsite(Context context) {
        try {
            Intent iURL = new Intent(Intent.ACTION_VIEW);
            Uri companyHome = Uri.parse(companyURL);
            iURL.setData(Uri.parse(companyURL));
            context.startActivity(iURL);
        } catch (Exception ed) {

        }
    }

    /**
     * Same pattern as VisitWebsite with the developer's store page; a failure to start the intent
     * is silently ignored.
     */
    private void moreApps(Context context) {
        try {
            Intent imore = new Intent(Intent.ACTION_VIEW);
            Uri companyHome = Uri.parse(moreAppURL);
            imore.setData(Uri.parse(moreAppURL));
            context.startActivity(imore);
        } catch (Exception ed) {

        }

    }

}
