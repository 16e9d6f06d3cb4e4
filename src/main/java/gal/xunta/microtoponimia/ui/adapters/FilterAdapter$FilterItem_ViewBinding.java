/*
 * Copies the three views of a filter row into the fields of a FilterAdapter.FilterItem, and unbind
 * sets those fields to null again.
 */
package gal.xunta.microtoponimia.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import gal.xunta.microtoponimia.R;

public class FilterAdapter$FilterItem_ViewBinding implements Unbinder {
  private FilterAdapter.FilterItem target;

  @UiThread
  public FilterAdapter$FilterItem_ViewBinding(FilterAdapter.FilterItem target, View source) {
    this.target = target;

    // Each lookup is by id and checks the view's type, throwing with the field name if the view is
    // missing or has the wrong class.
    target.mFilterCheck = Utils.findRequiredViewAsType(source, R.id.filter_check, "field 'mFilterCheck'", AppCompatCheckBox.class);
    target.mFilterIcon = Utils.findRequiredViewAsType(source, R.id.filter_icon, "field 'mFilterIcon'", ImageView.class);
    target.mFilterText = Utils.findRequiredViewAsType(source, R.id.filter_text, "field 'mFilterText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FilterAdapter.FilterItem target = this.target;
    // A second unbind throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFilterCheck = null;
    target.mFilterIcon = null;
    target.mFilterText = null;
  }
}
