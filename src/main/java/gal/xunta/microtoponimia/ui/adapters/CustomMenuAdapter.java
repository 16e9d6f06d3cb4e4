/*
 * Fills a two-row suggestion menu for a place record: row 0 offers to modify the record and row 1
 * to report that it does not exist. A tap calls the matching presenter method and then closes the
 * dialog passed in through setAlertDialog, if one was set before the tap.
 */
package gal.xunta.microtoponimia.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import gal.xunta.microtoponimia.R;
import gal.xunta.microtoponimia.model.network.response.FichaToponimoResponse;
import gal.xunta.microtoponimia.ui.contracts.MarkerSelectedContract;

public class CustomMenuAdapter extends RecyclerView.Adapter<CustomMenuAdapter.SuggestionItem> {

    /**
     * The dialog that hosts this list. It may stay null, in which case taps reach only the
     * presenter.
     */
    private AlertDialog mShow;

    private final MarkerSelectedContract.Presenter mPresenter;
    private final FichaToponimoResponse  mToponimoDetails;


    public CustomMenuAdapter(MarkerSelectedContract.Presenter presenter, FichaToponimoResponse toponimoDetails) {
        mPresenter = presenter;
        mToponimoDetails = toponimoDetails;
    }

    @NonNull
    @Override
    public SuggestionItem onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new SuggestionItem(inflater.inflate(R.layout.suggestion_dialog_item, parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull SuggestionItem holder, final int position) {
        // Every position other than 0 gets the delete icon, title and subtitle; with two rows,
        // that is position 1.
        holder.mSuggestionItemLogo.setImageResource(position == 0 ? R.drawable.ic_baseline_edit_24px: R.drawable.ic_baseline_location_off_24);
        holder.mSuggestionItemTitle.setText(position == 0 ? R.string.suggestion_modify: R.string.suggestion_delete);
        holder.mSuggestionItemSubtitle.setText(position == 0 ? R.string.suggestion_modify_subtitle: R.string.suggestion_delete_subtitle);
        holder.itemView.setOnClickListener(v -> {
            if(position == 0) {
                mPresenter.setSuggestion();
            } else {
                // The delete choice passes the record's id, so the details object given to the
                // constructor must be non-null when this row is tapped.
                mPresenter.toponimoDoesNotExist(mToponimoDetails.getId());
            }
            if(mShow != null) {
                mShow.dismiss();
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count is fixed at two, one row for each branch of the click handler.
        return 2;
    }

    public void setAlertDialog(AlertDialog dialog) {
        mShow = dialog;
    }

    public static class SuggestionItem extends RecyclerView.ViewHolder {

        @BindView(R.id.suggestion_item_logo)
        AppCompatImageView mSuggestionItemLogo;

        @BindView(R.id.suggestion_item_title)
        TextView mSuggestionItemTitle;

        @BindView(R.id.suggestion_item_subtitle)
        TextView mSuggestionItemSubtitle;

        SuggestionItem(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
