/*
 * Declares the sign-up pair: the presenter reads mail and both passwords from the view and reports
 * errors or navigates through it.
 */
package gal.xunta.microtoponimia.ui.contracts;

import gal.xunta.microtoponimia.ui.BasePresenter;
import gal.xunta.microtoponimia.ui.BaseView;

public interface RegisterContract {
    interface Presenter extends BasePresenter<View> {
        void singUp();
    }

    interface View extends BaseView<Presenter> {
        void gotoMainView();

        boolean isActive();

        /**
         * Takes a boxed Integer message id, like the login contract's error methods.
         */
        void showRegisterError(Integer messageId);

        String getMail();

        String getPassword();

        String getRepeatedPassword();

        void goBackToLogin();
    }
}
