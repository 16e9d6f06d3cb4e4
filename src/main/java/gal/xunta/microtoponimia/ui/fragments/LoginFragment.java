/*
 * Shows the sign-in form, hands the user name and password to the injected presenter and reflects
 * the outcome on the form. onCreate injects and registers the presenter, onCreateView binds views
 * and installs field listeners, and onViewCreated gives the view to the presenter, which
 * onDestroyView drops after unbinding. The login button and the keyboard's done action both raise
 * the loading overlay, hide the keyboard and call login. The presenter answers through
 * showErrorMessage or gotoMainView. While the overlay shows, the whole window ignores touches.
 */
package gal.xunta.microtoponimia.ui.fragments;

import static com.google.android.material.textfield.TextInputLayout.END_ICON_NONE;
import static com.google.android.material.textfield.TextInputLayout.END_ICON_PASSWORD_TOGGLE;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputLayout;

import es.dmoral.toasty.Toasty;

import gal.xunta.microtoponimia.MainApplication;
import gal.xunta.microtoponimia.R;
import gal.xunta.microtoponimia.ui.activities.HomeActivity;
import gal.xunta.microtoponimia.ui.contracts.LoginContract;
import gal.xunta.microtoponimia.ui.customviews.BaseTextInputEditText;
import gal.xunta.microtoponimia.ui.presenters.LoginPresenter;
import gal.xunta.microtoponimia.util.ActivityUtil;
import gal.xunta.microtoponimia.util.KeyboardUtils;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Fragmento de inicio de sesion de la aplicacion.
 */
@SuppressLint("WrongConstant")
public class LoginFragment extends Fragment implements LoginContract.View {

  /**
   * Returned by ButterKnife.bind in onCreateView and released in onDestroyView.
   */
  private Unbinder unbinder;


  /** Campo de user name y su layout */
  @BindView(R.id.user_input_layout)
  TextInputLayout userInputLayout;
  /**
   * Validation and presenter errors are set on this text field, while the text watcher clears the
   * error on its layout.
   */
  @BindView(R.id.user_input_text)
  BaseTextInputEditText userInputText;
  /** Campo de contraseña y su layout */
  @BindView(R.id.pass_input_layout)
  TextInputLayout passInputLayout;
  @BindView(R.id.pass_input_text)
  BaseTextInputEditText passInputText;

  @BindView(R.id.login_container)
  ConstraintLayout loginContainer;

  /**
   * Barra de progreso
   */
  @BindView(R.id.login_indeterminateBar)
  ProgressBar mLoginIndeterminateBar;
  @BindView(R.id.login_indeterminateBar_view)
  ConstraintLayout loginIndeterminateBarView;

  @BindView(R.id.login_login_question)
  TextView mLoginLoginQuestion;


  @BindView(R.id.login_login_link)
  TextView loginLoginLink;
  /**
   * Boton de inicio de sesion
   */
  @BindView(R.id.login_login_button)
  Button loginLoginButton;
  /**
   * Navegar como invitado
   */
  @BindView(R.id.login_kepp_browsing)
  Button loginKeppBrowsing;
  @BindView(R.id.register_login_button)
  Button registerLoginButton;
  /**
   * Logo
   */
  @BindView(R.id.logo_azul)
  AppCompatImageView mLogoAzul;
  /** Contenedor principal de la aplicacion */
  @BindView(R.id.base)
  ConstraintLayout mBase;

  @BindView(R.id.guideline_login_2)
  Guideline guidelineLogin2;



  /**
   * True while a login request is running; changed only through setLoadingIndicator and reported
   * by isActive.
   */
  private boolean mLoadingIndicator = false;

  /**
   * Filled in onCreate; the code then casts it to LoginPresenter, so any other implementation
   * fails with a ClassCastException there.
   */
  @Inject
  LoginContract.Presenter mPresenter;

  /**
   * Listener para la comunicacion con el activity
   */
  private OnFragmentInteractionListener mListener;

  @Inject
  public LoginFragment() {
    // Required empty public constructor
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Attaching to a context without the listener fails at once rather than later on a null
    // listener.
    if (context instanceof OnFragmentInteractionListener) {
      mListener = (OnFragmentInteractionListener) context;
    } else {
      throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
    }
  }


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Order matters: the activity component injects this fragment's presenter first, then the
    // network component injects the presenter's own dependencies, and only then is the presenter
    // told which view to call.
    MainApplication app = (MainApplication) getActivity().getApplication();
    app.getmMainActivityComponent().inject(this);
    app.getmNetcomponent().inject((LoginPresenter) mPresenter);
    ((LoginPresenter) mPresenter).setmLoginView(this);

    getArguments();
  }



  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    /* Inflate the layout for this fragment */
    View view = inflater.inflate(R.layout.login_layout, container, false);
    unbinder = ButterKnife.bind(this, view);
    // Underlines the recover link by OR-ing the underline bit into the existing paint flags.
    loginLoginLink.setPaintFlags(loginLoginLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    // With no transformation method, the button label keeps its own letter case instead of the
    // theme's all caps.
    loginLoginButton.setTransformationMethod(null);

    mLogoAzul.setLayerType(View.LAYER_TYPE_SOFTWARE,null);

    setUpFormListeners();
    setLoadingIndicator(false);
    userInputText.requestFocus();
    return view;
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // The presenter gets the view only after the views are bound, so its calls into getLogin or
    // the error methods find the fields set.
    mPresenter.takeView(this);
    loginLoginLink.setPaintFlags(loginLoginLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
  }

  /**
   * Indicamos que no estamos cargando nueva actividad
   */
  @Override
  public void onDestroyView() {
    Timber.d("Destroy view");
    // Clears the overlay and the window's not-touchable flag while the views are still bound,
    // because setLoadingIndicator needs them; if this step is skipped, the activity could be left
    // ignoring touches.
    setLoadingIndicator(false);
    super.onDestroyView();
    // Unbinding nulls the view fields, and dropping the view afterwards stops the presenter from
    // calling back into them.
    unbinder.unbind();
    mPresenter.dropView();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @Override
  public void onDetach() {
    super.onDetach();
    mListener = null;
  }




  /**
   * Navegacion a la recuperacion de la contraseña
   */
  private void goToRecover() {
    // Clears both field errors and hides the keyboard, then adds RecoverFragment over the base
    // container with slide animations and a back-stack entry, so pressing back returns to this
    // form.
    if (getActivity().getSupportFragmentManager() != null) {
      userInputText.setError(null);
      passInputText.setError(null);
      KeyboardUtils.hideKeyboard(getActivity());
      getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right, R.anim.slide_in_right, R.anim.slide_out_right).add(R.id.base, new RecoverFragment()).addToBackStack(null).commit();
    }
  }

  /**
   * Metodo para inicializar los elementos TextWatcher y onFocusChange de los edittext!
   */
  private void setUpFormListeners() {
    // bind ran earlier in onCreateView, so this listener replaces the one installed for the
    // @OnClick method, and a tap on the link opens the recover screen.
    loginLoginLink.setOnClickListener(view -> goToRecover());
    // Typing clears the layout's error at once, but the empty check runs only when focus leaves
    // the field.
    userInputText.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        userInputLayout.setError(null);
      }

      @Override
      public void afterTextChanged(Editable editable) {

      }
    });

    passInputText.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        passInputLayout.setError(null);
      }

      @Override
      public void afterTextChanged(Editable editable) {

      }
    });

    userInputText.setOnFocusChangeListener((view, hasFocus) -> {
      if (!hasFocus) {
        validateUserText(((EditText) view).getText());
      }
    });

    passInputText.setOnFocusChangeListener((view, hasFocus) -> {
      if (!hasFocus) {
        validatePassText(((EditText) view).getText());
      }
    });

    // Done on the password keyboard submits the same way as the login button; returning true marks
    // the action as consumed.
    passInputText.setImeOptions(EditorInfo.IME_ACTION_DONE);
    passInputText.setOnEditorActionListener((v, actionId, event) -> {
      if (actionId == EditorInfo.IME_ACTION_DONE) {
        setLoadingIndicator(true);
        KeyboardUtils.hideKeyboard(getActivity());
        mPresenter.login();
        return true;
      }
      return false;
    });

  }

  /**
   * Does nothing when the layout is null, as after unbind, or when the text is null. Example:
   * leaving the field with "" shows login_user_empty, and leaving it with "ana" clears the error.
   */
  private void validateUserText(Editable text) {
    if (userInputLayout != null && text != null) {
      if (!TextUtils.isEmpty(text)) {
        userInputText.setError(null);
      } else {
        userInputText.setError(getResources().getString(R.string.login_user_empty));
      }
    }
  }

  /**
   * Same rule for the password, plus the end icon: a non-empty password gets the show/hide toggle,
   * and an empty one loses the icon while the error shows.
   */
  private void validatePassText(Editable text) {
    if (passInputLayout != null && text != null) {
      if (!TextUtils.isEmpty(text)) {
        passInputText.setError(null);
        passInputLayout.setEndIconMode(END_ICON_PASSWORD_TOGGLE);
      } else {
        passInputLayout.setEndIconMode(END_ICON_NONE);
        passInputText.setError(getResources().getString(R.string.login_pass_empty));
      }
    }
  }

  @Override
  public void errorOnLogin() {
    userInputText.setError(getString(R.string.login_user_not_found_error));
    userInputText.requestFocus();
  }

  @Override
  public void errorOnPassword() {
    // Removes the toggle icon before setting the error, the same pairing used in validatePassText
    // and showErrorMessage.
    passInputLayout.setEndIconMode(END_ICON_NONE);
    passInputText.setError(getString(R.string.login_pass_error));
    passInputText.requestFocus();
  }

  @Override
  public String getLogin() {
    // Returns "" rather than null when the field has no Editable, so the presenter gets a string.
    if (userInputText.getText() != null) {
      return userInputText.getText().toString();
    } else
      return "";
  }

  @Override
  public String getPassword() {
    if (passInputText.getText() != null) {
      return passInputText.getText().toString();
    } else
      return "";

  }


  @Override
  public void goToNewFragment(Fragment fragment) {
    if (getActivity().getSupportFragmentManager() != null && getActivity() != null) {
      getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right, R.anim.slide_in_right, R.anim.slide_out_right).add(R.id.base, new RegisterFragment()).addToBackStack(null).commit();
    } else
      showLoginError(2);
  }

  @Override
  public void goToLogin() {
  }

  @Override
  public void showError(int error_code, String description) {
  }

  /**
   * Marks the user as logged in before starting HomeActivity with true; the guest path in
   * onViewClicked sets the flag to false and passes false.
   */
  @Override
  public void gotoMainView() {
    ((MainApplication) getActivity().getApplication()).setUserLogged(true);
    ActivityUtil.newActivity(getActivity(), HomeActivity.class, true);
  }

  @Override
  public boolean isActive() {
    // True only between a submit and the next setLoadingIndicator(false).
    return mLoadingIndicator;
  }


  @Override
  public void showErrorMessage(Integer error) {
    // Hiding the overlay first makes the form touchable again for every outcome. The codes are
    // string resource ids, plus 0 for an empty field: an empty user name puts login_user_empty on
    // the user field, otherwise login_pass_empty goes on the password. Any other id falls to the
    // default case and shows the generic error_unknown toast.
    setLoadingIndicator(false);
    switch (error) {
      case 0:
        boolean noUser = userInputText.getText().toString().isEmpty();
        if (noUser) {
          userInputText.requestFocus();
          userInputText.setError(getString(R.string.login_user_empty));
        } else {
          passInputText.requestFocus();
          passInputLayout.setEndIconMode(END_ICON_NONE);
          passInputText.setError(getString(R.string.login_pass_empty));
        }
        break;
      // Server and parsing failures show a long toast of the same string that selected the case; a
      // wrong password or an unknown user marks the matching field instead.
      case R.string.login_error_fail_parse_response:
        Toasty.normal(getContext(), getResources().getString(R.string.login_error_fail_parse_response), Toast.LENGTH_LONG).show();
        break;
      case R.string.login_error_too_manu_request:
        Toasty.normal(getContext(), getResources().getString(R.string.login_error_too_manu_request), Toast.LENGTH_LONG).show();
        break;
      case R.string.login_pass_error:
        passInputLayout.setEndIconMode(END_ICON_NONE);
        passInputText.requestFocus();
        passInputText.setError(getString(R.string.login_pass_error));
        break;
      case R.string.login_user_not_found_error:
        userInputText.requestFocus();
        userInputText.setError(getString(R.string.login_user_not_found_error));
        break;
      case R.string.login_error_server_down:
        Toasty.normal(getContext(), getResources().getString(R.string.login_error_server_down), Toast.LENGTH_LONG).show();
        break;
      case R.string.login_error_unknown:
        Toasty.normal(getContext(), getResources().getString(R.string.login_error_unknown), Toast.LENGTH_LONG).show();
        break;
      default:
        Toasty.normal(getContext(), getResources().getString(R.string.error_unknown), Toast.LENGTH_LONG).show();
    }
  }

  @Override
  public void showLoginError(Integer error) {
    // Only hides the overlay and restores touch; it shows no message.
    setLoadingIndicator(false);
  }

  /**
   * Functionn que activa la barra de oprogreso
   *
   * @param loadingIndicator - Boolean
   */
  @Override
  public void setLoadingIndicator(boolean loadingIndicator) {

    // Stored before the views change, so isActive matches what is on screen.
    mLoadingIndicator = loadingIndicator;

    // On KitKat and older, bringToFront alone may not change the drawing order, so the parent is
    // laid out and redrawn again.
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
      loginIndeterminateBarView.setVisibility(mLoadingIndicator ? View.VISIBLE : View.INVISIBLE);
      loginIndeterminateBarView.bringToFront();
      mBase.requestLayout();
      mBase.invalidate();
      mLoginIndeterminateBar.setVisibility(mLoadingIndicator ? View.VISIBLE : View.INVISIBLE);
    } else {
      loginIndeterminateBarView.setVisibility(mLoadingIndicator ? View.VISIBLE : View.INVISIBLE);
      loginIndeterminateBarView.bringToFront();
      mLoginIndeterminateBar.setVisibility(mLoadingIndicator ? View.VISIBLE : View.INVISIBLE);
    }

    // FLAG_NOT_TOUCHABLE makes the whole window ignore touches while loading, so every path that
    // ends loading must clear it.
    if (loadingIndicator) {
      getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    } else {
      getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }
  }

  public void onButtonPressed(Uri uri) {
    // Does nothing after onDetach has cleared the listener.
    if (mListener != null) {
      mListener.onFragmentInteraction(uri);
    }
  }

  @OnClick({R.id.login_login_button, R.id.login_kepp_browsing, R.id.register_login_button, R.id.login_login_link})
  public void onViewClicked(View view) {
    // The guest path puts the presenter in offline mode, marks the user as not logged in and opens
    // HomeActivity with false.
    switch (view.getId()) {
      case R.id.login_login_button:
        setLoadingIndicator(true);
        KeyboardUtils.hideKeyboard(getActivity());
        mPresenter.login();
        break;
      case R.id.login_kepp_browsing:

        Log.d("LOGIN FRAGMENT", "onViewClicked: Click KEEP BROWSING");
        mPresenter.offline_mode();
        ((MainApplication) getActivity().getApplication()).setUserLogged(false);
        ActivityUtil.newActivity(getActivity(), HomeActivity.class, false);
        break;
      case R.id.register_login_button:

        mPresenter.singUp();
        break;
      case R.id.login_login_link:
        goToRecoverPassword();
        break;
    }
  }

private void goToRecoverPassword(){

}


  /**
   * Interfaz de comunicacion con el activity
   */
  public interface OnFragmentInteractionListener {
    void onFragmentInteraction(Uri uri);
  }


}
