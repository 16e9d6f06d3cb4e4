/*
 * View contract for loading state, redirect to login and typed errors.
 */
package gal.xunta.microtoponimia.ui;

public interface BaseView<T> {

    void setLoadingIndicator(boolean active);

    void goToLogin();

    void showError(int type, String error);
}
