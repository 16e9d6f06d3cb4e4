/*
 * Declares the notification settings pair: the presenter's one action uses the view to build a
 * ModifyConfigurationRequest and to show confirmation.
 */
package gal.xunta.microtoponimia.ui.contracts;

import gal.xunta.microtoponimia.model.network.request.ModifyConfigurationRequest;
import gal.xunta.microtoponimia.ui.BasePresenter;
import gal.xunta.microtoponimia.ui.BaseView;

public interface NotificationsContract {
    interface Presenter extends BasePresenter<View> {

        /**
         * Takes no arguments, so the settings it sends have to come from the view's
         * generateRequest.
         */
        void modifyNofiticationSetting();

    }

    interface View extends BaseView<Presenter> {
        ModifyConfigurationRequest generateRequest();

        void showOk();
    }
}
