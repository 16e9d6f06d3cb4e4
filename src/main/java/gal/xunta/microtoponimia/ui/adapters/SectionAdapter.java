/*
 * Presents a base RecyclerView adapter with header rows inserted before chosen base positions.
 * setSections sorts the headers and records the displayed row each one will occupy once earlier
 * headers are counted. The two translation methods move between base and displayed positions by
 * counting the headers before a position. Every view-type, creation, binding and id call goes
 * either to the header code or to the base adapter with the translated position. An observer on
 * the base adapter forwards its changes and hides every row, headers included, while the base
 * adapter is empty.
 */
package gal.xunta.microtoponimia.ui.adapters;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;

/**
 * Wraps a base adapter and inserts section header rows at the given positions.
 */
@SuppressWarnings("unchecked")
public class SectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Must differ from every view type the base adapter returns, because getItemViewType uses it
     * to route rows to the header code.
     */
    public static final int SECTION_TYPE = 10;

    private final Context mContext;
    private LayoutInflater mLayoutInflater;
    private RecyclerView.Adapter mBaseAdapter;
    /**
     * Headers are keyed by their displayed position. SparseArray keeps its keys sorted, so valueAt
     * walks the headers from top to bottom.
     */
    private SparseArray<Section> mSections = new SparseArray<>();

    private int mSectionResourceId;
    private int mTextResourceId;

    /**
     * False while the base adapter has no items; getItemCount then reports zero rows.
     */
    private boolean mValid = true;

    public SectionAdapter(Context context, int sectionResourceId, int textResourceId, RecyclerView.Adapter baseAdapter) {
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mSectionResourceId = sectionResourceId;
        mTextResourceId = textResourceId;
        mBaseAdapter = baseAdapter;
        mContext = context;

        // The RecyclerView observes only this wrapper, so base-adapter changes must be relayed
        // through it. Each callback recomputes mValid first, so the count seen after the
        // notification is current.
        mBaseAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                mValid = mBaseAdapter.getItemCount() > 0;
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                mValid = mBaseAdapter.getItemCount() > 0;
                // The range is given in base positions; headers inside it are rebound too.
                int start = positionToSectionedPosition(positionStart);
                notifyItemRangeChanged(start, positionToSectionedPosition(positionStart + itemCount - 1) - start + 1);
            }

            // Headers keep the base positions they were set with, so an insert or removal
            // changes which rows they stand before: everything is rebound.
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                mValid = mBaseAdapter.getItemCount() > 0;
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                mValid = mBaseAdapter.getItemCount() > 0;
                notifyDataSetChanged();
            }
        });
    }

    public static class SectionViewHolder extends RecyclerView.ViewHolder {

        public TextView title;

        public SectionViewHolder(View view, int mTextResourceid) {
            super(view);

            title = view.findViewById(mTextResourceid);

        }
    }
    public static class Section {

        /**
         * firstPosition is the base position the header stands before; setSections fills in
         * sectionedPosition.
         */
        int firstPosition;
        int sectionedPosition;
        CharSequence title;

        public Section(int firstPosition, CharSequence title) {
            this.firstPosition = firstPosition;
            this.title = title;
        }

        public CharSequence getTitle() {
            return title;
        }
    }

    /**
     * Sorts the given array in place by firstPosition. Example: headers at base 0 and 3 get
     * displayed rows 0 and 4 (3 plus one earlier header), and 5 base items then make 7 rows.
     * Headers sharing a firstPosition land on consecutive rows.
     */
    public void setSections(Section[] sections) {
        mSections.clear();

        Arrays.sort(sections, (o, o1) -> {
            return (o.firstPosition == o1.firstPosition) ? 0 : ((o.firstPosition < o1.firstPosition) ? -1 : 1);
        });

        int offset = 0; // offset positions for the headers we're adding
        for (Section section : sections) {
            section.sectionedPosition = section.firstPosition + offset;
            mSections.append(section.sectionedPosition, section);
            ++offset;
        }

        notifyDataSetChanged();
    }

    /**
     * Counts the headers whose firstPosition is at or before position. Example with headers at
     * base 0 and 3: base 3 becomes 3 + 2 = 5, just below its header on row 4.
     */
    public int positionToSectionedPosition(int position) {
        int offset = 0;
        for (int i = 0; i <  mSections.size(); ++i) {
            if (mSections.valueAt(i).firstPosition > position) {
                break;
            }
            ++offset;
        }
        return position + offset;
    }

    /**
     * A header row has no base position. Other rows subtract the headers on rows at or above them,
     * so row 5 with headers on rows 0 and 4 maps to base 3.
     */
    public int sectionedPositionToPosition(int sectionedPosition) {
        if (isSectionHeaderPosition(sectionedPosition)) {
            return RecyclerView.NO_POSITION;
        }

        int offset = 0;
        for (int i = 0; i < mSections.size(); ++i) {
            if (mSections.valueAt(i).sectionedPosition > sectionedPosition) {
                break;
            }
            --offset;
        }
        return sectionedPosition + offset;
    }

    public boolean isSectionHeaderPosition(int position) {
        return mSections.get(position) != null;
    }

    @Override
    public int getItemViewType(int position) {
        return isSectionHeaderPosition(position)
                ? SECTION_TYPE
                : mBaseAdapter.getItemViewType(sectionedPositionToPosition(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.d("NEW ADAPTER", "DDDD"+viewType);
        if (viewType == SECTION_TYPE) {
            View view = LayoutInflater.from(mContext).inflate(mSectionResourceId,parent,false);
            return new SectionViewHolder(view, mTextResourceId);
        } else {

            return mBaseAdapter.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder sectionViewHolder, int position) {
        if (isSectionHeaderPosition(position)) {
            ((SectionViewHolder)sectionViewHolder).title.setText(mSections.get(position).title);
        } else {
            // The base adapter binds into a holder it created itself, since onCreateViewHolder
            // passed non-header types on to it.
            mBaseAdapter.onBindViewHolder(sectionViewHolder, sectionedPositionToPosition(position));
        }
    }

    @Override
    public int getItemCount() {
        // Headers are counted only while the base adapter has items.
        return mValid ? mBaseAdapter.getItemCount() + mSections.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // Header ids count down from Integer.MAX_VALUE by header index, so the second header gets
        // Integer.MAX_VALUE - 1.
        return isSectionHeaderPosition(position)
                ? Integer.MAX_VALUE - mSections.indexOfKey(position)
                : mBaseAdapter.getItemId(sectionedPositionToPosition(position));
    }
}
