/*
 * Feeds a two-page pager: position 0 gets HomeFragment and every other position gets MeFragment.
 * Both fragments are created once in the constructor, and getItem hands back those same instances.
 */
package app.pnd.fourg;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import app.adshandler.AHandler;

public class ViewPagerAdapter extends FragmentStatePagerAdapter {

    private HomeFragment  homeFragment;
    private MeFragment meFragment;
    public ViewPagerAdapter(FragmentManager fragmentManager) {

        super(fragmentManager);

        homeFragment = new HomeFragment();
        meFragment = new MeFragment();


    }

    @Override
    public android.support.v4.app.Fragment getItem(int position) {

        if (position == 0)
            return homeFragment;
        else
            return meFragment;
    }

    AHandler aHandler = new AHandler();
    @Override
    public int getCount() {
        // The count is fixed at 2, matching the two branches of getItem.
        return 2;
    }
}
