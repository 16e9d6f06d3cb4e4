/*
 * Implements the binding that ButterKnife.bind returns in RegisterFragment.onCreateView. The
 * constructor looks up each id in the inflated root, casts it, stores it in the fragment's fields
 * and routes clicks on register_button, login_link and arrow to onViewClicked. unbind undoes this:
 * it nulls those fields and detaches the listeners, so the views no longer hold the fragment
 * through the listeners' captured target. A missing id or a view of the wrong type makes the
 * lookup throw, and the quoted description names the field or method in that error.
 */
package gal.xunta.microtoponimia.ui.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

import gal.xunta.microtoponimia.R;
import gal.xunta.microtoponimia.ui.customviews.BaseTextInputEditText;

public class RegisterFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind and used as the marker that the bindings are already cleared.
   */
  private RegisterFragment target;

  /**
   * The clickable views are kept so that unbind can detach their listeners; arrow has no field in
   * the fragment.
   */
  private View registerButtonView;

  private View loginLinkView;

  private View arrowView;

  @UiThread
  public RegisterFragment_ViewBinding(final RegisterFragment target, View source) {
    this.target = target;

    target.mIndeterminateBar = Utils.findRequiredViewAsType(source, R.id.indeterminateBar, "field 'mIndeterminateBar'", ProgressBar.class);
    View view;
    // A single lookup serves both the field and the click listener.
    view = Utils.findRequiredView(source, R.id.register_button, "field 'mLoginButton' and method 'onViewClicked'");
    target.mLoginButton = Utils.castView(view, R.id.register_button, "field 'mLoginButton'", Button.class);
    registerButtonView = view;
    // DebouncingOnClickListener drops further clicks until the main thread re-enables it, on top
    // of the 500 ms check in onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_link, "field 'mLoginLink' and method 'onViewClicked'");
    target.mLoginLink = Utils.castView(view, R.id.login_link, "field 'mLoginLink'", TextView.class);
    loginLinkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mMailInputLayout = Utils.findRequiredViewAsType(source, R.id.mail_input_layout, "field 'mMailInputLayout'", TextInputLayout.class);
    target.mMailInputText = Utils.findRequiredViewAsType(source, gal.xunta.galicianomeada.R.id.mail_input_text, "field 'mMailInputText'", BaseTextInputEditText.class);
    target.mPassConfirmationEditText = Utils.findRequiredViewAsType(source, R.id.pass_confirmation_edit_text, "field 'mPassConfirmationEditText'", BaseTextInputEditText.class);
    target.mPassConfirmationInputLayout = Utils.findRequiredViewAsType(source, R.id.pass_confirmation_input_layout, "field 'mPassConfirmationInputLayout'", TextInputLayout.class);
    target.mPassInputLayout = Utils.findRequiredViewAsType(source, R.id.pass_input_layout, "field 'mPassInputLayout'", TextInputLayout.class);
    target.mPassInputText = Utils.findRequiredViewAsType(source, R.id.pass_input_text, "field 'mPassInputText'", BaseTextInputEditText.class);
    target.mRegisterIndeterminateBarView = Utils.findRequiredViewAsType(source, R.id.register_indeterminateBar_view, "field 'mRegisterIndeterminateBarView'", ConstraintLayout.class);
    // Bound only for its click listener; no field receives it.
    view = Utils.findRequiredView(source, gal.xunta.galicianomeada.R.id.arrow, "method 'onViewClicked'");
    arrowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterFragment target = this.target;
    // A second unbind fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIndeterminateBar = null;
    target.mLoginButton = null;
    target.mLoginLink = null;
    target.mMailInputLayout = null;
    target.mMailInputText = null;
    target.mPassConfirmationEditText = null;
    target.mPassConfirmationInputLayout = null;
    target.mPassInputLayout = null;
    target.mPassInputText = null;
    target.mRegisterIndeterminateBarView = null;

    // Removing the listeners drops the anonymous classes that hold the captured target.
    registerButtonView.setOnClickListener(null);
    registerButtonView = null;
    loginLinkView.setOnClickListener(null);
    loginLinkView = null;
    arrowView.setOnClickListener(null);
    arrowView = null;
  }
}
