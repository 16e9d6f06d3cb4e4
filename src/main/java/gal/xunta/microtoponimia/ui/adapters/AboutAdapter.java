/*
 * Supplies the three tabs of the about pager. getCount fixes the count at three, getPageTitle
 * gives each tab a localized title from string resources, and getItem builds a new fragment for
 * each position: 0 is the about content, 1 is contact and 2 is version.
 */
package gal.xunta.microtoponimia.ui.adapters;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import gal.xunta.microtoponimia.R;
import gal.xunta.microtoponimia.ui.fragments.AboutContentFragment;
import gal.xunta.microtoponimia.ui.fragments.ContactoFragment;
import gal.xunta.microtoponimia.ui.fragments.VersionFragment;

public class AboutAdapter extends FragmentPagerAdapter {

    private Context mContext;

    public AboutAdapter(FragmentManager fm, Context context) {
        super(fm);
        mContext = context;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return mContext.getString(R.string.about_tab_item1);
            case 1:
                return mContext.getString(R.string.about_tab_item2);
            case 2:
                return mContext.getString(R.string.about_tab_item3);
        }
        // Any position outside 0 to 2 gets the literal title "Error" instead of a resource string.
        return "Error";
    }

    @Override
    public Fragment getItem(int position) {
        // Every position other than 0 and 2, including out-of-range ones, falls through to the
        // contact fragment.
        return position == 0 ? new AboutContentFragment() : position == 2 ? new VersionFragment() : new ContactoFragment();
    }

    @Override
    public int getCount() {
        return 3;
    }
}
