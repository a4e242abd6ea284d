package app.pnd.fourg;

import android.content.Context;

/**
 * Data access for the settings screen.
 */
public class DataHandler {

    private Context context;

    public DataHandler(Context context) {
        this.context = context;
    }
}
