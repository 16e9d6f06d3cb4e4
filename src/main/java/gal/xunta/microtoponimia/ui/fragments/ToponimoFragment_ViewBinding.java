/*
 * Binds the fragment's fourteen view fields to views inside an inflated layout and later clears
 * them. The constructor looks up each id in the source view and assigns the result to the matching
 * field. unbind nulls every field and forgets the target. The fragment keeps the Unbinder returned
 * by ButterKnife.bind and calls unbind in onDestroyView, after which the bound fields must not be
 * used.
 */
package gal.xunta.microtoponimia.ui.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.maps.MapView;
import com.ms.square.android.expandabletextview.ExpandableTextView;

import gal.xunta.microtoponimia.R;

public class ToponimoFragment_ViewBinding implements Unbinder {
  private ToponimoFragment target;

  @UiThread
  public ToponimoFragment_ViewBinding(ToponimoFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent from the source view or the view has
    // another type, and it puts the quoted field name in that error message.
    target.mHiddenPart = Utils.findRequiredViewAsType(source, R.id.hidden_part, "field 'mHiddenPart'", ConstraintLayout.class);
    target.mMapToponimo = Utils.findRequiredViewAsType(source, R.id.map_toponimo, "field 'mMapToponimo'", MapView.class);
    target.mToponimoFoneticaImage = Utils.findRequiredViewAsType(source, R.id.toponimo_fonetica_image, "field 'mToponimoFoneticaImage'", AppCompatImageView.class);
    target.mToponimoFoneticaText = Utils.findRequiredViewAsType(source, R.id.toponimo_fonetica_text, "field 'mToponimoFoneticaText'", TextView.class);
    target.mToponimoIconDetail = Utils.findRequiredViewAsType(source, R.id.toponimo_icon_detail, "field 'mToponimoIconDetail'", AppCompatImageView.class);
    target.mToponimoViewAddress = Utils.findRequiredViewAsType(source, R.id.toponimo_view_address, "field 'mToponimoViewAddress'", TextView.class);
    target.mToponimoViewCommentList = Utils.findRequiredViewAsType(source, R.id.toponimo_view_comment_list, "field 'mToponimoViewCommentList'", RecyclerView.class);
    target.mToponimoViewCommentTitle = Utils.findRequiredViewAsType(source, R.id.toponimo_view_comment_title, "field 'mToponimoViewCommentTitle'", TextView.class);
    target.mToponimoViewDate = Utils.findRequiredViewAsType(source, R.id.toponimo_view_date, "field 'mToponimoViewDate'", TextView.class);
    target.mToponimoViewDescription = Utils.findRequiredViewAsType(source, R.id.toponimo_view_description, "field 'mToponimoViewDescription'", TextView.class);
    target.mToponimoViewDescriptionFull = Utils.findRequiredViewAsType(source, R.id.toponimo_view_description_full, "field 'mToponimoViewDescriptionFull'", ExpandableTextView.class);
    target.mToponimoViewDescritionTitle = Utils.findRequiredViewAsType(source, R.id.toponimo_view_descrition_title, "field 'mToponimoViewDescritionTitle'", TextView.class);
    target.mToponimoViewGalleryToponimo = Utils.findRequiredViewAsType(source, R.id.toponimo_view_gallery_toponimo, "field 'mToponimoViewGalleryToponimo'", RecyclerView.class);
    target.mToponimoViewTitle = Utils.findRequiredViewAsType(source, R.id.toponimo_view_title, "field 'mToponimoViewTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ToponimoFragment target = this.target;
    // Calling unbind a second time throws, so each binding may be unbound only once, as
    // onDestroyView does.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here, so adding a new @BindView field means
    // adding a line in both places.
    target.mHiddenPart = null;
    target.mMapToponimo = null;
    target.mToponimoFoneticaImage = null;
    target.mToponimoFoneticaText = null;
    target.mToponimoIconDetail = null;
    target.mToponimoViewAddress = null;
    target.mToponimoViewCommentList = null;
    target.mToponimoViewCommentTitle = null;
    target.mToponimoViewDate = null;
    target.mToponimoViewDescription = null;
    target.mToponimoViewDescriptionFull = null;
    target.mToponimoViewDescritionTitle = null;
    target.mToponimoViewGalleryToponimo = null;
    target.mToponimoViewTitle = null;
  }
}
