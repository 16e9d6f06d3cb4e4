/*
 * About screen that shows AboutAdapter's pages in a ViewPager with a TabLayout tied to it. The
 * host activity, reached through mActivity from BaseFragment, gets the up arrow and the about
 * title while this fragment lives, has its toolbar search hidden on each resume, and has its
 * earlier title restored in onDestroy. When the view is torn down, any SettingsFragment among the
 * activity's fragments gets its language_key made selectable again before the views are unbound.
 */
package gal.xunta.microtoponimia.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;

import gal.xunta.microtoponimia.R;
import gal.xunta.microtoponimia.ui.activities.HomeActivity;
import gal.xunta.microtoponimia.ui.adapters.AboutAdapter;

public class AboutFragment extends BaseFragment {
    @BindView(R.id.about_content)
    ViewPager mAboutContent;
    @BindView(R.id.about_tabs)
    TabLayout mAboutTabs;
    Unbinder unbinder;



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Display home button with <-
        ActionBar actionBar = mActivity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Registers this fragment for options-menu callbacks, such as selection of the home item.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set each time the view is created; recoverToolbarTitle in onDestroy puts back the
        // previous title.
        mActivity.setmToolbarTitle(getResources().getString(R.string.about_title));

        View view = inflater.inflate(R.layout.new_about, container, false);
        unbinder = ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The child fragment manager ties the page fragments to this fragment's lifecycle instead
        // of the activity's.
        AboutAdapter adapter = new AboutAdapter(getChildFragmentManager(),getContext());

        // TabLayout stays linked to the pager, so tabs are built from the adapter once it is set
        // on the next line.
        mAboutTabs.setupWithViewPager(mAboutContent);
        mAboutContent.setAdapter(adapter);


    }

    @Override
    public void onResume() {
        super.onResume();
        // The host is cast to HomeActivity, so this fragment must be shown inside that activity.
        if(getActivity()!=null)
         ((HomeActivity)getActivity()).showToolbarSearch(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Scans every fragment the activity reports and, for each SettingsFragment found, sets its
        // language_key selectable.
        for(Fragment myFragment :mActivity.getFragments() ){
            if (myFragment instanceof SettingsFragment) {
                    ((SettingsFragment) myFragment).language_key.setSelectable(true);
            }
        }

        // Unbinding comes last because the loop above does not use the bound views.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mActivity.recoverToolbarTitle();
    }
}
