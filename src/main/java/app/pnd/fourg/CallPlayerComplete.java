/*
 * Shows the result of a speed test. A large native ad sits above the download and upload figures,
 * which come from the static DOWNLOAD and UPLOAD fields. One button closes the screen, the other
 * opens HistoryActivity and closes it, and closing the screen in any way requests a full-screen
 * ad.
 */
package app.pnd.fourg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.adshandler.AHandler;

import com.q4u.fourg.R;

public class CallPlayerComplete extends Activity{
     LinearLayout bannernativeads2;
     LinearLayout adsbanner;
     TextView recordingremoveads, recordingreplay;
    /**
     * These static fields start empty. They are read once in onCreate, so they must be set before
     * this activity starts, and later changes do not update an open screen.
     */
    public static String UPLOAD ="";
    public static String DOWNLOAD ="";
    private TextView tv1, tv2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.playcomplete);
        bannernativeads2 = (LinearLayout) findViewById(R.id.bannernativeads2);
        bannernativeads2.addView(new AHandler().showNativeLarge(this));


        recordingremoveads = (TextView) findViewById(R.id.playedremoveads);
        recordingreplay = (TextView) findViewById(R.id.playedreplay);


        recordingreplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        recordingremoveads.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Opens the history list and then finishes, so Back from history skips this
                // screen.
                Intent intent = new Intent(getApplicationContext(), HistoryActivity.class);
                startActivity(intent);

                finish();

            }


        });

        tv1 = findViewById(R.id.tv1);
        tv2 = findViewById(R.id.tv2);

        tv1.setText("Downloading Speed: "+DOWNLOAD);
        tv2.setText("Uplaoding Speed: "+UPLOAD);

    }

    @Override
    protected void onDestroy() {
        // The full-screen ad is requested before super.onDestroy, while this activity can still be
        // passed as the host.
        new AHandler().showFullAds(this, true);
        super.onDestroy();

    }
}
