package gal.xunta.microtoponimia.di.component;

import dagger.Component;

import gal.xunta.microtoponimia.data.repository.SharedPreferencesHelper;
import gal.xunta.microtoponimia.data.repository.local.UserLocalDataStore;
import gal.xunta.microtoponimia.data.repository.remote.UserRemoteDataStore;
import gal.xunta.microtoponimia.di.ActivityScoped;
import gal.xunta.microtoponimia.di.module.ApplicationModule;
import gal.xunta.microtoponimia.di.module.NetModule;
import gal.xunta.microtoponimia.di.module.UserRepositoryModule;
import gal.xunta.microtoponimia.ui.activities.HomeActivity;
import gal.xunta.microtoponimia.ui.activities.MainActivity;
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

/**
 * Both scope annotations let bindings marked with either scope live in this component, and each
 * scoped binding yields one instance per component instance, so the app must keep a single
 * component to share them. The modules listed here are the only binding sources this graph can
 * draw on.
 */
@ActivityScoped
@Singleton
@Component(modules= {ApplicationModule.class, NetModule.class, UserRepositoryModule.class})
public interface NetComponent {
    //Dagger will look at all the @Inject annotations within our classes and use them to figure out what objects should be created and used
    //if we don't use an @inject annotation, dagger will instead treat the object as standard java object and just call the constructor when needed.

    // Tell dagger to inject our components here
    void inject(SharedPreferencesHelper sharedPreferencesHelper);
    // Each inject call fills the @Inject members of the object passed in, and those members stay
    // unset until the call returns. Injection follows the declared parameter type, so a subclass
    // passed here only gets the fields this class declares.
    void inject(UserLocalDataStore userLocalDataStore);
    void inject(UserRemoteDataStore userRemoteDataStore);
    void inject(HomeActivity homeActivity);
    void inject(MainActivity mainActivity);
    void inject(HomeListPresenter homeListPresenter);
    void inject(HomeMapPresenter homeMapPresenter);
    void inject(LoginPresenter loginPresenter);
    void inject(MarkerSelectedPresenter markerSelectedPresenter);
    void inject(NewToponimoPresenter newToponimoPresenter);
    void inject(NotificationsPresenter notificationsPresenter);
    void inject(ProfilePresenter profilePresenter);
    void inject(RecoverCodePresenter recoverCodePresenter);
    void inject(RecoverPresenter recoverPresenter);
    void inject(RegisterPresenter registerPresenter);
    void inject(SuggestionPresenter suggestionPresenter);
    void inject(ToponimoFragmentPresenter toponimoFragmentPresenter);
}
