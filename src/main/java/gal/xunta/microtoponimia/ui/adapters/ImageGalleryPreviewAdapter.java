/*
 * Shows image URLs one per item in a full-size layout, loaded with Glide and cropped to fill the
 * view. A tap on any item calls endGallery on the GalleryFragment.onClickGallery listener. The URL
 * list is kept by reference, and null counts as empty.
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

import gal.xunta.microtoponimia.R;
import gal.xunta.microtoponimia.ui.fragments.GalleryFragment;

import java.util.List;

public class ImageGalleryPreviewAdapter extends RecyclerView.Adapter<ImageGalleryPreviewAdapter.ViewHolder> {

    /**
     * Private variable to inflate each image of the sample
     */
    private final Context context;
    /**
     * Listener notified when the gallery is closed
     */
    private GalleryFragment.onClickGallery mListener;
    private final List<String> urls;
    private final int mItem;

    public ImageGalleryPreviewAdapter(Context context, final List<String> urls, int item, GalleryFragment.onClickGallery listener) {
        this.context = context;
        this.urls = urls;
        this.mItem = item;
        this.mListener = listener;
    }

    /**
     * Upload the xml of the image: photo and text
     */
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_fullscreen_item, parent, false);
        // Set once for each created view rather than on each bind, because the action does not
        // depend on the position.
        listItem.setOnClickListener(view -> mListener.endGallery());
        return new ViewHolder(listItem);
    }
    //Binding
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        String imageURL = urls.get(position);
        // The spinner is drawn with a 5 px stroke and a 30 px radius, and it animates from the
        // moment it is started.
        CircularProgressDrawable progressDrawable = new CircularProgressDrawable(context);
        progressDrawable.setStrokeWidth(5f);
        progressDrawable.setCenterRadius(30f);
        progressDrawable.start();
        // Shows the spinner while the image loads and img_error if the load fails; CenterCrop
        // fills the view and cuts off the overflow.
        Glide.with(context)
                .load(imageURL)
                .transform(new CenterCrop())
                .placeholder(progressDrawable)
                .error(R.drawable.img_error)
                .into(holder.image);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero items instead of throwing.
        return urls == null ? 0 : urls.size();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;
        public TextView text;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.image = itemView.findViewById(R.id.photo_gallery);
            this.text = itemView.findViewById(R.id.url_gallery);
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
