/*
 * Connects the list fragment's layout views to its fields and later clears them. The constructor
 * looks up five views by id in the given root view and assigns each to a package-visible field of
 * the target fragment, failing if a view is missing or has the wrong type. unbind nulls those same
 * fields so the fragment stops holding the views, and it may run only once per binding.
 */
package gal.xunta.microtoponimia.ui.fragments;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import gal.xunta.microtoponimia.R;

public class HomeListFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind throws instead of silently clearing again.
   */
  private HomeListFragment target;

  /**
   * Runs on the UI thread because it reads the view hierarchy passed in as source.
   */
  @UiThread
  public HomeListFragment_ViewBinding(HomeListFragment target, View source) {
    this.target = target;

    target.listIndeterminateBar = Utils.findRequiredViewAsType(source, R.id.list_indeterminateBar, "field 'listIndeterminateBar'", ProgressBar.class);
    target.listIndeterminateBarView = Utils.findRequiredViewAsType(source, R.id.list_indeterminateBar_view, "field 'listIndeterminateBarView'", ConstraintLayout.class);
    target.mBackgroundListEmpty = Utils.findRequiredViewAsType(source, R.id.background_list_empty, "field 'mBackgroundListEmpty'", ConstraintLayout.class);
    target.mDropDown = Utils.findRequiredViewAsType(source, R.id.search_search_results, "field 'mDropDown'", RecyclerView.class);
    target.mResults = Utils.findRequiredViewAsType(source, R.id.search_list_results, "field 'mResults'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listIndeterminateBar = null;
    target.listIndeterminateBarView = null;
    target.mBackgroundListEmpty = null;
    target.mDropDown = null;
    target.mResults = null;
  }
}
