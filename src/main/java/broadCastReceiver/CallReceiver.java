package broadCastReceiver;

import android.content.Context;

import java.util.Date;

/**
 * The call blocker registered for the phone state broadcast: PhoneCallReceiver blocks the calls
 * of blocked numbers and writes their history; the call events themselves need no more.
 */
public class CallReceiver extends PhoneCallReceiver {

    @Override
    protected void onMissedCall(Context ctx, String number, Date start) {
    }

    @Override
    protected void onIncomingCallEnded(Context ctx, String number, Date start, Date end) {
    }

    @Override
    protected void onOutgoingCallEnded(Context ctx, String number, Date start, Date end) {
    }

    @Override
    protected void onOutgoingCallStarted(Context ctx, String number, Date start) {
    }

    @Override
    protected void onIncomingCallStarted(Context ctx, String number, Date start) {
    }

    @Override
    protected void onStealthCall(Context context) {
    }
}
