/*
 * Copies the three views of a suggestion image row into the fields of an
 * ImageGallerySuggestionAdapter.ViewHolder, and unbind clears them. Each lookup is by id and
 * checks the view's type, throwing with the field name if the view is missing or has the wrong
 * class.
 */
package gal.xunta.microtoponimia.ui.adapters;

import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import gal.xunta.microtoponimia.R;

public class ImageGallerySuggestionAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ImageGallerySuggestionAdapter.ViewHolder target;

  @UiThread
  public ImageGallerySuggestionAdapter$ViewHolder_ViewBinding(ImageGallerySuggestionAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mPhotoSelected = Utils.findRequiredViewAsType(source, R.id.photo_selected, "field 'mPhotoSelected'", AppCompatImageView.class);
    target.mDelete = Utils.findRequiredViewAsType(source, R.id.image_suggestion_delete, "field 'mDelete'", ImageButton.class);
    target.mPhotoSuggestion = Utils.findRequiredViewAsType(source, R.id.photo_suggestion, "field 'mPhotoSuggestion'", AppCompatImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageGallerySuggestionAdapter.ViewHolder target = this.target;
    // Unbinding twice throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPhotoSelected = null;
    target.mDelete = null;
    target.mPhotoSuggestion = null;
  }
}
