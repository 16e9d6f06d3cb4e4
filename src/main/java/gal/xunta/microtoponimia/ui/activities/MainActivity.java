/*
 * Entry screen that chooses between the home screen and login from the stored session. onCreate
 * applies theme and locale, registers a network-change receiver, injects its dependencies, then
 * either hands the saved token to the renewing interceptor and opens HomeActivity, or adds a
 * LoginFragment on the back stack. The receiver registered in onCreate is unregistered in
 * onDestroy, and the back key pops fragments until only one is left.
 */
package gal.xunta.microtoponimia.ui.activities;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import gal.xunta.microtoponimia.BaseActivity;
import gal.xunta.microtoponimia.MainApplication;
import gal.xunta.microtoponimia.R;
import gal.xunta.microtoponimia.data.repository.SharedPreferencesHelper;
import gal.xunta.microtoponimia.data.repository.remote.TokenRenewInterceptor;
import gal.xunta.microtoponimia.model.network.Token;
import gal.xunta.microtoponimia.ui.fragments.LoginFragment;
import gal.xunta.microtoponimia.util.ActivityUtil;
import gal.xunta.microtoponimia.util.LocaleManager;
import gal.xunta.microtoponimia.util.NetworkChangeReceiver;

import javax.inject.Inject;

public class MainActivity extends BaseActivity implements LoginFragment.OnFragmentInteractionListener{

    @Inject
    SharedPreferencesHelper mSharedPreferencesHelper;
    @Inject
    TokenRenewInterceptor mTokenRenewInterceptor;
    NetworkChangeReceiver networkChangeReceiver;

    public Integer loginId;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that views created from here on use it.
        setTheme(R.style.AppTheme);
        LocaleManager.setLocale(this);
        super.onCreate(savedInstanceState);

        networkChangeReceiver = new NetworkChangeReceiver();
        networkChangeReceiver.setmActivity(this);
        registerReceiver(networkChangeReceiver, intentFilter);

        ((MainApplication) getApplication()).getmNetcomponent().inject(this);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.base_layout);


        ((MainApplication)getApplication()).setUserLogged(isUserLoggedIn());

        // Both session reads rely on the injection earlier in onCreate; without it the helper
        // field would still be null here.
        if(isUserLoggedIn()){
            mTokenRenewInterceptor.setSessionToken(mSharedPreferencesHelper.getSession().getToken());
            ActivityUtil.newActivity(this, HomeActivity.class, true);
        } else {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // The container R.id.base_layout comes from the layout set above, so setContentView
            // must precede this transaction; commit returns the back-stack entry id, which is kept
            // in loginId.
            ft.add(R.id.base_layout, new LoginFragment()).addToBackStack(null);
            loginId = ft.commit();
        }


    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleManager.setLocale(newBase));
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    /**
     * False when no session is stored or when it carries a null token.
     */
    private boolean isUserLoggedIn() {
        Token session = mSharedPreferencesHelper.getSession();
        return (session != null && session.getToken() != null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(networkChangeReceiver);
    }

    @Override
    public void onBackPressed() {
        // With the login fragment alone on the stack the count is 1, so the activity finishes
        // rather than popping to an empty container; at 2 or more the top entry is popped.
        if (getSupportFragmentManager().getBackStackEntryCount() >= 2) {
            getSupportFragmentManager().popBackStack();
        } else {
            this.finish();
        }
    }





}
