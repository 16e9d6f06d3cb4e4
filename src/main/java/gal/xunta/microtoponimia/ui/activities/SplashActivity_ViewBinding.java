/*
 * Binds the splash screen's logo image view into the activity's field and clears the field again
 * on unbind. Unbind works only once: it drops the target reference, so a second call throws
 * IllegalStateException.
 */
package gal.xunta.microtoponimia.ui.activities;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import gal.xunta.microtoponimia.R;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    target.mSplashLogo = Utils.findRequiredViewAsType(source, R.id.splash_logo, "field 'mSplashLogo'", AppCompatImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSplashLogo = null;
  }
}
