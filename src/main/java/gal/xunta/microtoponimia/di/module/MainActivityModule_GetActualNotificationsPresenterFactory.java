/*
 * Produces NotificationsPresenter objects by delegating to the module's
 * getActualNotificationsPresenter method. The factory keeps no cache: every get() runs the module
 * method, which builds a new presenter. The static helper wraps the result in a null check, so a
 * null return from the module throws instead of reaching the caller.
 */
package gal.xunta.microtoponimia.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import gal.xunta.microtoponimia.ui.presenters.NotificationsPresenter;

public final class MainActivityModule_GetActualNotificationsPresenterFactory
    implements Factory<NotificationsPresenter>{
    private final MainActivityModule module;

    public MainActivityModule_GetActualNotificationsPresenterFactory(MainActivityModule module) {
        this.module = module;
    }

  @Override
    public NotificationsPresenter get() {
        return getActualNotificationsPresenter(module);
    }

    public static MainActivityModule_GetActualNotificationsPresenterFactory create(MainActivityModule module) {
        return new MainActivityModule_GetActualNotificationsPresenterFactory(module);
    }

    public static NotificationsPresenter getActualNotificationsPresenter(MainActivityModule module) {
    return Preconditions.checkNotNull(
        module.getActualNotificationsPresenter(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
