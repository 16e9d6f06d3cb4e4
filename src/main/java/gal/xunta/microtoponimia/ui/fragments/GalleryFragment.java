/*
 * Shows a list of images as a snapping horizontal preview that starts at a chosen index.
 * newInstance packs the image list and the starting index into arguments, onCreate reads them
 * back, and onCreateView builds the adapter and scrolls to the start item. While visible, the
 * fragment tints the host toolbar, its title and the activity background translucent.
 * onDestroyView restores them, and brings back the up arrow when the current fragment is a
 * ToponimoFragment. The options menu is emptied, and the adapter's callback removes this fragment
 * from the activity.
 */
package gal.xunta.microtoponimia.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import gal.xunta.microtoponimia.R;
import gal.xunta.microtoponimia.ui.adapters.ImageGalleryPreviewAdapter;
import gal.xunta.microtoponimia.util.SnapHelper;

import java.util.ArrayList;

import timber.log.Timber;

public class GalleryFragment extends BaseFragment {

    private static final String ARG_LIST = "image_source";
    private static final String ARG_ITEM = "image_picked";
    public ImageGalleryPreviewAdapter mAdapter;
    private ArrayList<String> mImageSource;
    private int mItemSelected;
    private MenuItem item;
    Unbinder unbinder;
    @BindView(R.id.gallery)
    RecyclerView mGallery;

    public static GalleryFragment newInstance(ArrayList<String> images, int itemSelected) {
        GalleryFragment fragment = new GalleryFragment();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(ARG_LIST, images);
        bundle.putInt(ARG_ITEM, itemSelected);
        fragment.setArguments(bundle);
        return fragment;
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, mImageSource stays null and the start index stays 0.
        if (getArguments() != null) {
            mImageSource = getArguments().getStringArrayList(ARG_LIST);
            mItemSelected = getArguments().getInt(ARG_ITEM);
        }
        setHasOptionsMenu(true);
        // The up arrow is hidden while the gallery shows.
        if(mActivity!= null && mActivity.getSupportActionBar()!= null)
        mActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gallery_layout, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Whenever the adapter invokes this callback, the fragment removes itself through the
        // activity's fragment manager, which triggers the cleanup in onDestroyView.
        mAdapter = new ImageGalleryPreviewAdapter(getContext(), mImageSource, mItemSelected,
                () -> {
                    if(getActivity()!= null && getActivity().getSupportFragmentManager()!= null)
                    getActivity()
                            .getSupportFragmentManager()
                            .beginTransaction()
                            .remove(GalleryFragment.this)
                            .commit();
        });
        mGallery.setAdapter(mAdapter);
        new SnapHelper().attachToRecyclerView(mGallery);
        mAdapter.notifyDataSetChanged();
        Timber.i("mItemSelected = %s", mItemSelected);
        // The cast assumes the layout gives the RecyclerView a LinearLayoutManager. For an index
        // of 3, item 3 is placed 200 pixels from the start edge, and then a plain scroll to the
        // same position is also requested.
        if(mGallery!= null && mGallery.getLayoutManager()!= null){
            ((LinearLayoutManager)mGallery.getLayoutManager()).
                    scrollToPositionWithOffset(mItemSelected, 200);
            mGallery.scrollToPosition(mItemSelected);
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // These translucent colours are undone in onDestroyView, so the two methods must change
        // the same views.
        mActivity.toolbar.setBackgroundColor(getResources().getColor(R.color.translucid_primary));
        mActivity.mToolbarTitle.setTextColor(getResources().getColor(R.color.translucid_white));
        mActivity.findViewById(R.id.base_activity_layout).setBackgroundColor(getResources().getColor(R.color.translucid_black));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mActivity.toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        mActivity.mToolbarTitle.setTextColor(getResources().getColor(R.color.white));
        mActivity.findViewById(R.id.base_activity_layout).setBackgroundColor(getResources().getColor(R.color.white));
        // The up arrow hidden in onCreate is restored only when the screen underneath is a
        // ToponimoFragment.
        if(mActivity.getCurrentFragment() instanceof ToponimoFragment){
            if(mActivity.getSupportActionBar() != null)
            mActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        unbinder.unbind();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Hiding the three items and then clearing the menu leaves the gallery with no action
        // items at all, including items added by other fragments.
        if (menu != null){
            if(menu.findItem(android.R.id.home)!= null)
            menu.findItem(android.R.id.home).setVisible(false);
            if(menu.findItem(R.id.share_toponimo)!= null)
            menu.findItem(R.id.share_toponimo).setVisible(false);
            if(menu.findItem(R.id.suggestion_change) != null)
            menu.findItem(R.id.suggestion_change).setVisible(false);
            menu.clear();
        }
    }

    public MenuItem getItem() {
        return item;
    }

    public void setItem(MenuItem item) {
        this.item = item;
    }

    public interface onClickGallery {
        void endGallery();
    }
}
