/*
 * Declares the application-wide Dagger component. It joins the Android injection, application,
 * network, activity-binding and user-repository modules into one singleton graph and injects
 * MainApplication through AndroidInjector. Its no-argument methods expose the database, DAO,
 * network services, preferences helper, user repository and user object to any code holding the
 * component. The two inject methods fill the fields of presenters, which the component does not
 * construct itself. Singleton-scoped bindings are shared by every caller of the same component.
 */
package gal.xunta.microtoponimia.di.component;

import dagger.Component;
import dagger.android.AndroidInjectionModule;
import dagger.android.AndroidInjector;

import gal.xunta.microtoponimia.MainApplication;
import gal.xunta.microtoponimia.api.LoginService;
import gal.xunta.microtoponimia.api.ToponimoService;
import gal.xunta.microtoponimia.api.UserService;
import gal.xunta.microtoponimia.data.repository.SharedPreferencesHelper;
import gal.xunta.microtoponimia.data.repository.UserRepository;
import gal.xunta.microtoponimia.data.repository.local.AppDatabase;
import gal.xunta.microtoponimia.data.repository.local.UserDao;
import gal.xunta.microtoponimia.di.module.ActivityBindingModule;
import gal.xunta.microtoponimia.di.module.ApplicationModule;
import gal.xunta.microtoponimia.di.module.NetModule;
import gal.xunta.microtoponimia.di.module.UserRepositoryModule;
import gal.xunta.microtoponimia.model.User;
import gal.xunta.microtoponimia.ui.presenters.LoginPresenter;
import gal.xunta.microtoponimia.ui.presenters.ProfilePresenter;

import javax.inject.Singleton;

@Singleton
@Component(modules = {
        AndroidInjectionModule.class,
        ApplicationModule.class,
        NetModule.class,
        ActivityBindingModule.class,
        UserRepositoryModule.class,
})
public interface ApplicationComponent extends AndroidInjector<MainApplication> {
    //database
    AppDatabase getDatabase();
    UserDao getUserDao();
    //Network services
    UserService userService();
    LoginService loginService();
    ToponimoService toponimoService();
    //preferences
    SharedPreferencesHelper getSharedPreferences();
    //repository
    UserRepository getUserRepository();
    //user
    User user();
    //presenters
    void inject(ProfilePresenter profilePresenter);
    void inject(LoginPresenter loginPresenter);
}
