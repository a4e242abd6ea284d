package app.server.v2;

import android.content.Context;

/**
 * Stand-in for the billing service, which is not served: the user has never paid.
 */
public class Slave {

    public static boolean hasPurchased(Context context) {
        return false;
    }
}
