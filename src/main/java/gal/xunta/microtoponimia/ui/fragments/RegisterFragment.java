/*
 * Runs the sign-up form: the mail, password and confirmation fields are each watched by a
 * debounced RxBinding stream that marks errors two seconds after typing stops, and the register
 * button submits through the injected presenter once checkUserInfo passes. onCreate must run
 * before onCreateView, because it injects the presenter, gives it this view and creates the three
 * CompositeDisposable holders that setUpRegisterForm fills. The presenter calls back into the
 * field getters, setLoadingIndicator, showRegisterError and the navigation methods. mLoaderActive
 * is shared by setLoadingIndicator, isActive and onDestroyView, and while it is true the whole
 * window ignores touches.
 */
package gal.xunta.microtoponimia.ui.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputLayout;
import com.jakewharton.rxbinding3.widget.RxTextView;

import es.dmoral.toasty.Toasty;

import gal.xunta.microtoponimia.MainApplication;
import gal.xunta.microtoponimia.R;
import gal.xunta.microtoponimia.ui.activities.HomeActivity;
import gal.xunta.microtoponimia.ui.activities.MainActivity;
import gal.xunta.microtoponimia.ui.contracts.RegisterContract;
import gal.xunta.microtoponimia.ui.customviews.BaseTextInputEditText;
import gal.xunta.microtoponimia.ui.presenters.RegisterPresenter;
import gal.xunta.microtoponimia.util.ActivityUtil;
import gal.xunta.microtoponimia.util.KeyboardUtils;
import gal.xunta.microtoponimia.util.Util;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

@SuppressLint("WrongConstant")
public class RegisterFragment extends BaseFragment implements RegisterContract.View {

    /**
     * True while the progress overlay is shown and the window ignores touches; onDestroyView reads
     * it to decide whether the lock must be lifted.
     */
    private boolean mLoaderActive;

    /**
     * Set by ButterKnife.bind in onCreateView and released in onDestroyView; after that every
     * bound field is null, which is why the getters and the debounced callbacks check for null.
     */
    private Unbinder unbinder;
    /**
     * Root of the inflated layout; the older-SDK branch of setLoadingIndicator relayouts and
     * redraws it.
     */
    View view;

    /**
     * Filled during onCreate and cast there to RegisterPresenter, so any other implementation
     * would throw ClassCastException on creation.
     */
    @Inject
    RegisterContract.Presenter mPresenter;

    /**
     * Read by getMail and watched by the first debounced stream in setUpRegisterForm.
     */
    @BindView(gal.xunta.galicianomeada.R.id.mail_input_text)
    BaseTextInputEditText mMailInputText;

    @BindView(R.id.mail_input_layout)
    TextInputLayout mMailInputLayout;
    @BindView(R.id.pass_input_text)
    BaseTextInputEditText mPassInputText;
    @BindView(R.id.pass_input_layout)
    TextInputLayout mPassInputLayout;
    @BindView(R.id.pass_confirmation_edit_text)
    BaseTextInputEditText mPassConfirmationEditText;
    @BindView(R.id.pass_confirmation_input_layout)
    TextInputLayout mPassConfirmationInputLayout;

    /**
     * Submit button; its clicks go to onViewClicked under the register_button id.
     */
    @BindView(R.id.register_button)
    Button mLoginButton;
    @BindView(R.id.indeterminateBar)
    ProgressBar mIndeterminateBar;

    /**
     * Overlay shown with the progress bar while loading and brought to the front so it sits above
     * the form.
     */
    @BindView(R.id.register_indeterminateBar_view)
    ConstraintLayout mRegisterIndeterminateBarView;
    @BindView(R.id.login_link)
    TextView mLoginLink;

    /**
     * One holder per watched field: created in onCreate, filled in setUpRegisterForm and disposed
     * only in onDestroy, so the subscriptions outlive the bound views between onDestroyView and
     * onDestroy.
     */
    private CompositeDisposable mailCompDis, passCompDis, passTwoCompDis;

    /**
     * Lets Dagger build the fragment through RegisterFragment_Factory.
     */
    @Inject
    public RegisterFragment() { }

    /**
     * Builds the fragment with an empty arguments Bundle; neither parameter is placed in it.
     */
    public static RegisterFragment newInstance(String title, String message) {
        RegisterFragment fragment = new RegisterFragment();

        Bundle args = new Bundle();

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // getActivity must be non-null here. The fragment is injected first so that mPresenter
        // exists before it is cast, injected into and given this view.
        super.onCreate(savedInstanceState);
        //Dependency injection
        ((MainApplication) getActivity().getApplication()).getmMainActivityComponent().inject(this);
        ((MainApplication) getActivity().getApplication()).getmNetcomponent().inject((RegisterPresenter) mPresenter);
        ((RegisterPresenter) mPresenter).setmRegisterView(this);

        // Created here rather than in onCreateView so that they last for the fragment's whole life
        // and match the dispose calls in onDestroy.
        mailCompDis = new CompositeDisposable();
        passCompDis = new CompositeDisposable();
        passTwoCompDis = new CompositeDisposable();

        mLoaderActive = false;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.register_layout, container, false);
        // Binding must come before setUpRegisterForm and setLoadingIndicator, because both touch
        // bound views.
        unbinder = ButterKnife.bind(this,view);

        setUpRegisterForm();
        // Starts hidden; this also clears any touch lock left on the host window.
        setLoadingIndicator(false);
        return view;
    }

    // Monitorización de los campos del formulario para diferir el error, evitando errores en medio de la compleción
    public void setUpRegisterForm(){

        // textChanges also emits the current text on subscribe, and debounce passes on only a
        // value followed by 2 seconds with no change. For example, typing at 0 s and 1.5 s gives a
        // single check at 3.5 s. debounce delivers on a background scheduler, which is why the
        // check is posted to the UI thread.
        Disposable mDispose = RxTextView.textChanges(mMailInputText).debounce(2, TimeUnit.SECONDS).subscribe(
                e -> {
                    getActivity().runOnUiThread(() -> {
                        // The subscription lives until onDestroy, but unbind sets this field to
                        // null earlier, so a late emission must skip the check.
                        if (mMailInputText != null) {
                            if (!Util.isValidEmailAddress(getMail())) {
                                // An empty mail is never flagged, so the initial emission and a
                                // cleared field show no error.
                                if (!getMail().isEmpty()) {
                                    mMailInputText.setError(getString(R.string.input_mail_error));
                                }
                            }
                        }
                    });
                }
        );


        // An invalid, non-empty password sets the field error, drops the end icon and opens a
        // dialog listing four rule strings; any other value brings back the password-toggle icon.
        Disposable mDisposeTwo = RxTextView.textChanges(mPassInputText).debounce(2, TimeUnit.SECONDS).subscribe(
                e -> {
                    getActivity().runOnUiThread(() -> {
                        if (mPassInputText != null) {
                            // The outer callback already runs on the UI thread, so this inner
                            // runOnUiThread runs its block at once.
                            getActivity().runOnUiThread(() -> {
                                if (!Util.isValidPassword(getPassword()) && !getPassword().isEmpty()) {
                                    mPassInputText.setError(getString(R.string.input_pass_error));
                                    mPassInputLayout.setEndIconMode(TextInputLayout.END_ICON_NONE);

                                    // Rows shown in the dialog; with a null listener, tapping a
                                    // row runs no code of this fragment, and only the positive
                                    // button dismisses it explicitly.
                                    CharSequence[] fields_logic = {getResources().getString(R.string.log_error_1),
                                            getResources().getString(R.string.log_error_2),
                                            getResources().getString(R.string.log_error_3),
                                            getResources().getString(R.string.log_error_4)};

                                    // A new dialog opens at every pause in typing while the
                                    // password stays invalid.
                                    new AlertDialog.Builder(getActivity())
                                            .setCancelable(true)
                                            .setTitle(R.string.error_pass_dialog_title)
                                            .setItems(fields_logic, null)
                                            .setPositiveButton(R.string.dialog_accept_exit_suggestion, (dialog, which) -> {
                                                dialog.dismiss();
                                            })
                                            .show();
                                } else {
                                    mPassInputLayout.setEndIconMode(TextInputLayout.END_ICON_PASSWORD_TOGGLE);
                                }
                            });
                        }
                    });
                }
        );

        // Only edits to the confirmation field trigger this check, so changing the password
        // afterwards does not recheck the match. With an empty password the error is cleared
        // whatever the confirmation holds: password "" and confirmation "abc" go to the else
        // branch.
        Disposable mDisposeTri = RxTextView.textChanges(mPassConfirmationEditText).debounce(2, TimeUnit.SECONDS).subscribe(
                e -> {
                    getActivity().runOnUiThread(() -> {
                        if (mPassConfirmationEditText != null) {
                            getActivity().runOnUiThread(() -> {
                                if (!getPassword().equals(getRepeatedPassword()) && !getPassword().isEmpty()) {
                                    mPassConfirmationInputLayout.setEndIconMode(TextInputLayout.END_ICON_NONE);
                                    mPassConfirmationEditText.setError(getString(R.string.input_mail_match_password));
                                } else {
                                    mPassConfirmationInputLayout.setEndIconMode(TextInputLayout.END_ICON_PASSWORD_TOGGLE);
                                    mPassConfirmationEditText.setError(null);
                                }
                            });
                        }
                    });
                }
        );

        // Each Disposable goes into its holder so that onDestroy can stop it.
        mailCompDis.add(mDispose);
        passCompDis.add(mDisposeTwo);
        passTwoCompDis.add(mDisposeTri);
    }

    /**
     * These getters return "" when the view is unbound or the text is null, so callers such as
     * checkUserInfo and the presenter can call isEmpty and equals without null checks.
     */
    @Override
    public String getMail() {
        if(mMailInputText != null && mMailInputText.getText() != null) {
            return mMailInputText.getText().toString();
        }else{
            return "";
        }
    }

    @Override
    public String getPassword() {
        if(mPassInputText != null && mPassInputText.getText() != null) {
            return mPassInputText.getText().toString();
        }else{
            return "";
        }
    }

    @Override
    public String getRepeatedPassword() {
        if(mPassConfirmationEditText != null && mPassConfirmationEditText.getText() != null) {
            return mPassConfirmationEditText.getText().toString();
        }else{
            return "";
        }
    }

    /**
     * Does nothing once the fragment is detached from its activity.
     */
    @Override
    public void goBackToLogin() {
        if (getActivity() != null)
            getActivity().onBackPressed();
    }

    /**
     * Marks the user as logged in on the application before HomeActivity is started.
     */
    @Override
    public void gotoMainView() {
        ((MainApplication) getActivity().getApplication()).setUserLogged(true);
        //Open the logged activity and clear existings activities
        ActivityUtil.newActivity(getActivity(), HomeActivity.class, true);
    }

    /**
     * Reports the loading state, not whether the fragment is attached or visible.
     */
    @Override
    public boolean isActive(){return mLoaderActive;}

    @Override
    public void showError(int error, String user_input) {

    }

    /**
     * The code is 0 for the local check in onViewClicked, or otherwise a string resource id, which
     * is compared against the case labels. For example, R.string.register_error_user puts an error
     * on the password field, removes its toggle icon and focuses it, and an unmatched id shows
     * error_unknown. A null argument throws when it is unboxed for the switch.
     */
    @Override
    public void showRegisterError(Integer loginError) {
        switch (loginError)
        {
            case 0:
                    // 0 is never a valid resource id, so this case cannot clash with the R.string
                    // labels below.
                    Toasty.normal(getContext(), getResources().getString(R.string.register_error_empty), Toast.LENGTH_LONG).show();
                break;
            case R.string.register_error_user_taken:
                    Toasty.info(getContext(), getString(R.string.error_already_user)).show();
                // Sends the user back to the mail field to change the address.
                mMailInputText.requestFocus();
                break;
            case R.string.register_error_user:
                mPassInputText.setError(getString(R.string.wrong_password_register));
                mPassInputLayout.setEndIconMode(TextInputLayout.END_ICON_NONE);
                mPassInputText.requestFocus();
                break;
            case (R.string.error_server_down):
                Toasty.normal(getContext(), getResources().getString(R.string.error_server_down), Toast.LENGTH_LONG).show();
                break;
            default:
                Toasty.normal(getContext(), getResources().getString(R.string.error_unknown), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onDestroyView() {
        // The touch lock must be lifted while the views are still bound, because
        // setLoadingIndicator uses them; it therefore comes before unbind, and the presenter lets
        // go of this view last.
        super.onDestroyView();
        // A request still loading can no longer unlock the window once the presenter drops this
        // view, so the lock is lifted here.
        if (mLoaderActive)
            setLoadingIndicator(false);
        unbinder.unbind();
        mPresenter.dropView();
    }

    @Override
    public void onDestroy() {
        // Stops the three debounced streams; onDestroy follows onDestroyView, so the views are
        // already unbound by then.
        mailCompDis.dispose();
        passCompDis.dispose();
        passTwoCompDis.dispose();
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void goToLogin(){
        // The session is cleared before MainActivity starts; finishing the host removes it from
        // the back stack.
        mPresenter.clearSession();
        Intent intent = new Intent(getActivity(), MainActivity.class);
        getActivity().startActivity(intent);
        getActivity().finish();
    }

    /**
     * Needs bound views and an attached activity. Both the progress bar and the overlay follow the
     * flag, and the overlay is raised above the form.
     */
    @Override
    public void setLoadingIndicator(boolean active) {
        mLoaderActive= active;
        mIndeterminateBar.setVisibility(mLoaderActive ? View.VISIBLE : View.INVISIBLE);
        mRegisterIndeterminateBarView.setVisibility(mLoaderActive ? View.VISIBLE : View.INVISIBLE);
        mLoaderActive=active;

        //Same visibility working in all versions
        //This versions covers the whole view, including the bars
        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT)
        {
            mRegisterIndeterminateBarView.bringToFront();
            mRegisterIndeterminateBarView.setVisibility(mLoaderActive ? View.VISIBLE : View.INVISIBLE);
            mIndeterminateBar.setVisibility(mLoaderActive ? View.VISIBLE : View.INVISIBLE);
            view.requestLayout();
            view.invalidate();
        }else
        {
            mRegisterIndeterminateBarView.setVisibility(mLoaderActive ? View.VISIBLE : View.INVISIBLE);
            mIndeterminateBar.setVisibility(mLoaderActive ? View.VISIBLE : View.INVISIBLE);
            mRegisterIndeterminateBarView.bringToFront();
        }

        //Locks while loading
        if (active) {
            // FLAG_NOT_TOUCHABLE applies to the whole activity window, so no view, including the
            // back arrow, gets touches until it is cleared.
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        } else {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    //DEBOUNCED CLICKS
    @OnClick({R.id.login_link, R.id.register_button, gal.xunta.galicianomeada.R.id.arrow})
    public void onViewClicked(View view) {
        // The timestamp is static on MainApplication, so any click recorded elsewhere also counts.
        // elapsedRealtime ignores wall-clock changes. For example, a click at 10000 ms followed by
        // one at 10300 ms is dropped (300 < 500), while one at 10600 ms goes through.
        if (SystemClock.elapsedRealtime() - MainApplication.lastTimeClicked < 500L) {
            return;
        }
        MainApplication.lastTimeClicked = SystemClock.elapsedRealtime();

        switch (view.getId()) {
            case R.id.register_button:

                // Only checks that the fields are filled and the passwords match; mail and
                // password format are left to the presenter.
                if (checkUserInfo())
                {
                    mPresenter.singUp();
                }
                else
                {
                    // Code 0 shows the register_error_empty toast, which also covers mismatched
                    // passwords.
                    showRegisterError(0);
                }

                break;
            case gal.xunta.galicianomeada.R.id.arrow:

                if(getActivity()!=null){
                    getActivity().onBackPressed();
                }

                break;
            // This id opens the recover screen through goToRecover.
            case R.id.login_link:
                goToRecover();
                break;
        }
    }

    /**
     * Hides the keyboard, then adds RecoverFragment over this one in R.id.base and puts the
     * transaction on the back stack, so back pops it and shows this form again unchanged.
     */
    private void goToRecover(){
        if(getActivity().getSupportFragmentManager() !=null) {
            KeyboardUtils.hideKeyboard(getActivity());
            getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right, R.anim.slide_in_right, R.anim.slide_out_right)
                    .add(R.id.base, new RecoverFragment())
                    .addToBackStack(null)
                    .commit();
        }
    }

    /**
     * True only when all three fields are non-empty and the password equals the confirmation
     * exactly, with no trimming and case-sensitive, so "abc" against "abc " fails.
     */
    private boolean checkUserInfo(){

        if(getMail().isEmpty() || getPassword().isEmpty() || getRepeatedPassword().isEmpty()){
            return false;
        }else{
            if(getPassword().equals(getRepeatedPassword())){
                return true;
            }else{
                return false;
            }
        }

    }
}
