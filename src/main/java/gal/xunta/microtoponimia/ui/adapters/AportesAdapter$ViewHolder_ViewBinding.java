/*
 * Connects the five views of one contribution row to the holder's fields, looking each one up by
 * id under the given row view, and sets them back to null on unbind. The only constructor takes
 * the row root from the caller. Unbind works once: it clears the target, and a second call throws
 * IllegalStateException.
 */
package gal.xunta.microtoponimia.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import gal.xunta.microtoponimia.R;

public class AportesAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AportesAdapter.ViewHolder target;

  @UiThread
  public AportesAdapter$ViewHolder_ViewBinding(AportesAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and the quoted field
    // name appears in that error message.
    target.toponimoAddress = Utils.findRequiredViewAsType(source, R.id.toponimo_address, "field 'toponimoAddress'", TextView.class);
    target.toponimoDate = Utils.findRequiredViewAsType(source, R.id.toponimo_date, "field 'toponimoDate'", TextView.class);
    target.toponimoIcon = Utils.findRequiredViewAsType(source, R.id.toponimo_icon, "field 'toponimoIcon'", ImageView.class);
    target.toponimoName = Utils.findRequiredViewAsType(source, R.id.toponimo_name, "field 'toponimoName'", TextView.class);
    target.toponimoTag = Utils.findRequiredViewAsType(source, R.id.toponimo_tag, "field 'toponimoTag'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AportesAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toponimoAddress = null;
    target.toponimoDate = null;
    target.toponimoIcon = null;
    target.toponimoName = null;
    target.toponimoTag = null;
  }
}
