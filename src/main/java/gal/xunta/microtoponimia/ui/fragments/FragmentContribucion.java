/*
 * Shows the user's contributions in a RecyclerView, with an empty-state panel when there are none
 * and a popup menu that re-sorts them. The host passes the list to updateData, which stores it and
 * rebuilds the adapter through InitAdapter. InitAdapter hands the adapter whatever itemListener is
 * set at that moment, so setListener has to be called before updateData. Tapping the filter icon
 * opens the popup, and each choice sorts a copy of the stored list and hands it to the adapter.
 * View fields exist only between onCreateView and onDestroyView, so setTitle and updateData need
 * the view to be created.
 */
package gal.xunta.microtoponimia.ui.fragments;

import android.annotation.SuppressLint;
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
import java.util.Locale;

public class FragmentContribucion extends BaseFragment implements PopupMenu.OnMenuItemClickListener {

    @BindView(R.id.background_contribution_empty)
    ConstraintLayout mBackground;
    @BindView(R.id.emptu_text_contri)
    TextView mEmptuTextContri;
    @BindView(R.id.filter_contribution)
    ImageView mFilter;
    @BindView(R.id.list_contribution)
    RecyclerView mListContribution;
    @BindView(R.id.title_contribution)
    TextView mTitle;

    private Unbinder unbinder;

    AportesAdapter mAportesAdapter;
    ProfileFragment.ItemListener itemListener;

    private PopupMenu mPopup;

    private List<Contribucion> mContribucions;

    /**
     * The three flags toggle between 0 and 1 independently, and 0 means the next pick of that
     * criterion sorts ascending. Sorting by one criterion leaves the other flags unchanged.
     */
    private int FILTER_STATE_ALFA = 0;
    private int FILTER_STATE_DATE = 0;
    private int FILTER_STATE_TIPO = 0;


    @SuppressLint("ValidFragment")
    public FragmentContribucion() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.contribution_layout, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The popup is anchored to the filter icon, so it is created after binding, and the same
        // instance is reused for every click.
        mPopup = new PopupMenu(getContext(), mFilter);
        mPopup.getMenuInflater().inflate(R.menu.profile_list_filter, mPopup.getMenu());
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            if (getActivity() instanceof HomeActivity) {
                ((HomeActivity) getActivity()).showToolbarSearch(false);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.unbinder.unbind();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Sorting a copy keeps mContribucions in the order it was received, and a null stored list
        // gives an empty list here.
        List<Contribucion> list = new ArrayList<>();
        if (this.mContribucions != null) {
            list.addAll(this.mContribucions);
        }
        // Each filter sorts ascending on first selection and descending on the next one
        switch (item.getItemId()) {
            case R.id.filter_alfa:
                if (FILTER_STATE_ALFA == 0) {
                    // Lower-casing both names makes the order case-insensitive: "apple" comes
                    // before "Banana", whereas a plain compareTo would put "Banana" first.
                    Collections.sort(list, (contribucion, t1) -> contribucion.getNome().toLowerCase().compareTo(t1.getNome().toLowerCase()));
                    FILTER_STATE_ALFA = 1;
                } else {
                    Collections.sort(list, (contribucion, t1) -> t1.getNome().toLowerCase().compareTo(contribucion.getNome().toLowerCase()));
                    FILTER_STATE_ALFA = 0;
                }
                break;
            case R.id.filter_date:
                if (FILTER_STATE_DATE == 0) {
                    Collections.sort(list, (contribucion, t1) -> contribucion.getData_envio().compareTo(t1.getData_envio()));
                    FILTER_STATE_DATE = 1;
                } else {
                    Collections.sort(list, (contribucion, t1) -> t1.getData_envio().compareTo(contribucion.getData_envio()));
                    FILTER_STATE_DATE = 0;
                }
                break;
            case R.id.filter_tipoloxia:
                if (FILTER_STATE_TIPO == 0) {
                    Collections.sort(list, (contribucion, t1) -> contribucion.getTipoloxia().toLowerCase().compareTo(t1.getTipoloxia().toLowerCase()));
                    FILTER_STATE_TIPO = 1;
                } else {
                    Collections.sort(list, (contribucion, t1) -> t1.getTipoloxia().toLowerCase().compareTo(contribucion.getTipoloxia().toLowerCase()));
                    FILTER_STATE_TIPO = 0;
                }
                break;
        }

        // When no adapter exists yet, the sorted copy is re-sorted with the negated date
        // comparison, which puts the newest first, before the first adapter is built.
        if (mAportesAdapter == null) {
            Collections.sort(list, (contribucion, t1) -> -contribucion.getData_envio().compareTo(t1.getData_envio()));
            InitAdapter(list);
        } else {
            this.mAportesAdapter.updateData(list);
        }
        // Returning false reports the click to the PopupMenu as not handled.
        return false;
    }


    /**
     * Each call replaces the adapter with a new one built from the given list and toggles the
     * empty state. setHasStableIds must run before setAdapter, because RecyclerView throws if
     * stable IDs change while the adapter has registered observers.
     */
    private void InitAdapter(List<Contribucion> list) {
        mAportesAdapter = new AportesAdapter(list, getContext(), itemListener);
        mAportesAdapter.setHasStableIds(true);
        if (list.isEmpty()) {
            mEmptuTextContri.setText(getString(R.string.no_hay_contribuciones));
            // Hides the filter icon and title and shows the empty-state panel with its message.
            changeVisibility(View.GONE, View.VISIBLE);
        } else {
            changeVisibility(View.VISIBLE, View.GONE);
        }

        DividerItemDecoration divider = new DividerItemDecoration(
                mListContribution.getContext(), DividerItemDecoration.VERTICAL);

        // The guard stops repeated InitAdapter calls from stacking one extra divider per call.
        if (mListContribution.getItemDecorationCount() == 0)
            mListContribution.addItemDecoration(divider);
        mListContribution.setHasFixedSize(true);
        mListContribution.setAdapter(mAportesAdapter);
        mAportesAdapter.notifyDataSetChanged();
    }

    /**
     * showView applies to the filter icon and title, and hideView applies to the empty panel, so
     * callers always pass opposite values.
     */
    private void changeVisibility(int showView, int hideView) {
        mBackground.setVisibility(hideView);
        mFilter.setVisibility(showView);
        mTitle.setVisibility(showView);
    }

    @OnClick(R.id.filter_contribution)
    public void onViewClicked() {
        mPopup.setOnMenuItemClickListener(this);
        mPopup.show();
    }

    public void setListener(ProfileFragment.ItemListener itemListener) {
        this.itemListener = itemListener;
    }

    public void setTitle(int total) {
        // With a total of 12, the title reads as the localized prefix, a space, and "12", with the
        // digits formatted for the default locale.
        mTitle.setText(String.format(Locale.getDefault(), "%s %d", getString(R.string.total_contributions_title), total));
    }

    /**
     * The list is kept as given, and the sort flags survive the rebuild, so the next menu pick
     * continues the current toggle.
     */
    public void updateData(List<Contribucion> data) {
        this.mContribucions = data;
        InitAdapter(data);
    }
}
