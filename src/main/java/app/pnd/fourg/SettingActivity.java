/*
 * Shows the settings layout and places ToolFragment in its container.
 */
package app.pnd.fourg;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.q4u.fourg.R;

/**
 * Hosts the settings page, ToolFragment.
 */
public class SettingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_activity);
        // On recreation the fragment manager restores ToolFragment by itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new ToolFragment()).commit();
        }
    }
}
