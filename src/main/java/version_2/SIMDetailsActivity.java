/*
 * Lists SIM and network values from TelephonyManager using PhoneDetailActivity.rowList. The
 * numeric SIM state and phone type are turned into words through name().
 */
package version_2;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;

/**
 * SIM details: the SIM's and the network's values from TelephonyManager, read at run time with
 * calls that need no permission, one label/value row each.
 */
public class SIMDetailsActivity extends AppCompatActivity {

    /**
     * The indexes follow TelephonyManager's constants, so SIM_STATE_READY, which is 5, picks
     * "Ready". The order must not change.
     */
    private static final String[] SIM_STATES = {"Unknown", "Absent", "PIN Required", "PUK Required",
            "Network Locked", "Ready", "Not Ready", "Permanently Disabled", "Card IO Error", "Card Restricted"};
    /**
     * The same rule applies here: PHONE_TYPE_GSM, which is 1, picks "GSM".
     */
    private static final String[] PHONE_TYPES = {"None", "GSM", "CDMA", "SIP"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TelephonyManager telephony = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        setContentView(PhoneDetailActivity.rowList(this, new String[][]{
                {"SIM State:", name(SIM_STATES, telephony.getSimState())},
                {"SIM Operator Name:", telephony.getSimOperatorName()},
                {"SIM Operator Code:", telephony.getSimOperator()},
                {"SIM Country:", telephony.getSimCountryIso()},
                {"Network Operator Name:", telephony.getNetworkOperatorName()},
                {"Network Country:", telephony.getNetworkCountryIso()},
                {"Phone Type:", name(PHONE_TYPES, telephony.getPhoneType())}}));
    }

    private static String name(String[] names, int value) {
        // A value outside the array prints as its number, so a state of 12 shows "12" instead of
        // throwing.
        return value >= 0 && value < names.length ? names[value] : String.valueOf(value);
    }
}
