/*
 * Shows a list of Contribucion items in a RecyclerView through AportesAdapter, with an empty
 * state, a count title and a popup menu that sorts the list by typology, name or send date. Data
 * arrives from outside through updateData, which stores the list, builds a fresh adapter with the
 * listener given to setListener, and switches between list and empty views; setListener therefore
 * has to be called before updateData for the adapter to get it. Sorting works on a copy of the
 * stored list and hands the result to the existing adapter. Views are bound in onCreateView, so
 * updateData and setTitle need the view to exist.
 */
package gal.xunta.microtoponimia.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import gal.xunta.microtoponimia.R;
import gal.xunta.microtoponimia.model.network.response.Contribucion;
import gal.xunta.microtoponimia.ui.activities.HomeActivity;
import gal.xunta.microtoponimia.ui.adapters.AportesAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FragmentBorrador extends BaseFragment implements PopupMenu.OnMenuItemClickListener {

    @BindView(R.id.emptu_text_contri)
    TextView mEmptyMessage;
    @BindView(R.id.background_contribution_empty)
    ConstraintLayout mBackground;
    @BindView(R.id.filter_contribution)
    ImageView mFilter;
    private Unbinder unbinder;
    AportesAdapter mAportesAdapter;
    /**
     * Passed only into adapters built later by updateData; changing it does not affect an adapter
     * that already exists.
     */
    private ProfileFragment.ItemListener mListener;
    @BindView(R.id.list_contribution)
    RecyclerView mContribution;
    @BindView(R.id.title_contribution)
    TextView mTitle;
    private PopupMenu mPopup;




    public FragmentBorrador() {
    }



    @androidx.annotation.Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup container, @androidx.annotation.Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.contribution_layout, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Built here because it needs the bound mFilter as its anchor; the same popup is reused on
        // every filter tap.
        mPopup = new PopupMenu(getContext(), mFilter);

        // Inflate menu
        mPopup.getMenuInflater().inflate(R.menu.profile_list_filter, mPopup.getMenu());

        return view;


    }


    @Override
    public void onResume() {
        super.onResume();
        // The toolbar search is hidden only when the host is a HomeActivity; other hosts are left
        // alone.
        if(getActivity()!=null && getActivity() instanceof HomeActivity)
            ((HomeActivity)getActivity()).showToolbarSearch(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }



    /**
     *
     * Variables and method for popup menu filters
     *
     */
    private int FILTER_STATE_ALFA = 0;
    /**
     * Each menu entry keeps its own toggle: 0 means the next tap sorts ascending, 1 means the next
     * tap sorts descending by the same key. The three toggles are independent.
     */
    private int FILTER_STATE_DATE = 0;
    /**
     * Same toggle scheme as above, for typology.
     */
    private int FILTER_STATE_TIPO = 0;
    /**
     * List last passed to updateData; sorting copies it and never reorders it in place.
     */
    private List<Contribucion> mContribucions;

    @Override
    public boolean onMenuItemClick(MenuItem item) {

        // Working copy; a null stored list yields an empty copy, which all the sorts below accept.
        ArrayList<Contribucion> filterContribution = new ArrayList<>();

        if (mContribucions != null)
            filterContribution.addAll(mContribucions);

        switch (item.getItemId()) {
            case R.id.filter_tipoloxia:

                // Filter by typology
                if (FILTER_STATE_TIPO == 0) {
                    // Lowercasing both sides makes the order case-insensitive; each item needs a
                    // non-null typology.
                    Collections.sort(filterContribution, (contribucion, t1) ->
                            contribucion.getTipoloxia().toLowerCase().compareTo(t1.getTipoloxia().toLowerCase()));
                    FILTER_STATE_TIPO = 1;
                } else {
                    Collections.sort(filterContribution, (contribucion, t1) ->
                            t1.getTipoloxia().toLowerCase().compareTo(contribucion.getTipoloxia().toLowerCase()));
                    FILTER_STATE_TIPO = 0;
                }
                break;


            case R.id.filter_alfa:
                // Filter by name
                if (FILTER_STATE_ALFA == 0) {
                    // Example: first tap on this entry sorts names A to Z and sets the toggle to
                    // 1, the next tap sorts Z to A and resets it to 0; taps on the other entries
                    // in between leave this toggle unchanged.
                    Collections.sort(filterContribution, (contribucion, t1) ->
                            contribucion.getNome().toLowerCase().compareTo(t1.getNome().toLowerCase()));
                    FILTER_STATE_ALFA = 1;
                } else {
                    Collections.sort(filterContribution, (contribucion, t1) ->
                            t1.getNome().toLowerCase().compareTo(contribucion.getNome().toLowerCase()));
                    FILTER_STATE_ALFA = 0;
                }
                break;


            case R.id.filter_date:
                // Filter by date
                if (FILTER_STATE_DATE == 0) {
                    // Uses the natural order of getData_envio's type, without lowercasing.
                    Collections.sort(filterContribution, (contribucion, t1) ->
                            contribucion.getData_envio().compareTo(t1.getData_envio()));
                    FILTER_STATE_DATE = 1;
                } else {
                    Collections.sort(filterContribution, (contribucion, t1) ->
                            t1.getData_envio().compareTo(contribucion.getData_envio()));
                    FILTER_STATE_DATE = 0;
                }
                break;

        }

        // The adapter is null only before any updateData call, when the stored list is also null
        // and the copy is empty; the list is then ordered by descending send date, and updateData
        // builds the adapter and shows the empty state.
        if (mAportesAdapter == null){
            Collections.sort(filterContribution, ((contribucion1, t1) -> {
                        return -contribucion1.getData_envio().compareTo(t1.getData_envio());
                    })
            );
            updateData(filterContribution);
        }
        else mAportesAdapter.updateData(filterContribution);

        // Returning false reports the menu click as not consumed.
        return false;
    }


    /**
     * Each call stores data as the new source for sorting and replaces the adapter instead of
     * updating it; stable ids are set before the adapter is attached. Empty data hides the title
     * and filter and shows the empty background with the no_hay_borradores text.
     */
    public void updateData(List<Contribucion> data) {

        this.mContribucions = data;
        mAportesAdapter= new AportesAdapter(data, getActivity(),mListener);
        mAportesAdapter.setHasStableIds(true);
        if(data.isEmpty()) {
            mEmptyMessage.setText(getString(R.string.no_hay_borradores));
            changeVisibility(View.GONE,View.VISIBLE);
        }
        else changeVisibility(View.VISIBLE,View.GONE);


        DividerItemDecoration verticalDecoration = new DividerItemDecoration(mContribution.getContext(),
                DividerItemDecoration.VERTICAL);
        // The divider is added only on the first call, so repeated updateData calls do not stack
        // dividers.
        if (mContribution.getItemDecorationCount() == 0)
            mContribution.addItemDecoration(verticalDecoration);

        // Declares that the RecyclerView's own size does not change with adapter contents.
        mContribution.setHasFixedSize(true);

        mContribution.setAdapter(mAportesAdapter);
        mAportesAdapter.notifyDataSetChanged();
    }

    /**
     * The first value applies to the title and filter icon and the second to the empty background;
     * callers pass opposite values so exactly one of the two states is visible.
     */
    private void changeVisibility(int visibility,int visibilityEmpty) {
        mTitle.setVisibility(visibility);
        mBackground.setVisibility(visibilityEmpty);
        mFilter.setVisibility(visibility);

    }

    @OnClick(R.id.filter_contribution)
    public void onViewClicked() {
        // Sets the listener on each tap before showing, so menu choices always reach
        // onMenuItemClick.
        mPopup.setOnMenuItemClickListener(this);
        mPopup.show();
    }

    public void setListener(ProfileFragment.ItemListener itemListener) {
        this.mListener=itemListener;
    }

    public void setTitle(int count) {

        // Example: with count 12 the title reads the total_contributions_title string, a space,
        // then 12.
        mTitle.setText(String.format("%s %d",
                getString(R.string.total_contributions_title),count));

    }


}
