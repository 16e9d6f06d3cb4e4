/*
 * Lists toponym search results, copying the presenter's filtered list once in the constructor.
 * Each row shows name, typology name coloured by typology, parish and state, plus an icon chosen
 * by typology id and state. Row taps are throttled by a 500 ms window on the shared
 * MainApplication.lastTimeClicked, and by allowClick, which lets one tap through per adapter
 * instance.
 */
package gal.xunta.microtoponimia.ui.adapters;

import android.content.Context;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import gal.xunta.microtoponimia.MainApplication;
import gal.xunta.microtoponimia.R;
import gal.xunta.microtoponimia.model.network.response.TipoloxiaResponse;
import gal.xunta.microtoponimia.model.network.response.ToponimoPaxinadoResponse;
import gal.xunta.microtoponimia.model.network.response.ToponimoResponse;
import gal.xunta.microtoponimia.ui.contracts.HomeListContract;
import gal.xunta.microtoponimia.ui.fragments.HomeListFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SearchListAdapter extends RecyclerView.Adapter<SearchListAdapter.SearchListViewHolder> {

    private List<ToponimoResponse> mListaData = new ArrayList<ToponimoResponse>();
    ToponimoPaxinadoResponse mResponse;
    private HomeListContract.Presenter mPresenter;
    Context mContext;
    private HomeListFragment.SearchListItemListener mListener;

    private boolean allowClick = true;

    public SearchListAdapter(Context context, HomeListFragment.SearchListItemListener listener, HomeListContract.Presenter presenter) {
        mPresenter = presenter;

        if (mResponse != null) {
            Collections.sort(mPresenter.getFilteredToponimos(), (toponimo1, toponimo2) -> toponimo1.getSpelling().compareTo(toponimo2.getSpelling()));
        }

        mListaData.clear();
        // A snapshot: later changes to the presenter's list do not reach this adapter.
        mListaData.addAll(mPresenter.getFilteredToponimos());
        mContext = context;
        mListener = listener;
    }

    @Override
    public int getItemCount() {
        return mListaData.size();
    }

    @Override
    public void onBindViewHolder(@NonNull SearchListViewHolder holder, int position) {
        ToponimoResponse toponimoResponse = mListaData.get(position);

        holder.itemView.setOnClickListener(view -> {
            // Taps within 500 ms of the last recorded click anywhere are ignored, e.g. a tap at
            // 10,000 ms followed by one at 10,300 ms; elapsedRealtime is used because it does not
            // jump when the wall clock changes.
            if (SystemClock.elapsedRealtime() - MainApplication.lastTimeClicked < 500) return;
            MainApplication.lastTimeClicked = SystemClock.elapsedRealtime();

            // After the first accepted tap this is false, and nothing in this file sets it back,
            // so later taps on any row do nothing.
            if (allowClick) {
                mListener.onClickToponimo(toponimoResponse);
                allowClick = false;
            }
        });

        holder.bindData(toponimoResponse);
    }

    @NonNull
    @Override
    public SearchListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates the search item row; attachToRoot is false because the RecyclerView attaches
        // it.
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.toponimo_search_item, parent, false);
        return new SearchListViewHolder(view);
    }

    public class SearchListViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.toponimo_icon)
        ImageView toponimoIcon;
        @BindView(R.id.toponimo_name)
        TextView toponimoName;
        @BindView(R.id.toponimo_date)
        TextView toponimoDate;
        @BindView(R.id.toponimo_tag)
        TextView toponimoTag;
        @BindView(R.id.toponimo_details)
        ConstraintLayout toponimoDetails;
        @BindView(R.id.toponimo_address)
        TextView toponimoAddress;

        public SearchListViewHolder(@NonNull View itemView) {
            super(itemView);
            // Fills the @BindView fields through the matching ViewBinding class.
            ButterKnife.bind(this, itemView);
        }

        public void bindData(ToponimoResponse toponimoResponse) {
            toponimoName.setText(toponimoResponse.getSpelling());
            // The typology name goes in toponimoDate, and its colour comes from the typology id;
            // getTipoloxia and its id must be non-null.
            toponimoDate.setText(toponimoResponse.getTipoloxia().getNome());
            toponimoDate.setTextColor(mContext.getResources().getColor(TipoloxiaResponse.Parser.colorToponimo(toponimoResponse.getTipoloxia().getId().intValue())));
            toponimoAddress.setText(toponimoResponse.getParroquia());
            toponimoTag.setText(toponimoResponse.getEstado());
            // A null state is turned into an empty string only for icon selection; the tag text is
            // set from the raw value.
            String state=toponimoResponse.getEstado()!=null ? toponimoResponse.getEstado():"";
            int value = toponimoResponse.getTipoloxia().getId().intValue();
            // The icon depends on both typology id and state, so the same typology can show
            // different icons.
            toponimoIcon.setImageDrawable(mContext.getResources().getDrawable(TipoloxiaResponse.Parser.roundToponimo(value,state)));
        }
    }
}
