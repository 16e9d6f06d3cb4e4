/*
 * Shows thumbnails of a toponym's photos, with photos already on the server first and newly picked
 * local images after them. The parallel lists mUris and mState hold one entry per item: state 0 is
 * a server photo left as is, 1 is a server photo marked for removal, and 2 is a new local image.
 * mIds holds server ids only for the photos built in the constructor, so its size marks where new
 * images begin. Taps go back through the AddNewImageListener: deleting a new image by position, or
 * toggling removal of a server photo by id.
 */
package gal.xunta.microtoponimia.ui.adapters;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import es.dmoral.toasty.Toasty;

import gal.xunta.microtoponimia.MainApplication;
import gal.xunta.microtoponimia.R;
import gal.xunta.microtoponimia.model.network.response.Documento;
import gal.xunta.microtoponimia.ui.fragments.NewToponimoFragment;
import gal.xunta.microtoponimia.util.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class NewToponimoGalleryAdapter extends RecyclerView.Adapter<NewToponimoGalleryAdapter.ViewHolder>{

    // Data
    public List<Uri> mUris;

    /**
     * Receives delete and removal callbacks from the click handlers set up in onBindViewHolder.
     */
    private NewToponimoFragment.AddNewImageListener mAddNewListener;
    private final Context mContext;
    /**
     * Filled only in the constructor; getNewImages uses its size as the index of the first added
     * image.
     */
    private List<Long> mIds;
    public List<Integer> mState;
    // Fragment
    private NewToponimoFragment mFragment;

    /**
     * Number of server photos at construction; positions below it hide the delete button.
     */
    public int first_size_urls=0;

    public NewToponimoGalleryAdapter(Context context, List<Documento> photo_urls, NewToponimoFragment.AddNewImageListener addNewListener) {
        mContext = context;
        mAddNewListener = addNewListener;
        mUris = new ArrayList<>();
        mIds = new ArrayList<>();
        mState = new ArrayList<>();
        for (Documento url:photo_urls){
            // The download URL is the base from MainApplication.getServerUrl, then the toponym, a
            // slash and the file name.
            mUris.add(Uri.parse(MainApplication.getServerUrl("https://toponyms.example/sixtop/api/mobil/ficheiro/", "api/")+ url.getToponimo()+"/"+url.getFicheiro()));
            mIds.add(url.getId());
            // Each server photo starts unmarked.
            mState.add(0);
        }
        first_size_urls=mUris.size();
    }

    public void addImages(List<Uri> uris) {
        // Captured before appending so the insert notification starts at the first new item, e.g.
        // 3 items plus 2 accepted gives an insert at 3 with count 2.
        int size = mUris.size();
        if (mUris != null){
            // Drops, from the caller's own list, any URI whose path matches one already shown, so
            // the caller's list must be mutable and is changed in place.
            Iterator<Uri> it = uris.iterator();
            while (it.hasNext()) {
                Uri uri = it.next();
                for (Uri uricheck :mUris) {
                    if (uricheck.getPath() != null && uricheck.getPath().equals(uri.getPath())){
                        it.remove();
                        break;
                    }
                }
            }

            for (Uri s : uris) {
                mUris.add(s);
                // mIds is not extended here, so these items stay past mIds.size().
                mState.add(2);  // new
            }
        }
        // Uses the size after filtering, so duplicates are not counted as inserted.
        notifyItemRangeInserted(size,uris.size());
    }

    public List<String> getNewImages(){
        List<String> absolutePaths = new ArrayList<>();
        // Items from mIds.size() onward are the added ones, e.g. 2 server photos and 3 added yield
        // paths for positions 2, 3 and 4, each resolved through Util.getPath.
        int nimages = mIds.size();
        for (int i=nimages; i<mUris.size(); ++ i) {
            Uri uri = mUris.get(i);
            absolutePaths.add(Util.getPath(mContext, uri));
        }
        return absolutePaths;

    }

    @NonNull
    @Override
    public NewToponimoGalleryAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = inflater.inflate(R.layout.new_toponimo_gallery, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NewToponimoGalleryAdapter.ViewHolder holder, int position) {
        // Images already on the server can't be deleted, only marked for removal
        if(position <first_size_urls){
            holder.mImageDelete.setVisibility(View.GONE);
        } else {
            holder.mImageDelete.setVisibility(View.VISIBLE);
        }
        // The check mark is visible only for a server photo marked for removal.
        holder.mPhotoSelected.setVisibility(mState.get(position) == 1 ? View.VISIBLE : View.GONE);

        // Only new images (state 2) can be deleted; both lists lose the same index so they stay
        // aligned, and the range change rebinds the following rows because their listeners
        // captured their old positions.
        holder.mImageDelete.setOnClickListener(view->{
            if (mState.get(position)==2){
                mUris.remove(position);
                mState.remove(position);
                notifyItemRemoved(position);
                notifyItemRangeChanged(position, mUris.size() - position);

                // The listener gets the position the image had before removal.
                mAddNewListener.deleteImage(position);
            }
        });
        // Only server photos toggle, 0 to 1 or 1 to 0, and the listener is told on both marking
        // and unmarking.
        holder.mImageSource.setOnClickListener(view->{
            if (mState.get(position)==0 || mState.get(position)==1){
                mState.set(position, mState.get(position)==0 ? 1:0);

                if (mState.get(position)==1){
                    holder.mPhotoSelected.setVisibility(View.VISIBLE);
                }else{
                    holder.mPhotoSelected.setVisibility(View.GONE);
                }

                // Server photos sit at the first positions, so the row position indexes mIds
                // directly.
                mAddNewListener.removeImagen(mIds.get(position));
            }
        });

        // Create a circular progress indicator to be a placeholder while the image loads
        CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable(mContext);
        circularProgressDrawable.setStrokeWidth(5f);
        circularProgressDrawable.setCenterRadius(30f);
        circularProgressDrawable.start();

        // Loads either a server URL or a local URI, center-crops it, rounds the corners by 8 dp
        // and decodes at 100 by 100 dp to keep thumbnails small.
        Glide.with(mContext)
                .load(mUris.get(position).toString())
                .transform(
                        new CenterCrop(),
                        new RoundedCorners((int) Util.convertDpToPixel(8)))
                .placeholder(circularProgressDrawable)
                .override((int) Util.convertDpToPixel(100),(int) Util.convertDpToPixel(100))
                .into(holder.mImageSource);
    }

    @Override
    public int getItemCount() {
        return mUris.size();
    }

    /**
     * Replaces the whole list with the given images, first dropping any file over 10 MB (1024 ×
     * 1024 × 10 = 10,485,760 bytes) and removing it from the caller's list.
     */
    public void setData(List<Uri> uris) {
        int delete=0;
        Iterator<Uri> it = uris.iterator();
        while (it.hasNext()) {
            Uri uri = it.next();
            // The URI path is read as a file path; File.length gives 0 for a missing file, so such
            // entries are kept.
            final File myFile = new File(uri.getPath());
            if (myFile.length()>1024*1024*10){
                it.remove();
                delete++;

            }
        }
        // One dropped file shows a single message; two or more show a message that includes the
        // count.
        if (delete==1){
            Toasty.normal(mContext,mContext.getString(R.string.image_delete_toast), Toast.LENGTH_SHORT).show();
        }
        if (delete>1){
            Toasty.normal(mContext,mContext.getResources().getString(R.string.image_delete_multi, delete), Toast.LENGTH_SHORT).show();
        }
        this.mUris = new ArrayList<>(uris);
        // The remaining entries are local photos, so each gets state 2 at its position.
        mState = new ArrayList<>(Collections.nCopies(mUris.size(), 2));

        // Positions and states all change at once, so a full refresh is used.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Row 0 reports type 0 and all others type 1, but onCreateViewHolder inflates the same
        // layout for both.
        return position == 0 ? 0 : 1;
    }

    /**
     * Caches the thumbnail, the delete button and the check mark of one row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{
        ImageView mImageSource;
        ImageButton mImageDelete;
        AppCompatImageView mPhotoSelected;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mImageSource = itemView.findViewById(R.id.image_source);
            mImageDelete = itemView.findViewById(R.id.image_delete);
            mPhotoSelected=itemView.findViewById(R.id.photo_selected_new);
        }
    }
}
