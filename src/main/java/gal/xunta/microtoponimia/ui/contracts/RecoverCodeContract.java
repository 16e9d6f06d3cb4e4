/*
 * Declares the password reset pair: the presenter's resetPassword takes no arguments and relies on
 * the view for form data and the ResetPasswordCodeRequest.
 */
package gal.xunta.microtoponimia.ui.contracts;

import gal.xunta.microtoponimia.model.network.request.ResetPasswordCodeRequest;
import gal.xunta.microtoponimia.ui.BasePresenter;
import gal.xunta.microtoponimia.ui.BaseView;

import org.jetbrains.annotations.Nullable;

public interface RecoverCodeContract {

    interface Presenter extends BasePresenter<View> {
        void resetPassword();
    }

    interface View extends BaseView<Presenter> {

        @Nullable
        String getMail();
        /**
         * Returns a boxed Boolean, not a primitive.
         */
        Boolean checkForm();

        @Nullable
        Object getRepeatedPassword();

        @Nullable
        String getPassword();

        ResetPasswordCodeRequest generateRequest();
    }
}
