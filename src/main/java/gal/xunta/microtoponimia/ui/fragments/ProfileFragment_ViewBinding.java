/*
 * Binds ProfileFragment's views with ButterKnife: the constructor finds each view by id in the
 * inflated layout, stores it in the fragment's package-visible fields and wires both buttons to
 * onViewClicked. unbind undoes all of this and may run only once per binding.
 */
package gal.xunta.microtoponimia.ui.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import gal.xunta.microtoponimia.R;

public class ProfileFragment_ViewBinding implements Unbinder {
  private ProfileFragment target;

  /**
   * The two button views are kept here so unbind can detach their click listeners.
   */
  private View closeSessionProfileView;

  private View editProfileView;

  @UiThread
  public ProfileFragment_ViewBinding(ProfileFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks the id; the message names the field and method
    // that needed it.
    view = Utils.findRequiredView(source, R.id.close_session_profile, "field 'mCloseSessionProfile' and method 'onViewClicked'");
    target.mCloseSessionProfile = Utils.castView(view, R.id.close_session_profile, "field 'mCloseSessionProfile'", Button.class);
    closeSessionProfileView = view;
    // The debouncing listener drops a tap that arrives before the previous one has been handled,
    // so a double tap opens only one logout dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_profile, "field 'mEditProfile' and method 'onViewClicked'");
    target.mEditProfile = Utils.castView(view, R.id.edit_profile, "field 'mEditProfile'", Button.class);
    editProfileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Typed lookups throw if the view is missing or is of another class.
    target.mImageProfile = Utils.findRequiredViewAsType(source, R.id.image_profile, "field 'mImageProfile'", ImageView.class);
    target.mProfileName = Utils.findRequiredViewAsType(source, R.id.profile_name, "field 'mProfileName'", TextView.class);
    target.mProfileView = Utils.findRequiredViewAsType(source, R.id.profile_view, "field 'mProfileView'", ConstraintLayout.class);
    target.mProgressIndicator = Utils.findRequiredViewAsType(source, R.id.progress_indicator, "field 'mProgressIndicator'", ProgressBar.class);
    target.mProgressView = Utils.findRequiredViewAsType(source, R.id.progress_view, "field 'mProgressView'", ConstraintLayout.class);
    target.mTabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabs'", TabLayout.class);
    target.mViewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewpager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileFragment target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCloseSessionProfile = null;
    target.mEditProfile = null;
    target.mImageProfile = null;
    target.mProfileName = null;
    target.mProfileView = null;
    target.mProgressIndicator = null;
    target.mProgressView = null;
    target.mTabs = null;
    target.mViewpager = null;

    // Removing the listeners stops the buttons from keeping a reference to the fragment after the
    // view is destroyed.
    closeSessionProfileView.setOnClickListener(null);
    closeSessionProfileView = null;
    editProfileView.setOnClickListener(null);
    editProfileView = null;
  }
}
