/*
 * Backs a two-page pager: page 0 lists sent contributions and page 1 lists drafts. setAportes
 * stores the full list and calls notifyDataSetChanged, which makes the pager call getItemPosition
 * for each live fragment. getItemPosition is where each page gets its filtered and sorted list and
 * the count for its title. getItem only creates the fragments and passes the listener. Because
 * filtering copies mContribucions, setAportes needs to have run before the pager asks for
 * positions.
 */
package gal.xunta.microtoponimia.ui.adapters;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import gal.xunta.microtoponimia.R;
import gal.xunta.microtoponimia.model.network.response.Contribucion;
import gal.xunta.microtoponimia.ui.fragments.FragmentBorrador;
import gal.xunta.microtoponimia.ui.fragments.FragmentContribucion;
import gal.xunta.microtoponimia.ui.fragments.ProfileFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class ProfileAdapter extends FragmentPagerAdapter {
    private List<Contribucion> mContribucions;
    private static String TAG = " PROFILE ADAPTER";
    private ProfileFragment.ItemListener mListener;
    private Context mContext;

    public ProfileAdapter(@NonNull FragmentManager fm, ProfileFragment.ItemListener listener, Context context) {
        super(fm);
        mListener = listener;
        mContext = context;
    }

    @Override
    public int getCount() {
        // The page count is fixed at two, matching the two cases in getItem and getPageTitle.
        return 2;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        Log.d(TAG, "getItemPosition: "+object.toString());
        List<Contribucion> contribucions;
        if (object instanceof FragmentContribucion) {

            contribucions = filterData(mContribucions);
            ((FragmentContribucion) object).updateData(contribucions);
            ((FragmentContribucion) object).setTitle(contribucions.size());
        } else if (object instanceof FragmentBorrador) {

            contribucions = filterBorrador(mContribucions);
            ((FragmentBorrador) object).updateData(contribucions);
            ((FragmentBorrador) object).setTitle(contribucions.size());
        }
        // The default result keeps the existing fragments, so they are updated in place rather
        // than recreated.
        return super.getItemPosition(object);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return mContext.getString(R.string.viewpager_title_contributions);
            case 1:
                return mContext.getString(R.string.viewpager_title_draft);
            default:
                // Any position outside the two pages gets an empty title.
                return "";
        }
    }

    private List<Contribucion> filterData(List<Contribucion> contribucions) {
        List<Contribucion> aportes = new ArrayList<>(contribucions);
        for (Iterator<Contribucion> it = aportes.iterator(); it.hasNext(); ) {
            Contribucion aporte = it.next();
            // The contributions page leaves out drafts and "NON VALIDADO" entries; getEstado must
            // not be null here.
            if (aporte.getEstado().equals("BORRADOR") || aporte.getEstado().equals("NON VALIDADO")) {
                it.remove();
            }
        }

        // Sorts newest first by getData_envio, counting a missing date as 0 so it goes last, e.g.
        // 300, null and 500 become 500, 300, null.
        Collections.sort(aportes, (contribucion1, contribucion2) -> {
            long d1 = 0;
            long d2 = 0;

            if (contribucion1 != null && contribucion1.getData_envio() != null) {
                d1 = contribucion1.getData_envio();
            }
            if (contribucion2 != null && contribucion2.getData_envio() != null) {
                d2 = contribucion2.getData_envio();
            }
            if (d2 < d1) {
                return -1;
            } else if (d2 == d1) {
                return 0;
            } else return 1;
        });
        return aportes;
    }

    private List<Contribucion> filterBorrador(List<Contribucion> contribucions) {
        List<Contribucion> aportes = new ArrayList<>(contribucions);
        for (Iterator<Contribucion> it = aportes.iterator(); it.hasNext(); ) {
            Contribucion aporte = it.next();
            // Only entries whose state is exactly "BORRADOR" stay on the drafts page.
            if (!aporte.getEstado().equals("BORRADOR")) {
                it.remove();
            }
        }
        // Same newest-first order as the contributions page.
        Collections.sort(aportes, (contribucion1, contribucion2) -> {
            long d1 = 0;
            long d2 = 0;

            if (contribucion1 != null && contribucion1.getData_envio() != null) {
                d1 = contribucion1.getData_envio();
            }
            if (contribucion2 != null && contribucion2.getData_envio() != null) {
                d2 = contribucion2.getData_envio();
            }
            if (d2 < d1) {
                return -1;
            } else if (d2 == d1) {
                return 0;
            } else return 1;
        });

        return aportes;
    }

    @Override
    public Fragment getItem(int position) {
        // Stays null for any position other than 0 or 1.
        Fragment fragment = null;

        // Contribuciones Fragment
        if (position == 0) {
            fragment = new FragmentContribucion();
            ((FragmentContribucion) fragment).setListener(mListener);
        } else if (position == 1) {
            fragment = new FragmentBorrador();
            ((FragmentBorrador) fragment).setListener(mListener);
        }
        return fragment;
    }

    public void setAportes(List<Contribucion> contribucions) {
        mContribucions = contribucions;
        notifyDataSetChanged();
    }
}
