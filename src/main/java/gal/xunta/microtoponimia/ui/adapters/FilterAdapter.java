/*
 * Shows a checkable list of Tipoloxia entries, each row with an icon, a name and a checkbox, and
 * reports the checked states to a FilterPresenter. The adapter keeps its own copies of the values
 * and of their states, paired by index. Every checkbox change writes into mState and passes the
 * whole list to the presenter. A tap anywhere on the row toggles the checkbox, so it takes the
 * same path.
 */
package gal.xunta.microtoponimia.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import gal.xunta.microtoponimia.R;
import gal.xunta.microtoponimia.model.internal.Tipoloxia;
import gal.xunta.microtoponimia.model.network.response.TipoloxiaResponse;
import gal.xunta.microtoponimia.ui.presenters.FilterPresenter;

import java.util.ArrayList;
import java.util.List;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterItem> {

    ArrayList<Tipoloxia> mValues;
    ArrayList<Boolean> mState;
    FilterPresenter mapPresenter;


    /**
     * Copies both lists by position. mState must hold at least as many entries as mValues: extra
     * states are dropped, and too few make get throw.
     */
    public FilterAdapter(@NonNull List<Tipoloxia> mValues, @NonNull List<Boolean> mState, FilterPresenter mapPresenter) {

        this.mValues = new ArrayList<>();
        this.mState = new ArrayList<>();
        for(int i = 0; i < mValues.size(); i++){
            this.mValues.add(mValues.get(i));
            this.mState.add(mState.get(i));
        }
        this.mapPresenter = mapPresenter;
    }


    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Returns the adapter's own list, so the caller sees later checkbox changes through it.
     */
    public ArrayList<Boolean> getmState() {
        return mState;
    }

    public void setmState(ArrayList<Boolean> mState) {
        this.mState = mState;
    }

    @Override
    public void onBindViewHolder(@NonNull FilterItem holder, int position) {
        // The icon resource is chosen from the entry's id, always with the fixed status string
        // "VALIDADO".
        holder.mFilterIcon.setImageResource(TipoloxiaResponse.Parser.roundToponimo(mValues.get(position).getId(), "VALIDADO"));
        holder.mFilterText.setText(mValues.get(position).getNome());
        // Detach the listener of a recycled holder so it does not write into the previous position
        holder.mFilterCheck.setOnCheckedChangeListener(null);
        holder.mFilterCheck.setChecked(mState.get(position));

        // Routes row taps through the checkbox, so the change listener below handles them as well.
        holder.itemView.setOnClickListener(view -> {
            holder.mFilterCheck.setChecked(!holder.mFilterCheck.isChecked());
        });

        holder.mFilterCheck.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Stores the new state at the bound position and sends the full list, so the presenter
            // gets every filter's state, not just the one that changed.
            mState.set(position, isChecked);
            mapPresenter.setToponimoFilter(mState);
        });
    }

    @NonNull
    @Override
    public FilterItem onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View enterView = inflater.inflate(R.layout.filter_dialog_item, parent, false);
        return new FilterItem(enterView);
    }

    public static class FilterItem extends RecyclerView.ViewHolder{

        @BindView(R.id.filter_check)
        AppCompatCheckBox mFilterCheck;
        @BindView(R.id.filter_icon)
        ImageView mFilterIcon;
        @BindView(R.id.filter_text)
        TextView mFilterText;

        public FilterItem(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
