package broadCastReceiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import Database.MyDataBaseContact;

import ellador.UserDetails;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PhoneCallReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private void call(String number) {
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, number);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE, number);
    }

    @Test
    public void ringingBlockedNumberWritesHistoryAndTriesToEndTheCall() {
        PhoneCallReceiver.listener = null;
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG);
        assertEquals(CallReceiver.class, shadowOf(app).getReceiversForIntent(
                new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)).get(0).getClass());
        MyDataBaseContact db = new MyDataBaseContact(app);
        db.Add_Contact(new UserDetails("Ann Lee", "5551234", "t"));

        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            call("+15551234");
            call("+15559999");
        } finally {
            System.setOut(out);
        }
        List<UserDetails> history = db.Get_Contacts_MatchedHistory("5551234");
        assertEquals(1, history.size());
        assertEquals("+15551234", history.get(0).getUser_Contact());
        assertTrue(history.get(0).getUserTimeStamp(),
                history.get(0).getUserTimeStamp().matches("\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d:\\d\\d (AM|PM)"));
        assertTrue(printed.toString().contains("PhoneCallReceiver.doWork.."));
        assertEquals(1, db.Get_Contacts_MatchedHistory("555").size());
    }
}
