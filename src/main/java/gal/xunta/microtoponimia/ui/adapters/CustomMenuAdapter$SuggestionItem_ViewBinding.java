/*
 * Connects the logo, title and subtitle views of one suggestion row to the holder's fields,
 * finding each by id under the supplied row view, and sets them back to null on unbind. Unbind
 * works once: it drops the target reference, so a second call throws IllegalStateException.
 */
package gal.xunta.microtoponimia.ui.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import gal.xunta.microtoponimia.R;

public class CustomMenuAdapter$SuggestionItem_ViewBinding implements Unbinder {
  private CustomMenuAdapter.SuggestionItem target;

  @UiThread
  public CustomMenuAdapter$SuggestionItem_ViewBinding(CustomMenuAdapter.SuggestionItem target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the requested type, and the
    // message names the field.
    target.mSuggestionItemLogo = Utils.findRequiredViewAsType(source, R.id.suggestion_item_logo, "field 'mSuggestionItemLogo'", AppCompatImageView.class);
    target.mSuggestionItemSubtitle = Utils.findRequiredViewAsType(source, R.id.suggestion_item_subtitle, "field 'mSuggestionItemSubtitle'", TextView.class);
    target.mSuggestionItemTitle = Utils.findRequiredViewAsType(source, R.id.suggestion_item_title, "field 'mSuggestionItemTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomMenuAdapter.SuggestionItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSuggestionItemLogo = null;
    target.mSuggestionItemSubtitle = null;
    target.mSuggestionItemTitle = null;
  }
}
