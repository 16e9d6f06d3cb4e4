/*
 * Binding class for FragmentBorrador: the constructor assigns five views by id to the fragment's
 * fields and gives the filter_contribution view a debounced click listener that calls the
 * fragment's no-argument onViewClicked. unbind nulls those fields and removes that listener, and
 * throws if called a second time on the same binding.
 */
package gal.xunta.microtoponimia.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import gal.xunta.microtoponimia.R;

public class FragmentBorrador_ViewBinding implements Unbinder {
  private FragmentBorrador target;

  private View filterContributionView;

  @UiThread
  public FragmentBorrador_ViewBinding(FragmentBorrador target, View source) {
    this.target = target;

    target.mBackground = Utils.findRequiredViewAsType(source, R.id.background_contribution_empty, "field 'mBackground'", ConstraintLayout.class);
    target.mEmptyMessage = Utils.findRequiredViewAsType(source, R.id.emptu_text_contri, "field 'mEmptyMessage'", TextView.class);
    View view;
    // This view is both a field and a click source, so it is found once, cast separately, and the
    // message names both uses for the error thrown when it is missing.
    view = Utils.findRequiredView(source, R.id.filter_contribution, "field 'mFilter' and method 'onViewClicked'");
    target.mFilter = Utils.castView(view, R.id.filter_contribution, "field 'mFilter'", ImageView.class);
    filterContributionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is ignored because the fragment's handler takes no arguments.
        target.onViewClicked();
      }
    });
    target.mContribution = Utils.findRequiredViewAsType(source, R.id.list_contribution, "field 'mContribution'", RecyclerView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title_contribution, "field 'mTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentBorrador target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackground = null;
    target.mEmptyMessage = null;
    target.mFilter = null;
    target.mContribution = null;
    target.mTitle = null;

    // The view is kept in its own field because target.mFilter has already been nulled above, and
    // detaching the listener stops clicks from reaching the released fragment.
    filterContributionView.setOnClickListener(null);
    filterContributionView = null;
  }
}
