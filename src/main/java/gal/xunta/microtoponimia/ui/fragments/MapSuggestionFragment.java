package gal.xunta.microtoponimia.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import gal.xunta.microtoponimia.R;

/**
 * Full-screen map for choosing a suggested toponym's new position: the position is whatever lies
 * under the centre pin. Accepting hands the camera back to SuggestionFragment.moveMap and closes;
 * leaving before that goes through HomeActivity's exit dialog.
 */
public class MapSuggestionFragment extends BaseFragment {

    /**
     * Set once the position has been accepted, so back closes without asking.
     */
    public boolean end = false;
    private GoogleMap mMap;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.map_suggestion_layout, container, false);
        // Arguments written by SuggestionFragment.generateBundle: the camera of its preview map.
        LatLng position = new LatLng(getArguments().getDouble("Toponimo_latitude"),
                getArguments().getDouble("Toponimo_longitude"));
        float zoom = (float) getArguments().getDouble("Toponimo_zoom");
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map_suggestion_map);
        mapFragment.getMapAsync(googleMap -> {
            mMap = googleMap;
            mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position, zoom));
        });
        view.findViewById(R.id.map_suggestion_accept).setOnClickListener(v -> accept());
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        mActivity.setmToolbarTitle(getArguments().getString("Toponimo_name"));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mActivity.recoverToolbarTitle();
    }

    private void accept() {
        if (mMap == null) {
            return;
        }
        end = true;
        for (Fragment fragment : mActivity.getFragments()) {
            if (fragment instanceof SuggestionFragment) {
                ((SuggestionFragment) fragment).moveMap(mMap.getCameraPosition());
            }
        }
        mActivity.onBackPressed();
    }
}
