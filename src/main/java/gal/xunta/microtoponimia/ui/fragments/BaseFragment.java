package gal.xunta.microtoponimia.ui.fragments;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import gal.xunta.microtoponimia.ui.activities.HomeActivity;

/**
 * Base of the app's fragments. It keeps the hosting HomeActivity in mActivity from onAttach on, so
 * subclasses can use it before their own onCreate. Fragments hosted by another activity (the
 * sign-up screen lives in MainActivity) get a null mActivity.
 */
public class BaseFragment extends Fragment {

    protected HomeActivity mActivity;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof HomeActivity) {
            mActivity = (HomeActivity) context;
        }
    }
}
