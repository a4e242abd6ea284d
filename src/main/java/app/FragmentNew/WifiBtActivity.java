package app.FragmentNew;

import android.support.v7.app.AppCompatActivity;

/**
 * A screen of the app whose content is not part of this project.
 */
public class WifiBtActivity extends AppCompatActivity {
}
