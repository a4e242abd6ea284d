/*
 * Wraps an AsyncTask and forwards its three phases to a listener: onPreExecute and onPostExecute
 * reach the listener on the UI thread, and doInBackground runs the listener's work on the worker
 * thread with the Context given at construction. The string result passes unchanged from the
 * background phase to onPostExecute.
 */
package velledor;

import android.content.Context;
import android.os.AsyncTask;

public class MyAsynchronousTask extends AsyncTask<String, Void, String> {
    private MyAsynchronousListner myAsynchronousListner;
    private Context mContext;

    public interface MyAsynchronousListner {
        void onPreExecute();
        String doInBackground(Context context, String... params);
        void onPostExecute(String map);
    }

    public MyAsynchronousTask(Context context,MyAsynchronousListner myAsynchronousListner) {
        this.myAsynchronousListner = myAsynchronousListner;
        mContext = context;
    }
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        myAsynchronousListner.onPreExecute();
    }
    @Override
    protected String doInBackground(String... params) {
        return myAsynchronousListner.doInBackground(mContext,params);
    }
    @Override
    protected void onPostExecute(String map) {
        super.onPostExecute(map);
        myAsynchronousListner.onPostExecute(map);
    }

}
