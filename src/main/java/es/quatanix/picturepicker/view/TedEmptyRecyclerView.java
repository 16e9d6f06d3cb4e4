/*
 * Toggles a separate placeholder view: it is visible when the attached adapter reports zero items
 * and gone otherwise. One observer is moved by setAdapter from the old adapter to the new one. It
 * reacts to full changes, insertions and removals by re-checking the count, so only the current
 * adapter drives the placeholder. setEmptyView applies the rule at once when the placeholder is
 * set.
 */
package es.quatanix.picturepicker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/** RecyclerView with no items support */
public class TedEmptyRecyclerView extends RecyclerView {
    /**
     * Placeholder whose visibility checkIfEmpty drives; while it is null, every check is skipped.
     */
    @Nullable View emptyView;
    /**
     * One observer instance, registered on at most one adapter at a time by setAdapter. Only
     * change, insert and remove callbacks re-check, because range-changed and moved events leave
     * the item count as it was.
     */
    @NonNull
    final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            checkIfEmpty();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            super.onItemRangeInserted(positionStart, itemCount);
            checkIfEmpty();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            super.onItemRangeRemoved(positionStart, itemCount);
            checkIfEmpty();
        }
    };

    public TedEmptyRecyclerView(Context context) {
        super(context);
    }

    public TedEmptyRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TedEmptyRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Sets the placeholder GONE when getItemCount() is above zero and VISIBLE when it is zero. For
     * example, removing the last of 1 item leaves 0, so the placeholder shows. While either the
     * placeholder or the adapter is null, nothing changes.
     */
    void checkIfEmpty() {
        if (emptyView != null && getAdapter() != null) {
            emptyView.setVisibility(getAdapter().getItemCount() > 0 ? GONE : VISIBLE);
        }
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        // Unregisters from the previous adapter before replacing it, so a discarded adapter's
        // notifications cannot toggle the placeholder; passing null only detaches.
        final Adapter oldAdapter = getAdapter();
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(observer);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
    }

    /**
     * Sets empty view. Show the view if there is no item
     *
     * @param emptyView View to show it in case of no item
     */
    public void setEmptyView(@Nullable View emptyView) {
        this.emptyView = emptyView;
        // Re-checks at once, so a placeholder set after the adapter matches the current count
        // without waiting for a data change.
        checkIfEmpty();
    }
}
