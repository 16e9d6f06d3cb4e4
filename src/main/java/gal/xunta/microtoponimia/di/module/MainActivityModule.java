/*
 * Dagger module that supplies the screen presenters, each scoped as Singleton, so one instance
 * lives per component that installs the module. Concrete presenters are built with new. Three of
 * them take dependencies the graph must already bind: the list presenter needs a ToponimoService,
 * the recover presenter a LoginService, and the recover-code presenter a LoginService plus the
 * SharedPreferencesHelper. A second group of methods exposes each concrete presenter under its
 * contract's Presenter interface by returning the argument unchanged. A class that injects the
 * interface and one that injects the concrete type therefore receive the same object. Dagger
 * resolves these from parameter and return types, so the methods need no call order.
 */
package gal.xunta.microtoponimia.di.module;

import dagger.Module;
import dagger.Provides;

import gal.xunta.microtoponimia.api.LoginService;
import gal.xunta.microtoponimia.api.ToponimoService;
import gal.xunta.microtoponimia.data.repository.SharedPreferencesHelper;
import gal.xunta.microtoponimia.ui.contracts.HomeListContract;
import gal.xunta.microtoponimia.ui.contracts.HomeMapContract;
import gal.xunta.microtoponimia.ui.contracts.LoginContract;
import gal.xunta.microtoponimia.ui.contracts.MarkerSelectedContract;
import gal.xunta.microtoponimia.ui.contracts.NewToponimoContract;
import gal.xunta.microtoponimia.ui.contracts.NotificationsContract;
import gal.xunta.microtoponimia.ui.contracts.ProfileContract;
import gal.xunta.microtoponimia.ui.contracts.RecoverCodeContract;
import gal.xunta.microtoponimia.ui.contracts.RecoverContract;
import gal.xunta.microtoponimia.ui.contracts.RegisterContract;
import gal.xunta.microtoponimia.ui.contracts.SuggestionContract;
import gal.xunta.microtoponimia.ui.contracts.ToponimoFragmentContract;
import gal.xunta.microtoponimia.ui.presenters.HomeListPresenter;
import gal.xunta.microtoponimia.ui.presenters.HomeMapPresenter;
import gal.xunta.microtoponimia.ui.presenters.LoginPresenter;
import gal.xunta.microtoponimia.ui.presenters.MarkerSelectedPresenter;
import gal.xunta.microtoponimia.ui.presenters.NewToponimoPresenter;
import gal.xunta.microtoponimia.ui.presenters.NotificationsPresenter;
import gal.xunta.microtoponimia.ui.presenters.ProfilePresenter;
import gal.xunta.microtoponimia.ui.presenters.RecoverCodePresenter;
import gal.xunta.microtoponimia.ui.presenters.RecoverPresenter;
import gal.xunta.microtoponimia.ui.presenters.RegisterPresenter;
import gal.xunta.microtoponimia.ui.presenters.SuggestionPresenter;
import gal.xunta.microtoponimia.ui.presenters.ToponimoFragmentPresenter;

import javax.inject.Singleton;

@Module
public class MainActivityModule {
    /**
     * No arguments; because of the Singleton scope, the first request builds the presenter and
     * later requests reuse it, including those that come through the NotificationsContract binding
     * below.
     */
    @Provides
    @Singleton
    NotificationsPresenter getActualNotificationsPresenter() {
        return new NotificationsPresenter();
    }
    @Provides
    @Singleton
    HomeMapPresenter homeMapPresenter(){ return new HomeMapPresenter(); }
    /**
     * The ToponimoService argument must have a binding somewhere in the graph, or this provider
     * cannot be satisfied; Dagger passes it in when the list presenter is first needed.
     */
    @Provides
    @Singleton
    HomeListPresenter homeProvideListPresenter(ToponimoService toponimoService){ return new HomeListPresenter(toponimoService);}
    @Provides
    @Singleton
    LoginPresenter loginPresenter(){ return new LoginPresenter();}
    @Provides
    @Singleton
    MarkerSelectedPresenter markerSelectedPresenter(){ return new MarkerSelectedPresenter(); }
    @Provides
    @Singleton
    NewToponimoPresenter newToponimoPresenter(){ return new NewToponimoPresenter();}
    @Provides
    @Singleton
    ProfilePresenter profileProviderPresenter() {
        return new ProfilePresenter();
    }
    @Provides
    @Singleton
    RegisterPresenter registerPresenter(){ return new RegisterPresenter();}
    @Provides
    @Singleton
    SuggestionPresenter suggestionPresenter(){ return new SuggestionPresenter(); }
    @Provides
    @Singleton
    ToponimoFragmentPresenter toponimoFragmentPresenter(){ return new ToponimoFragmentPresenter(); }
    /**
     * Requires a LoginService binding in the graph; the service is handed straight to the
     * presenter's constructor.
     */
    @Provides
    @Singleton
    RecoverPresenter recoverPresenter(LoginService loginService) { return new RecoverPresenter(loginService); }
    /**
     * Two dependencies are passed to the constructor in this order: the login service first, then
     * the shared-preferences helper.
     */
    @Provides
    @Singleton
    RecoverCodePresenter recoverCodePresenter(LoginService loginService, SharedPreferencesHelper sharedPreferencesHelper) {
        return new RecoverCodePresenter(loginService, sharedPreferencesHelper); }

    /**
     * From here on each method maps a contract interface to its concrete presenter by returning
     * the argument as is. Dropping one leaves any injection site for that contract interface
     * without a binding.
     */
    @Provides
    @Singleton
    NewToponimoContract.Presenter NewToponimoContractPresenter(NewToponimoPresenter newToponimoPresenter) {
        return newToponimoPresenter;
    }

    @Provides
    @Singleton
    ProfileContract.Presenter ProfileContractPresenter(ProfilePresenter profilePresenter) {
        return profilePresenter;
    }

    /**
     * Dagger binds by return type, so the method name matters only to the factory class that calls
     * it by this exact spelling; renaming it here means renaming that call too.
     */
    @Provides
    @Singleton
    NotificationsContract.Presenter getNotficationsPresenter(NotificationsPresenter notificationsPresenter) {
        return notificationsPresenter;
    }

    @Provides
    @Singleton
    HomeListContract.Presenter homeListContractPresenter(HomeListPresenter homeListPresenter) {
        return homeListPresenter;
    }

    @Provides
    @Singleton
    HomeMapContract.Presenter homeMapContractPresenter(HomeMapPresenter homeMapPresenter) {
        return homeMapPresenter;
    }

    /**
     * The contract bound here is MarkerSelectedContract.Presenter, even though the method name
     * mentions the home map.
     */
    @Provides
    @Singleton
    MarkerSelectedContract.Presenter homeMapMarkerContractPresenter(MarkerSelectedPresenter markerSelectedPresenter) {
        return markerSelectedPresenter;
    }

    @Provides
    @Singleton
    LoginContract.Presenter loginContractPresenter(LoginPresenter loginPresenter) {
        return loginPresenter;
    }

    @Provides
    @Singleton
    RecoverCodeContract.Presenter recoverContractCodePresenter(RecoverCodePresenter recoverCodePresenter) {
        return recoverCodePresenter;
    }

    @Provides
    @Singleton
    RecoverContract.Presenter recoverContractPresenter(RecoverPresenter recoverPresenter) {
        return recoverPresenter;
    }

    @Provides
    @Singleton
    RegisterContract.Presenter registerContractPresenter(RegisterPresenter registerPresenter) {
        return registerPresenter;
    }

    /**
     * As with the others, the name is only what the matching factory calls; the binding comes from
     * the return type.
     */
    @Provides
    @Singleton
    SuggestionContract.Presenter suggestioNContractPresenter(SuggestionPresenter suggestionPresenter) {
        return suggestionPresenter;
    }

    @Provides
    @Singleton
    ToponimoFragmentContract.Presenter toponimoFragmentContractPresenter(ToponimoFragmentPresenter toponimoFragmentPresenter) {
        return toponimoFragmentPresenter;
    }
}
