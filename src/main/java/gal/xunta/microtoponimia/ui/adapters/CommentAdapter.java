/*
 * Lists comments in a RecyclerView, one inflated row per comment, showing the date, author and
 * text through views looked up once per holder. The adapter keeps the list it is given rather than
 * a copy, so reset clears that same list before redrawing.
 */
package gal.xunta.microtoponimia.ui.adapters;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import gal.xunta.microtoponimia.R;
import gal.xunta.microtoponimia.model.network.response.Comentarios;

import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.ViewHolder> {

    private static final String TAG = "_COMMENT_ADAPTER_";
    List<Comentarios> mComentarios;

    public CommentAdapter(List<Comentarios> comentarios) {
        this.mComentarios = comentarios;
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bindData(mComentarios.get(position));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.toponimo_details_comment_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Writes a debug log line on every count request, and RecyclerView makes these often
        // during layout.
        Log.d(TAG, "New item count");
        return mComentarios != null ? mComentarios.size() : 0;
    }

    /**
     * Clears the shared list in place and redraws. With a null list it only notifies, and the
     * count stays zero.
     */
    public void reset() {
        if (mComentarios != null) {
            mComentarios.clear();
        }
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mUserDate;
        private TextView mUserComment;
        private TextView mUserName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mUserDate = itemView.findViewById(R.id.toponimo_user_date);
            mUserName = itemView.findViewById(R.id.toponimo_user_comment_name);
            mUserComment = itemView.findViewById(R.id.toponimo_user_comment);
        }

        public void bindData(Comentarios comentario) {
            mUserDate.setText(comentario.getData());

            // A comment without a user shows no name.
            if (comentario.getUsuario() != null) {
                // The author cell shows whatever the user object's toString returns.
                mUserName.setText(comentario.getUsuario().toString());
            } else {
                mUserName.setText("");
            }
            mUserComment.setText(comentario.getComentario());
        }
    }
}
