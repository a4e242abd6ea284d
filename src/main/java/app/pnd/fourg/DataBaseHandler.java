package app.pnd.fourg;

import android.content.Context;

/**
 * Database access for the settings screen.
 */
public class DataBaseHandler {

    private Context context;

    public DataBaseHandler(Context context) {
        this.context = context;
    }
}
