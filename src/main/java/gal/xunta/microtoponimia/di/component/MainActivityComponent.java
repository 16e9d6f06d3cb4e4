/*
 * Declares a singleton-scoped Dagger component over four modules, including MainActivityModule,
 * that fills the fields of twelve fragments and exposes the database and user DAO directly. A
 * caller builds it once with the modules and then calls the matching inject overload from each
 * fragment.
 */
package gal.xunta.microtoponimia.di.component;

import dagger.Component;

import gal.xunta.microtoponimia.data.repository.local.AppDatabase;
import gal.xunta.microtoponimia.data.repository.local.UserDao;
import gal.xunta.microtoponimia.di.module.ApplicationModule;
import gal.xunta.microtoponimia.di.module.MainActivityModule;
import gal.xunta.microtoponimia.di.module.NetModule;
import gal.xunta.microtoponimia.di.module.UserRepositoryModule;
import gal.xunta.microtoponimia.ui.fragments.HomeListFragment;
import gal.xunta.microtoponimia.ui.fragments.HomeMapFragment;
import gal.xunta.microtoponimia.ui.fragments.LoginFragment;
import gal.xunta.microtoponimia.ui.fragments.MarkerSelectedFragment;
import gal.xunta.microtoponimia.ui.fragments.NewToponimoFragment;
import gal.xunta.microtoponimia.ui.fragments.NotificationsFragment;
import gal.xunta.microtoponimia.ui.fragments.ProfileFragment;
import gal.xunta.microtoponimia.ui.fragments.RecoverCodeFragment;
import gal.xunta.microtoponimia.ui.fragments.RecoverFragment;
import gal.xunta.microtoponimia.ui.fragments.RegisterFragment;
import gal.xunta.microtoponimia.ui.fragments.SuggestionFragment;
import gal.xunta.microtoponimia.ui.fragments.ToponimoFragment;

import javax.inject.Singleton;

/**
 * Within one component instance, bindings the modules mark as singletons are created once and
 * shared by every fragment injected through it.
 */
@Singleton
@Component(modules = {
        ApplicationModule.class,
        NetModule.class,
        MainActivityModule.class,
        UserRepositoryModule.class
})
public interface MainActivityComponent {

    void inject(LoginFragment fragment);

    void inject(HomeListFragment fragment);

    void inject(HomeMapFragment fragment);

    void inject(MarkerSelectedFragment fragment);

    void inject(ToponimoFragment fragment);

    void inject(NewToponimoFragment fragment);

    void inject(ProfileFragment fragment);

    void inject(SuggestionFragment fragment);

    void inject(RegisterFragment fragment);

    void inject(RecoverFragment fragment);

    void inject(RecoverCodeFragment fragment);

    void inject(NotificationsFragment fragment);

    // Lets code outside the fragments read the AppDatabase binding and, with getUserDao below, the
    // DAO without field injection.
    AppDatabase getDatabase();

    UserDao getUserDao();

}
