/*
 * Shows a suggestion's images in one list: those already stored on the server and those newly
 * picked on the device. The user can mark stored images for deletion or drop new ones. mUris and
 * mState cover every row, while mNames covers only the stored images, which come first. Taps on
 * stored images reach the SuggestionFragment listener by file name, and getNewImages turns the
 * rows after the stored ones into file paths.
 */
package gal.xunta.microtoponimia.ui.adapters;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import gal.xunta.microtoponimia.MainApplication;
import gal.xunta.microtoponimia.R;
import gal.xunta.microtoponimia.model.network.response.Documento;
import gal.xunta.microtoponimia.ui.fragments.SuggestionFragment;
import gal.xunta.microtoponimia.util.PreventDoubleClickListener;
import gal.xunta.microtoponimia.util.Util;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class ImageGallerySuggestionAdapter extends RecyclerView.Adapter<ImageGallerySuggestionAdapter.ViewHolder> {

    private List<String> mNames;
    private List<Uri> mUris;
    // 0: existing image, 1: existing image selected for deletion, 2: newly added image
    private List<Integer> mState;
    private Context mContext;
    public SuggestionFragment.onClickImageSuggestion mListener ;

    public ImageGallerySuggestionAdapter(SuggestionFragment.onClickImageSuggestion listener, List<Documento> documentos, Context context) {
        mListener = listener;
        mUris = new ArrayList<>();
        mNames = new ArrayList<>();
        mState = new ArrayList<>();
        mContext = context;
        for(Documento d: documentos){
            // Each stored document's URI joins the server base URL, the toponimo id and the file
            // name with slashes; every stored image starts in state 0.
            mUris.add(Uri.parse(MainApplication.getServerUrl("https://toponyms.example/api/mobil/ficheiro/", "api/") + d.getToponimo() + "/" + d.getFicheiro()));
            mNames.add(d.getFicheiro());
            mState.add(0);
        }
    }

    /**
     * Appends only URIs not already in the list, each in state 2, then announces the inserted
     * range. For example, with 3 rows and 2 URIs of which one is already present, ini is 3 and one
     * row is inserted at position 3.
     */
    public void addImages(List<Uri> uris){

        int ini = mUris.size();
        if (mUris != null){
            for(Uri u : uris){
                if(!mUris.contains(u)){
                    mUris.add(u);
                    mState.add(2);
                }
            }
        }
        notifyItemRangeInserted(ini, mUris.size() - ini);
    }

    /**
     * Starts at index mNames.size() because the stored images fill the first rows. Each later URI
     * is resolved to a file path with Util.getPath.
     */
    public List<String> getNewImages(){
        List<String> paths = new ArrayList<>();
        for(int i = mNames.size(); i < mUris.size(); i++){
            paths.add(Util.getPath(mContext, mUris.get(i)));
        }
        return paths;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_suggestion_item, parent, false);
        Timber.i("setting listener %s", viewType);
        return new ViewHolder(listItem);
    }

    @Override
    public void onBindViewHolder(@NonNull ImageGallerySuggestionAdapter.ViewHolder holder, int position) {

        CircularProgressDrawable progressDrawable = new CircularProgressDrawable(mContext);
        progressDrawable.setStrokeWidth(5f);
        progressDrawable.setCenterRadius(30f);
        progressDrawable.start();
        Glide.with(mContext)
                .load(mUris.get(position))
                .transform(new CenterCrop(), new RoundedCorners((int)Util.convertDpToPixel(8)))
                .placeholder(R.drawable.img_error)
                .override((int)Util.convertDpToPixel(100), (int)Util.convertDpToPixel(100))
                .into(holder.mPhotoSuggestion);

        // Only newly added images get the delete button; stored images use the selection overlay
        // instead.
        if(mState.get(position) == 2){
            holder.mDelete.setVisibility(View.VISIBLE);
        }else{
            holder.mDelete.setVisibility(View.GONE);
        }
        holder.mPhotoSelected.setVisibility(mState.get(position) == 1 ? View.VISIBLE : View.GONE);

        holder.mDelete.setOnClickListener(new PreventDoubleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Removes the row from both row lists, then announces the removal. It also
                // refreshes the rows after it, so they bind again and their listeners pick up the
                // shifted positions.
                mUris.remove(position);
                mState.remove(position);
                ImageGallerySuggestionAdapter.this.notifyItemRemoved(position);
                ImageGallerySuggestionAdapter.this.notifyItemRangeChanged(position, mUris.size() - position);
            }
        });

        holder.mPhotoSuggestion.setOnClickListener(v -> {
            // New images cannot be marked for deletion, so a tap on one is ignored.
            if(mState.get(position) == 2){
                return;
            }

            // Switches between 0 and 1 and updates the overlay directly, without waiting for a
            // rebind.
            mState.set(position, mState.get(position) == 0 ? 1:0);

            if(mState.get(position) == 1){
                holder.mPhotoSelected.setVisibility(View.VISIBLE);
            }else{
                holder.mPhotoSelected.setVisibility(View.GONE);
            }
            // selectToDelete gets the file name on every toggle, whether the image was just marked
            // or unmarked.
            mListener.selectToDelete(mNames.get(position));
        });
    }

    @Override
    public int getItemCount() {
        return mUris != null ? mUris.size() : 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.photo_selected) AppCompatImageView mPhotoSelected;
        @BindView(R.id.image_suggestion_delete) ImageButton mDelete;
        @BindView(R.id.photo_suggestion) AppCompatImageView mPhotoSuggestion;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
