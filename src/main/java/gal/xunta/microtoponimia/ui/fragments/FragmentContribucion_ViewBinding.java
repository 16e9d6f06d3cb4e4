/*
 * Wires FragmentContribucion's five view fields to views of an inflated layout and routes taps on
 * the filter icon to onViewClicked. The constructor does the lookups, and each one fails if its ID
 * is missing or has the wrong type. unbind reverses all of it once, nulling the fields and
 * detaching the click listener.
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

public class FragmentContribucion_ViewBinding implements Unbinder {
  private FragmentContribucion target;

  private View view7f0a00be;

  @UiThread
  public FragmentContribucion_ViewBinding(final FragmentContribucion target, View source) {
    this.target = target;

    View view;
    target.mBackground = Utils.findRequiredViewAsType(source, R.id.background_contribution_empty, "field 'mBackground'", ConstraintLayout.class);
    target.mEmptuTextContri = Utils.findRequiredViewAsType(source, R.id.emptu_text_contri, "field 'mEmptuTextContri'", TextView.class);
    // The filter view is looked up untyped so that it can be cast into mFilter and also carry the
    // click listener. The message names both the field and the method for the missing-view error.
    view = Utils.findRequiredView(source, R.id.filter_contribution, "field 'mFilter' and method 'onViewClicked'");
    target.mFilter = Utils.castView(view, R.id.filter_contribution, "field 'mFilter'", ImageView.class);
    // The reference is kept only so that unbind can detach the listener.
    view7f0a00be = view;
    // The debouncing listener filters out rapid repeat taps before calling onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.mListContribution = Utils.findRequiredViewAsType(source, R.id.list_contribution, "field 'mListContribution'", RecyclerView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title_contribution, "field 'mTitle'", TextView.class);
  }

  /**
   * Only one call is allowed, and a second one throws. The target is cleared first, then its
   * fields, so the fragment keeps no view references after it unbinds in onDestroyView.
   */
  @Override
  @CallSuper
  public void unbind() {
    FragmentContribucion target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackground = null;
    target.mEmptuTextContri = null;
    target.mFilter = null;
    target.mListContribution = null;
    target.mTitle = null;

    view7f0a00be.setOnClickListener(null);
    view7f0a00be = null;
  }
}
