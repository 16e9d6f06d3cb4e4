/*
 * Sets LoginFragment's view fields from its layout and sends taps on the login link, login button,
 * keep-browsing button and register button to the fragment's single onViewClicked, which tells
 * them apart by the clicked view. Every lookup is required, so a missing id or a wrong type fails
 * in the constructor. unbind sets every field back to null and removes the four click listeners,
 * and a second call throws.
 */
package gal.xunta.microtoponimia.ui.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

import gal.xunta.microtoponimia.R;
import gal.xunta.microtoponimia.ui.customviews.BaseTextInputEditText;

public class LoginFragment_ViewBinding implements Unbinder {
  private LoginFragment target;

  /**
   * Each clickable view is kept here as well as in the fragment so that unbind can still reach it
   * to remove its listener after the fragment's field has been nulled.
   */
  private View loginLoginLinkView;

  private View loginLoginButtonView;

  private View loginKeppBrowsingView;

  private View registerLoginButtonView;

  /**
   * target is final so that the anonymous listeners below can call back into it.
   */
  @UiThread
  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    this.target = target;

    // This one local holds each clickable view through its lookup, its cast into the fragment
    // field and its listener, because the view is also needed as a plain View to keep in the
    // fields above.
    View view;
    target.userInputLayout = Utils.findRequiredViewAsType(source, R.id.user_input_layout, "field 'userInputLayout'", TextInputLayout.class);
    target.userInputText = Utils.findRequiredViewAsType(source, R.id.user_input_text, "field 'userInputText'", BaseTextInputEditText.class);
    target.passInputLayout = Utils.findRequiredViewAsType(source, R.id.pass_input_layout, "field 'passInputLayout'", TextInputLayout.class);
    target.passInputText = Utils.findRequiredViewAsType(source, R.id.pass_input_text, "field 'passInputText'", BaseTextInputEditText.class);
    target.loginContainer = Utils.findRequiredViewAsType(source, R.id.login_container, "field 'loginContainer'", ConstraintLayout.class);
    target.mLoginIndeterminateBar = Utils.findRequiredViewAsType(source, R.id.login_indeterminateBar, "field 'mLoginIndeterminateBar'", ProgressBar.class);
    target.loginIndeterminateBarView = Utils.findRequiredViewAsType(source, R.id.login_indeterminateBar_view, "field 'loginIndeterminateBarView'", ConstraintLayout.class);
    target.mLoginLoginQuestion = Utils.findRequiredViewAsType(source, R.id.login_login_question, "field 'mLoginLoginQuestion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.login_login_link, "field 'loginLoginLink' and method 'onViewClicked'");
    target.loginLoginLink = Utils.castView(view, R.id.login_login_link, "field 'loginLoginLink'", TextView.class);
    loginLoginLinkView = view;
    // The debouncing listener ignores a tap that follows right after another one, so a double tap
    // does not run the same action twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_login_button, "field 'loginLoginButton' and method 'onViewClicked'");
    target.loginLoginButton = Utils.castView(view, R.id.login_login_button, "field 'loginLoginButton'", Button.class);
    loginLoginButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_kepp_browsing, "field 'loginKeppBrowsing' and method 'onViewClicked'");
    target.loginKeppBrowsing = Utils.castView(view, R.id.login_kepp_browsing, "field 'loginKeppBrowsing'", Button.class);
    loginKeppBrowsingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_login_button, "field 'registerLoginButton' and method 'onViewClicked'");
    target.registerLoginButton = Utils.castView(view, R.id.register_login_button, "field 'registerLoginButton'", Button.class);
    registerLoginButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The remaining views get no listener; they are only looked up and cast.
    target.mLogoAzul = Utils.findRequiredViewAsType(source, R.id.logo_azul, "field 'mLogoAzul'", AppCompatImageView.class);
    target.mBase = Utils.findRequiredViewAsType(source, R.id.base, "field 'mBase'", ConstraintLayout.class);
    target.guidelineLogin2 = Utils.findRequiredViewAsType(source, R.id.guideline_login_2, "field 'guidelineLogin2'", Guideline.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginFragment target = this.target;
    // Clearing target first makes a second unbind fail instead of nulling the fields of a fragment
    // that may have been bound again since.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userInputLayout = null;
    target.userInputText = null;
    target.passInputLayout = null;
    target.passInputText = null;
    target.loginContainer = null;
    target.mLoginIndeterminateBar = null;
    target.loginIndeterminateBarView = null;
    target.mLoginLoginQuestion = null;
    target.loginLoginLink = null;
    target.loginLoginButton = null;
    target.loginKeppBrowsing = null;
    target.registerLoginButton = null;
    target.mLogoAzul = null;
    target.mBase = null;
    target.guidelineLogin2 = null;

    // Listeners are removed through the stored views, since the fragment's fields were set to null
    // just above.
    loginLoginLinkView.setOnClickListener(null);
    loginLoginLinkView = null;
    loginLoginButtonView.setOnClickListener(null);
    loginLoginButtonView = null;
    loginKeppBrowsingView.setOnClickListener(null);
    loginKeppBrowsingView = null;
    registerLoginButtonView.setOnClickListener(null);
    registerLoginButtonView = null;
  }
}
