/*
 * Declares the profile screen pair. The presenter loads profile data into a
 * ComposedProfileResponse for the view and opens toponyms or drafts, and the view keeps a
 * first-load flag that the presenter's loader also takes as an argument.
 */
package gal.xunta.microtoponimia.ui.contracts;

import gal.xunta.microtoponimia.model.network.request.ComposedProfileResponse;
import gal.xunta.microtoponimia.model.network.response.FichaToponimoResponse;
import gal.xunta.microtoponimia.ui.BasePresenter;
import gal.xunta.microtoponimia.ui.BaseView;

public interface ProfileContract {
    interface Presenter extends BasePresenter<View> {
        String getProfileID();

        void getProfileInformation(boolean firstload);

        void removeNetCalls();

        void findToponimo(Long toponimoId, Long actionPerformed);

        @Override
        void clearSession();

        void getProfileBorrador(Long borradorId);
    }

    interface View extends BaseView<Presenter> {
        void fillFields(ComposedProfileResponse body);

        void changeVisibilty(boolean b);

        /**
         * Takes the original draft response together with its id, while goToNewBorrador takes only
         * the response.
         */
        void goToNewToponimo(FichaToponimoResponse originalBorrador, Long borradorId);

        boolean getFirstLoad();

        void setFirstLoad(boolean firstLoad);

        void goToNewBorrador(FichaToponimoResponse originalBorrador);
    }
}
