/*
 * Declares the login screen pair: the presenter logs in, signs up or goes offline using
 * credentials read from the view, and the view reports errors and navigates.
 */
package gal.xunta.microtoponimia.ui.contracts;

import androidx.fragment.app.Fragment;

import gal.xunta.microtoponimia.ui.BasePresenter;
import gal.xunta.microtoponimia.ui.BaseView;

public interface LoginContract {
    interface Presenter extends BasePresenter<View> {
        /**
         * Redeclares takeView with the concrete View type, so implementations receive the login
         * view directly.
         */
        @Override
        void takeView(View view);

        @Override
        void dropView();

        void login();

        void singUp();

        void offline_mode();
    }

    interface View extends BaseView<Presenter> {
        void goToNewFragment(Fragment frag);

        boolean isActive();

        void errorOnLogin();

        void errorOnPassword();

        String getLogin();

        String getPassword();

        void gotoMainView();

        /**
         * Both message methods take a boxed Integer, not an int.
         */
        void showErrorMessage(Integer messageId);

        void showLoginError(Integer messageId);
    }
}
