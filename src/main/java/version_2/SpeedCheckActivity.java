/*
 * Runs a three-step speed test against the configured server and records the result. The start
 * button hands the server address to a MyAsynchronousTask with this activity as its listener. The
 * listener methods disable the button, then time a ping, a download and a 1,048,576-byte upload,
 * passed between steps as one comma-separated string. On success they put the values in
 * CallPlayerComplete's static fields, save them with SpeedTestDBAdapter and start
 * CallPlayerComplete.
 */
package version_2;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import app.pnd.fourg.CallPlayerComplete;
import app.pnd.fourg.history.AppSharedPreferences;

import com.database.SpeedTestDBAdapter;
import com.q4u.fourg.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

import velledor.MyAsynchronousTask;

/**
 * The speed test: measures ping, download and upload against the speed test server, saves the
 * result and opens the result screen.
 */
public class SpeedCheckActivity extends AppCompatActivity implements MyAsynchronousTask.MyAsynchronousListner {

    private static final int UPLOAD_BYTES = 1024 * 1024;
    private Button startButton;
    private TextView status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.speed_check);
        startButton = (Button) findViewById(R.id.start_test);
        status = (TextView) findViewById(R.id.speed_status);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MyAsynchronousTask(SpeedCheckActivity.this, SpeedCheckActivity.this)
                        .execute(new AppSharedPreferences(SpeedCheckActivity.this).getSpeedServer());
            }
        });
    }

    @Override
    public void onPreExecute() {
        // The button stays disabled until onPostExecute, so a second test cannot start while one
        // is running.
        startButton.setEnabled(false);
        status.setText(R.string.speed_testing);
    }

    /**
     * Returns "ping,download,upload" (milliseconds, then Mbps), or null when the server fails.
     */
    @Override
    public String doInBackground(Context context, String... params) {
        String server = params[0];
        try {
            long start = System.nanoTime();
            transfer(server + "/ping", 0);
            // Ping is the time of the whole request, connection included, so 42,000,000 ns becomes
            // 42 ms.
            long ping = (System.nanoTime() - start) / 1000000;

            start = System.nanoTime();
            long downloaded = transfer(server + "/download", 0);
            // Download speed uses the bytes actually read, whatever size the server sends.
            String download = mbps(downloaded, System.nanoTime() - start);

            start = System.nanoTime();
            transfer(server + "/upload", UPLOAD_BYTES);
            String upload = mbps(UPLOAD_BYTES, System.nanoTime() - start);
            return ping + "," + download + "," + upload;
        } catch (IOException e) {
            // Any I/O failure, including a timeout or a non-200 response, ends the whole test with
            // null, so partial results are never reported.
            return null;
        }
    }

    @Override
    public void onPostExecute(String result) {
        startButton.setEnabled(true);
        status.setText("");
        // null is doInBackground's failure signal; the button has already been re-enabled above.
        if (result == null) {
            Toast.makeText(this, R.string.speed_server_down, Toast.LENGTH_LONG).show();
            return;
        }
        String[] values = result.split(",");
        // The " Mbps" strings go into CallPlayerComplete's static fields before that screen
        // starts, and the same strings are saved to the database.
        CallPlayerComplete.DOWNLOAD = values[1] + " Mbps";
        CallPlayerComplete.UPLOAD = values[2] + " Mbps";
        // hh together with a gives 12-hour time with an AM/PM marker.
        String dateTime = new SimpleDateFormat("dd/MM/yyyy hh:mm a").format(new Date());
        new SpeedTestDBAdapter(this).addSpeedTest(values[0] + " ms", CallPlayerComplete.DOWNLOAD,
                CallPlayerComplete.UPLOAD, dateTime, connectionType());
        startActivity(new Intent(this, CallPlayerComplete.class));
    }

    /**
     * Sends the given number of bytes (a POST when there are any) and returns the bytes read back.
     */
    private long transfer(String url, int sendBytes) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(15000);
        try {
            if (sendBytes > 0) {
                connection.setDoOutput(true);
                // Fixed-length streaming sends the body without buffering it, and exactly
                // sendBytes bytes must be written.
                connection.setFixedLengthStreamingMode(sendBytes);
                OutputStream out = connection.getOutputStream();
                byte[] chunk = new byte[8192];
                // The last write is shortened when sendBytes is not a multiple of 8192. 1,048,576
                // bytes divide evenly into 128 writes.
                for (int sent = 0; sent < sendBytes; sent += chunk.length) {
                    out.write(chunk, 0, Math.min(chunk.length, sendBytes - sent));
                }
                out.close();
            }
            // getResponseCode also completes the request, and any status other than 200 becomes an
            // IOException.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            byte[] buffer = new byte[8192];
            long total = 0;
            for (int n; (n = in.read(buffer)) != -1; ) {
                total += n;
            }
            in.close();
            return total;
        } finally {
            // This runs both on success and on every exception, so each step releases its
            // connection.
            connection.disconnect();
        }
    }

    private static String mbps(long bytes, long nanos) {
        // Bytes × 8 × 1000 / nanoseconds gives megabits per second, so 1,048,576 bytes in
        // 2,000,000,000 ns gives "4.19". Math.max keeps a zero duration from dividing by zero.
        return String.format("%.2f", bytes * 8 * 1000.0 / Math.max(nanos, 1));
    }

    private String connectionType() {
        NetworkInfo info = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // Returns "None" when there is no active network, otherwise the platform's type name, such
        // as WIFI or MOBILE.
        return info == null ? "None" : info.getTypeName();
    }
}
