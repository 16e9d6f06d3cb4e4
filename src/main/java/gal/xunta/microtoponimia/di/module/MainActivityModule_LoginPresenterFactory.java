/*
 * Creates LoginPresenter objects by calling the module's loginPresenter method on each get(). The
 * factory stores only the module, does no caching, and throws with a fixed message if that method
 * returns null.
 */
package gal.xunta.microtoponimia.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import gal.xunta.microtoponimia.ui.presenters.LoginPresenter;

public final class MainActivityModule_LoginPresenterFactory
    implements Factory<LoginPresenter>{
    private final MainActivityModule module;

    public MainActivityModule_LoginPresenterFactory(MainActivityModule module) {
        this.module = module;
    }

  @Override
    public LoginPresenter get() {
        return loginPresenter(module);
    }

    public static MainActivityModule_LoginPresenterFactory create(MainActivityModule module) {
        return new MainActivityModule_LoginPresenterFactory(module);
    }

    public static LoginPresenter loginPresenter(MainActivityModule module) {
    return Preconditions.checkNotNull(
        module.loginPresenter(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
