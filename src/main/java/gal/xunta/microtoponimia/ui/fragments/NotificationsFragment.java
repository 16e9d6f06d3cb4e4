/*
 * Shows a settings screen of mail, web and mobile notification switches, stored in a per-user
 * SharedPreferences file, and passes changes to a presenter. onCreate first injects this fragment,
 * then injects the presenter it received through the network component, gives the presenter this
 * view, and loads the preference XML. onViewCreated finds the switches and attaches their change
 * listeners, and each listener asks the presenter to modify the setting. generateRequest packs the
 * current switch states into a request, while showOk and showError report the outcome with toasts.
 */
package gal.xunta.microtoponimia.ui.fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreference;
import androidx.preference.SwitchPreferenceCompat;

import es.dmoral.toasty.Toasty;

import gal.xunta.microtoponimia.MainApplication;
import gal.xunta.microtoponimia.R;
import gal.xunta.microtoponimia.api.UserService;
import gal.xunta.microtoponimia.model.network.request.ModifyConfigurationRequest;
import gal.xunta.microtoponimia.ui.activities.HomeActivity;
import gal.xunta.microtoponimia.ui.contracts.NotificationsContract;
import gal.xunta.microtoponimia.ui.presenters.NotificationsPresenter;

import javax.inject.Inject;

public class NotificationsFragment extends PreferenceFragmentCompat
    implements SharedPreferences.OnSharedPreferenceChangeListener,
        NotificationsContract.View {
  @Inject
  UserService mService;

  @Inject
  NotificationsContract.Presenter mPresenter;

  SwitchPreference mPreference;
  /**
   * These switches are null until onViewCreated runs, so generateRequest only works after the view
   * exists.
   */
  SwitchPreference mNotificationMail;
  SwitchPreference mNotificationWeb;
  SwitchPreference mNotificationPhone;

  /* * * * * * * * * * * * * * * * * * * * * * * * */
  /*                    LIFECYCLE                  */
  /* * * * * * * * * * * * * * * * * * * * * * * * */

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Without this the fragment would not receive onOptionsItemSelected, so the home-as-up arrow
    // would do nothing here.
    setHasOptionsMenu(true);

    ((MainApplication) getActivity().getApplication())
        .getmMainActivityComponent()
        .inject(this);

    ((MainApplication) getActivity().getApplication()).releaseNetComponent();

    ((MainApplication) getActivity().getApplication())
        .getmNetcomponent()
        .inject((NotificationsPresenter) mPresenter);

    ActionBar actionBar = ((HomeActivity) getActivity()).getSupportActionBar();
    assert actionBar != null;
    actionBar.setDisplayHomeAsUpEnabled(true);

    // Done before the preferences load, so the presenter already has its view when any later
    // callback fires.
    mPresenter.takeView(this);
    // Must precede addPreferencesFromResource so the switches read and write the per-user file;
    // for example, an ending "42" gives the file "config_preference_42".
    getPreferenceManager().setSharedPreferencesName("config_preference_" + ((HomeActivity) this.getActivity()).getFileEnding());
    addPreferencesFromResource(R.xml.notifications_preferences);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    ((HomeActivity) this.getActivity()).setmToolbarTitle(getResources().getString(R.string.title_settings_notifications));
    // The superclass builds the preference list view; the null check guards the background call
    // when no view is returned.
    View view = super.onCreateView(inflater, container, savedInstanceState);
    if (view != null) {

      view.setBackgroundColor(getResources().getColor(R.color.white));
    }
    return view;
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    mPreference = findPreference("notification_settings");
    mNotificationMail = findPreference("SET_MAIL");
    // The listener flips the switch itself and returns false so the framework does not also apply
    // newValue; for example, checked true becomes false through setChecked, which persists it, and
    // then the presenter is called.
    mNotificationMail.setOnPreferenceChangeListener((preference, newValue) -> {
      mNotificationMail.setChecked(!mNotificationMail.isChecked());
      mPresenter.modifyNofiticationSetting();
      return false;
    });
    mNotificationWeb = findPreference("SET_WEB");
    mNotificationWeb.setOnPreferenceChangeListener((preference, newValue) -> {
      mNotificationWeb.setChecked(!mNotificationWeb.isChecked());
      mPresenter.modifyNofiticationSetting();
      return false;
    });
    mNotificationPhone = findPreference("SET_MOB");
    //As notificacións móbiles non se amosan
    mNotificationPhone.setVisible(false);
    mNotificationPhone.setOnPreferenceChangeListener((preference, newValue) -> {
      mNotificationPhone.setChecked(!mNotificationPhone.isChecked());
      mPresenter.modifyNofiticationSetting();
      return false;
    });
    ((HomeActivity) getActivity()).getFab().setVisibility(View.GONE);
  }

  @Override
  public void onDestroyView() {
    // Restores the toolbar title and makes the language preference selectable again in every
    // SettingsFragment the activity holds.
    super.onDestroyView();
    ((HomeActivity) this.getActivity()).recoverToolbarTitle();
    for (Fragment fragment : getActivity().getSupportFragmentManager().getFragments()) {
      if (fragment instanceof SettingsFragment) {
        ((SettingsFragment) fragment).language_key.setSelectable(true);
      }
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    ((HomeActivity) getActivity()).showToolbarSearch(false);
    // Registered here and removed in onPause, so preference-change callbacks only arrive while the
    // screen is in front.
    getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
  }

  @Override
  public void onPause() {
    super.onPause();
    getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
  }

  /**
   * Left empty because the preference XML is already loaded in onCreate.
   */
  @Override
  public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Any menu item, including the up arrow, closes this screen through the activity's back
    // handling.
    getActivity().onBackPressed();
    return super.onOptionsItemSelected(item);
  }

  /* * * * * * * * * * * * * * * * * * * * * * * * */
  /*                       VIEW                    */
  /* * * * * * * * * * * * * * * * * * * * * * * * */


  @Override
  public void setLoadingIndicator(boolean active) {
    ((HomeActivity) getActivity()).setLoadingProgress(active);
  }

  @Override
  public void showError(int error, String message) {
    // The error code and message are not shown; the user sees the same generic configuration error
    // every time.
    Toasty.error(getContext(), getString(R.string.configuration_error), Toast.LENGTH_LONG).show();
  }

  @Override
  public void showOk() {
    Toasty.info(getContext(), getString(R.string.configuracion_toast)).show();
  }

  @Override
  public void goToLogin() {

  }

  @Override
  public ModifyConfigurationRequest generateRequest() {
    ModifyConfigurationRequest modifyConfigurationRequest = new ModifyConfigurationRequest();
    // The request carries all three flags, including the hidden mobile one, taken from the switch
    // states at call time.
    modifyConfigurationRequest.setNotificacions_mobil(mNotificationPhone.isChecked());
    modifyConfigurationRequest.setNotificacions_web(mNotificationWeb.isChecked());
    modifyConfigurationRequest.setRecibir_emails(mNotificationMail.isChecked());
    return modifyConfigurationRequest;
  }

  @Override
  public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
    Log.d("NotificationsFragment", "NotificationsFragment: ");
    Preference preference = findPreference(key);
    if (preference instanceof SwitchPreferenceCompat) {
      SwitchPreferenceCompat switchPreferenceCompat = (SwitchPreferenceCompat) preference;
    }
  }
}
