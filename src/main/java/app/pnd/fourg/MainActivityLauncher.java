/*
 * Applies the saved language, shows a two-page pager with tabs, and opens the settings screen on
 * top when started with the open_setting extra.
 */
package app.pnd.fourg;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.q4u.fourg.R;

/**
 * The launcher: a pager with the home page and the More page, in the language saved last.
 */
public class MainActivityLauncher extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs before setContentView so the layout and tab titles are inflated in the saved
        // language.
        MeFragment.setLaunguage(this, new BatteryPreference(this).getPosition());
        setContentView(R.layout.activity_main);

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager()));
        TabLayout tabs = (TabLayout) findViewById(R.id.tabs);
        tabs.setupWithViewPager(viewPager);
        // Titles are set after setupWithViewPager has created the tabs from the adapter. Indexes 0
        // and 1 assume exactly two pages.
        tabs.getTabAt(0).setText(R.string.home);
        tabs.getTabAt(1).setText(R.string.more);

        if (getIntent().getBooleanExtra("open_setting", false)) {
            startActivity(new Intent(this, SettingActivity.class));
        }
    }
}
