/*
 * Presenter contract: attach or drop a view, clear session, parse errors.
 */
package gal.xunta.microtoponimia.ui;

public interface BasePresenter<T> {

    void takeView(T mvpView);

    void dropView();

    void clearSession();

    void parseError(Throwable e);
}
