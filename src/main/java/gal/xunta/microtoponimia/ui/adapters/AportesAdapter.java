/*
 * Shows a user's contributions as list rows and forwards row taps to the profile screen's
 * listener. onCreateViewHolder inflates a row, and the ViewHolder fills in the name, the
 * municipality and parish, a formatted sending date and a category icon. onBindViewHolder attaches
 * a click handler that separates drafts from sent contributions. The adapter keeps the list passed
 * to the constructor rather than a copy, and updateData clears and refills that same list in
 * place, so the caller's list changes too.
 */
package gal.xunta.microtoponimia.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import gal.xunta.microtoponimia.R;
import gal.xunta.microtoponimia.model.network.response.Contribucion;
import gal.xunta.microtoponimia.model.network.response.TipoloxiaResponse;
import gal.xunta.microtoponimia.ui.fragments.ProfileFragment;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class AportesAdapter extends RecyclerView.Adapter<AportesAdapter.ViewHolder> {

    private List<Contribucion> mData;

    private Context mContext;
    /**
     * The click handler calls this directly, so it must be non-null by the time a row is tapped.
     */
    ProfileFragment.ItemListener itemListener;


    public AportesAdapter(List<Contribucion> data, Context context, ProfileFragment.ItemListener itemListener) {
        this.mData = data;
        this.mContext = context;
        this.itemListener = itemListener;
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.bindData(mData.get(position));
        // The handler reads mData again at tap time using the bound position, so it sees the
        // list's current contents. It does nothing unless the item, its state and its sending date
        // are all present.
        holder.itemView.setOnClickListener(v -> {
            if (mData != null && mData.get(position) != null && mData.get(position).getEstado() != null && mData.get(position).getData_envio() != null) {
                // Only the exact state "BORRADOR" goes to onClickBorrador; any other state goes to
                // onclickContribucion, and both calls receive the id and the sending date.
                if (mData.get(position).getEstado().equals("BORRADOR")) {
                    itemListener.onClickBorrador(mData.get(position).getId(), mData.get(position).getData_envio());
                } else {
                    itemListener.onclickContribucion(mData.get(position).getId(), mData.get(position).getData_envio());
                }
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(mContext, LayoutInflater.from(parent.getContext())
                .inflate(R.layout.toponimo_search_item, parent, false));
    }

    @Override
    public int getItemCount() {
        return mData != null ? mData.size() : 0;
    }

    /**
     * Clears the existing list, or creates one if there is none, refills it from data and redraws
     * every row. A null argument makes addAll throw.
     */
    public void updateData(List<Contribucion> data) {
        if (mData != null)
            mData.clear();
        else
            mData = new ArrayList<>();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a recycled holder is only reused for the same
        // position.
        return position;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.toponimo_date)
        TextView toponimoDate;

        @BindView(R.id.toponimo_name)
        TextView toponimoName;

        @BindView(R.id.toponimo_address)
        TextView toponimoAddress;

        @BindView(R.id.toponimo_icon)
        ImageView toponimoIcon;

        @BindView(R.id.toponimo_tag)
        TextView toponimoTag;

        private Context mContext;
        /**
         * Day of month, short month name and four-digit year, followed by a trailing space in the
         * output.
         */
        private final String DATE_PATTERN = "dd MMM yyyy ";


        public ViewHolder(Context context, View view) {
            super(view);
            mContext = context;
            ButterKnife.bind(this, view);
        }

        public void bindData(Contribucion contribucion) {
            if (contribucion != null) {
                // Joins municipality and parish with ", "; a null part appears as the text "null".
                toponimoAddress.setText(contribucion.getConcello() + ", " + contribucion.getParroquia());
                toponimoDate.setText(setDate(contribucion.getData_envio()));
                toponimoName.setText(contribucion.getNome());
                // The icon is set only when the contribution has a category; otherwise the view
                // keeps whatever it showed before.
                if (contribucion.getTipoloxia() != null) {
                    // A missing state is passed on as an empty string, so the icon lookup always
                    // receives a non-null state.
                    toponimoIcon.setImageDrawable(mContext.getResources().getDrawable(TipoloxiaResponse.Parser.roundToponimoClave(contribucion.getTipoloxia(), contribucion.getEstado() != null ? contribucion.getEstado() : "")));
                }
            }
        }

        /**
         * Formats epoch milliseconds in the default time zone, using the device locale for month
         * names; in Joda-Time a null value means the current time.
         */
        public String setDate(Long data) {
            DateTime dateTime = new DateTime(data);
            DateTimeFormatter dateTimeFormatter = DateTimeFormat.forPattern(DATE_PATTERN);
            dateTimeFormatter = dateTimeFormatter.withLocale(mContext.getResources().getConfiguration().locale);
            return dateTime.toString(dateTimeFormatter);
        }
    }
}
