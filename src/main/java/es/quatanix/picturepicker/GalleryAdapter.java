/*
 * Binds a list of image URIs to grid cells that load a centre-cropped thumbnail through Glide and
 * show a cover over each selected image. The selection is held in the adapter's own list. A cell
 * tap toggles the tapped image in that list, redraws the cell and notifies the SelectionListener.
 * getSelected returns a copy of the selection in tap order.
 */
package es.quatanix.picturepicker;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of image thumbnails; a tap selects or unselects an image, and selected ones are covered.
 */
class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder> {

    interface SelectionListener {
        void onSelectionChanged();
    }

    private final List<Uri> mUris;
    /**
     * Kept in tap order, and a URI appears in it at most once, because a tap removes it when
     * present and adds it only when absent.
     */
    private final List<Uri> mSelected = new ArrayList<>();
    private final SelectionListener mSelectionListener;

    GalleryAdapter(List<Uri> uris, SelectionListener selectionListener) {
        mUris = uris;
        mSelectionListener = selectionListener;
    }

    /**
     * @return the selected images, in the order they were tapped
     */
    List<Uri> getSelected() {
        // Returns a copy, so callers cannot change the selection, and later taps do not change a
        // list already handed out.
        return new ArrayList<>(mSelected);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.picture_picker_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Uri uri = mUris.get(position);
        Glide.with(holder.mImage).load(uri).centerCrop().into(holder.mImage);
        // Set on every bind, because a recycled cell may still show the cover of the image it held
        // before.
        holder.mSelectedCover.setVisibility(mSelected.contains(uri) ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(v -> {
            // Reads the position when the tap happens instead of capturing position, which can be
            // stale once the cell is rebound or moved.
            Uri tapped = mUris.get(holder.getAdapterPosition());
            // remove returns false when the URI was not selected, so one tap toggles. Tapping an
            // unselected image adds it, and tapping it again removes it.
            if (!mSelected.remove(tapped)) {
                mSelected.add(tapped);
            }
            // Rebinds only this cell, so its cover visibility follows the new state.
            notifyItemChanged(holder.getAdapterPosition());
            mSelectionListener.onSelectionChanged();
        });
    }

    @Override
    public int getItemCount() {
        return mUris.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView mImage;
        final View mSelectedCover;

        ViewHolder(View itemView) {
            super(itemView);
            mImage = itemView.findViewById(R.id.picker_item_image);
            mSelectedCover = itemView.findViewById(R.id.picker_item_selected);
        }
    }
}
