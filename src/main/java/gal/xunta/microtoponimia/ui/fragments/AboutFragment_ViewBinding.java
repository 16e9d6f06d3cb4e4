/*
 * Binding class for AboutFragment: the constructor assigns the ViewPager and TabLayout found by id
 * to the fragment, and unbind nulls both. Calling unbind twice throws IllegalStateException.
 */
package gal.xunta.microtoponimia.ui.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import gal.xunta.microtoponimia.R;

public class AboutFragment_ViewBinding implements Unbinder {
  private AboutFragment target;

  @UiThread
  public AboutFragment_ViewBinding(AboutFragment target, View source) {
    this.target = target;

    // Both views are required; a missing id or wrong view class throws with the quoted field name
    // in the message.
    target.mAboutContent = Utils.findRequiredViewAsType(source, R.id.about_content, "field 'mAboutContent'", ViewPager.class);
    target.mAboutTabs = Utils.findRequiredViewAsType(source, R.id.about_tabs, "field 'mAboutTabs'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAboutContent = null;
    target.mAboutTabs = null;
  }
}
