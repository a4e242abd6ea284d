/*
 * Checks that an incoming call from a blocked number is ended and written to call history, while a
 * different number is left alone. A custom TelecomManager shadow counts endCall, the block list
 * screen is built to capture its permission request, and call delivers the phone state broadcast
 * before driving one ringing call through the telephony shadow.
 */
package broadCastReceiver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;

import Database.MyDataBaseContact;

import ellador.BlockListView;
import ellador.UserDetails;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowTelecomManager;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PhoneCallReceiverTest {

    /** Counts the calls that the app ends; Robolectric's own shadow records none. */
    @Implements(TelecomManager.class)
    public static class CountingTelecomManager extends ShadowTelecomManager {
        /**
         * Reset at the start of the test, so only the calls of this test are counted.
         */
        static int ended;

        @Implementation
        @Override
        public boolean endCall() {
            // Returning true reports the call as ended without doing anything else.
            ended++;
            return true;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    private void call(String number) {
        // The broadcast and idle come first, so the receiver has handled it before the call states
        // change; ringing followed by idle makes one complete incoming call from the given number.
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, number);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE, number);
    }

    @Test
    @Config(shadows = CountingTelecomManager.class)
    public void ringingBlockedNumberWritesHistoryAndEndsTheCall() {
        // Cleared so that no listener left in this static field carries into this test.
        PhoneCallReceiver.listener = null;
        CountingTelecomManager.ended = 0;
        String[] needed = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG,
                Manifest.permission.ANSWER_PHONE_CALLS};
        ShadowActivity.PermissionsRequest request = shadowOf(
                Robolectric.buildActivity(BlockListView.class).setup().get()).getLastRequestedPermission();
        // The three permissions must be asked in exactly this order.
        assertArrayEquals(needed, request.requestedPermissions);
        shadowOf(app).grantPermissions(needed);
        assertEquals(CallReceiver.class, shadowOf(app).getReceiversForIntent(
                new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)).get(0).getClass());
        MyDataBaseContact db = new MyDataBaseContact(app);
        db.Add_Contact(new UserDetails("Ann Lee", "5551234", "t"));

        // The stored number "5551234" has no country prefix, yet "+15551234" must match it while
        // "+15559999" must not, so exactly one call is ended.
        call("+15551234");
        call("+15559999");
        assertEquals(1, CountingTelecomManager.ended);
        List<UserDetails> history = db.Get_Contacts_MatchedHistory("5551234");
        assertEquals(1, history.size());
        assertEquals("+15551234", history.get(0).getUser_Contact());
        // Checks only the form: two-digit day, month, hour, minute and second, a four-digit year
        // and AM or PM; the value itself is the failure message.
        assertTrue(history.get(0).getUserTimeStamp(),
                history.get(0).getUserTimeStamp().matches("\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d:\\d\\d (AM|PM)"));
        // A three-digit fragment still finds only one entry, so the second, unblocked call left no
        // history.
        assertEquals(1, db.Get_Contacts_MatchedHistory("555").size());
    }
}
