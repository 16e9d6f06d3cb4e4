/*
 * Inflates the about_content layout, binds its views through ButterKnife and then raises the Xunta
 * logo by giving it a bottom margin of 5% of the value returned by Util.getHeightInDp. The
 * Unbinder obtained in onCreateView is released in onDestroyView, so the bound fields are only
 * usable between those two callbacks.
 */
package gal.xunta.microtoponimia.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import gal.xunta.microtoponimia.R;
import gal.xunta.microtoponimia.util.Util;

public class AboutContentFragment extends Fragment {



    @BindView(R.id.about_text)
    TextView mAboutText;
    @BindView(R.id.logo_xunta)
    AppCompatImageView mLogoXunta;
    @BindView(R.id.real_academia_galega)
    AppCompatImageView mRealAcademiaGalega;
    @BindView(R.id.amtega_logo)
    AppCompatImageView mQuatanixLogo;
    Unbinder unbinder;


    /**
     * Fragments are recreated by the framework through a public no-argument constructor, so this
     * one must stay.
     */
    public AboutContentFragment(){

    }





    @androidx.annotation.Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup container, @androidx.annotation.Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.about_content, container, false);

        // Fills the @BindView fields from the inflated view; onViewCreated relies on mLogoXunta
        // already being set here.
        unbinder = ButterKnife.bind(this,view);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // Modify margins for xunta logo
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mLogoXunta.getLayoutParams();
        if (getActivity()!=null) {
            // Example: if Util.getHeightInDp returns 800, the margin is 800 * 0.05 = 40; the int
            // cast truncates, so 810 gives 40 rather than 40.5.
            int viewBottom = (int) (Util.getHeightInDp(getActivity()) * 0.05);
            params.setMargins(0, 0, 0, viewBottom);
            // Passing the params back via setLayoutParams makes the view apply the new margin.
            mLogoXunta.setLayoutParams(params);
        }

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields once the view is gone, so the fragment keeps no references
        // to a destroyed hierarchy.
        unbinder.unbind();
    }
}
