/*
 * Binding class that ButterKnife uses for AboutContentFragment: its constructor looks up the four
 * views by id and assigns them to the fragment's fields, and unbind sets those fields back to
 * null. A single instance can be unbound only once, because the target reference is cleared on the
 * first call.
 */
package gal.xunta.microtoponimia.ui.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import gal.xunta.microtoponimia.R;

public class AboutContentFragment_ViewBinding implements Unbinder {
  private AboutContentFragment target;

  @UiThread
  public AboutContentFragment_ViewBinding(AboutContentFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view is not of the
    // given class; the quoted field name is used in that error message.
    target.mAboutText = Utils.findRequiredViewAsType(source, R.id.about_text, "field 'mAboutText'", TextView.class);
    target.mLogoXunta = Utils.findRequiredViewAsType(source, R.id.logo_xunta, "field 'mLogoXunta'", AppCompatImageView.class);
    target.mRealAcademiaGalega = Utils.findRequiredViewAsType(source, R.id.real_academia_galega, "field 'mRealAcademiaGalega'", AppCompatImageView.class);
    target.mQuatanixLogo = Utils.findRequiredViewAsType(source, R.id.amtega_logo, "field 'mQuatanixLogo'", AppCompatImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutContentFragment target = this.target;
    // Second unbind on the same binding throws IllegalStateException; the target is cleared before
    // the fields so the release happens only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAboutText = null;
    target.mLogoXunta = null;
    target.mRealAcademiaGalega = null;
    target.mQuatanixLogo = null;
  }
}
