/*
 * Supplies the NotificationsContract.Presenter binding. It takes a NotificationsPresenter from the
 * stored provider and passes it through the module's getNotficationsPresenter method, which
 * returns that same object. The provider is asked again on every get(), so whether callers share
 * one presenter depends on that provider, not on this class. If the module method returns null,
 * the call fails with a fixed message rather than handing back null.
 */
package gal.xunta.microtoponimia.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import gal.xunta.microtoponimia.ui.contracts.NotificationsContract;
import gal.xunta.microtoponimia.ui.presenters.NotificationsPresenter;

import javax.inject.Provider;

public final class MainActivityModule_GetNotficationsPresenterFactory
    implements Factory<NotificationsContract.Presenter>{
    private final MainActivityModule module;
    private final Provider<NotificationsPresenter> presenterProvider;

    public MainActivityModule_GetNotficationsPresenterFactory(MainActivityModule module, Provider<NotificationsPresenter> presenterProvider) {
        this.module = module;
        this.presenterProvider = presenterProvider;
    }

  @Override
    public NotificationsContract.Presenter get() {
        return getNotficationsPresenter(module, presenterProvider.get());
    }

    public static MainActivityModule_GetNotficationsPresenterFactory create(MainActivityModule module, Provider<NotificationsPresenter> presenterProvider) {
        return new MainActivityModule_GetNotficationsPresenterFactory(module, presenterProvider);
    }

    public static NotificationsContract.Presenter getNotficationsPresenter(MainActivityModule module, NotificationsPresenter notificationsPresenter) {
    return Preconditions.checkNotNull(
        module.getNotficationsPresenter(notificationsPresenter),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
