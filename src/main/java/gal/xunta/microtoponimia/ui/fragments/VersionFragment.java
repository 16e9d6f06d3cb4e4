/*
 * Shows the app's version page, with the text filled from the version_text string and
 * BuildConfig.VERSION_NAME.
 */
package gal.xunta.microtoponimia.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import gal.xunta.microtoponimia.BuildConfig;
import gal.xunta.microtoponimia.R;

/**
 * Version page of the about screen.
 */
public class VersionFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; attaching here would add it twice.
        View view = inflater.inflate(R.layout.version_layout, container, false);
        ((TextView) view.findViewById(R.id.version_text))
                .setText(getString(R.string.version_text, BuildConfig.VERSION_NAME));
        return view;
    }
}
