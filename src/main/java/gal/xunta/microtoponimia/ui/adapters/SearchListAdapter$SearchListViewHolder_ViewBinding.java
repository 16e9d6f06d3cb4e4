/*
 * Fills the six view fields of a search result row holder from its item view, and clears them
 * again on unbind. Each lookup is by id and expected type, with the field name passed for the
 * error message. unbind can run only once per binding.
 */
package gal.xunta.microtoponimia.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import gal.xunta.microtoponimia.R;

public class SearchListAdapter$SearchListViewHolder_ViewBinding implements Unbinder {
  /**
   * Kept until unbind; setting it to null marks this binding as cleared.
   */
  private SearchListAdapter.SearchListViewHolder target;

  @UiThread
  public SearchListAdapter$SearchListViewHolder_ViewBinding(SearchListAdapter.SearchListViewHolder target,
      View source) {
    this.target = target;

    // Throws if the view is missing or has another type, naming the field in the message.
    target.toponimoIcon = Utils.findRequiredViewAsType(source, R.id.toponimo_icon, "field 'toponimoIcon'", ImageView.class);
    target.toponimoName = Utils.findRequiredViewAsType(source, R.id.toponimo_name, "field 'toponimoName'", TextView.class);
    target.toponimoDate = Utils.findRequiredViewAsType(source, R.id.toponimo_date, "field 'toponimoDate'", TextView.class);
    target.toponimoTag = Utils.findRequiredViewAsType(source, R.id.toponimo_tag, "field 'toponimoTag'", TextView.class);
    target.toponimoDetails = Utils.findRequiredViewAsType(source, R.id.toponimo_details, "field 'toponimoDetails'", ConstraintLayout.class);
    target.toponimoAddress = Utils.findRequiredViewAsType(source, R.id.toponimo_address, "field 'toponimoAddress'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchListAdapter.SearchListViewHolder target = this.target;
    // A second unbind finds target null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the holder is no longer referenced by this binding.
    this.target = null;

    target.toponimoIcon = null;
    target.toponimoName = null;
    target.toponimoDate = null;
    target.toponimoTag = null;
    target.toponimoDetails = null;
    target.toponimoAddress = null;
  }
}
