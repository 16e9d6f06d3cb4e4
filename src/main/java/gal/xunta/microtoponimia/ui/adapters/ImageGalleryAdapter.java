/*
 * Shows a list of image URLs as rounded 100 dp thumbnails loaded with Glide, and reports taps to a
 * MarkerSelectedFragment.ImageListener. The URL list is kept as given, and a null list counts as
 * no rows. A tap hands the listener the whole URL list together with the tapped index, so it can
 * open a gallery at that image.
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
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import gal.xunta.microtoponimia.R;
import gal.xunta.microtoponimia.ui.fragments.MarkerSelectedFragment;
import gal.xunta.microtoponimia.util.Util;

import java.util.ArrayList;

import timber.log.Timber;

public class ImageGalleryAdapter extends RecyclerView.Adapter<ImageGalleryAdapter.ViewHolder> {

    /**
     * Private variable to inflate each image of the sample
     */
    private final Context context;
    /**
     * Listener notified when an image is clicked
     */
    private MarkerSelectedFragment.ImageListener mListener;
    /**
     * Held by reference from the constructor, so changes made by the caller show through;
     * getItemCount treats null as zero rows.
     */
    private final ArrayList<String> urls;



    public ImageGalleryAdapter(Context context, final ArrayList<String> urls, MarkerSelectedFragment.ImageListener listener) {
        this.context = context;
        this.urls = urls;
        this.mListener = listener;
    }

    /**
     * Upload the xml of the image: photo and text
     */
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.sample_list_detail_item, parent, false);
        Timber.i("setting listener %s", viewType);
        return new ViewHolder(listItem);
    }
    //Binding
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String imageURL = urls.get(position);
        CircularProgressDrawable progressDrawable = new CircularProgressDrawable(context);
        progressDrawable.setStrokeWidth(5f);
        progressDrawable.setCenterRadius(30f);
        progressDrawable.start();
        // Crops to the center, rounds the corners by 8 dp and fixes the decoded size at 100 by 100
        // dp. The img_error drawable is shown while the image loads.
        Glide.with(context)
                .load(imageURL)
                .transform(new CenterCrop(), new RoundedCorners((int)Util.convertDpToPixel(8)))
                .placeholder(R.drawable.img_error)
                .override((int)Util.convertDpToPixel(100), (int)Util.convertDpToPixel(100))
                .into(holder.image);
        // The lambda captures this binding's position and the shared URL list, so the index it
        // passes points into that same list.
        holder.image.setOnClickListener(v -> mListener.openGallery(urls, position));
    }

    @Override
    public int getItemCount() {
        return urls != null ? urls.size() : 0;
    }

    /**
     * The position serves as the item id. RecyclerView reads it only when the adapter has stable
     * ids turned on.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;
        /**
         * Looked up from R.id.url; nothing here sets text on it.
         */
        public TextView text;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.image = itemView.findViewById(R.id.photo);
            this.text = itemView.findViewById(R.id.url);
        }

        public ImageView getImage() {
            return image;
        }

        public void setImage(ImageView image) {
            this.image = image;
        }

        public TextView getText() {
            return text;
        }

        public void setText(TextView text) {
            this.text = text;
        }
    }
}
