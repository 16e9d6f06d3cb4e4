/*
 * Declares the pair for a selected marker. The presenter loads a toponym's details from a
 * FichaToponimoRequest and fetches audio into a File. The view fills its fields from the response
 * and shows either the audio file or an audio error.
 */
package gal.xunta.microtoponimia.ui.contracts;

import gal.xunta.microtoponimia.model.network.request.FichaToponimoRequest;
import gal.xunta.microtoponimia.model.network.response.FichaToponimoResponse;
import gal.xunta.microtoponimia.ui.BasePresenter;
import gal.xunta.microtoponimia.ui.BaseView;

import java.io.File;

public interface MarkerSelectedContract {
    interface Presenter extends BasePresenter<View> {
        void findToponimoDetails(FichaToponimoRequest request);

        void getAudio(File file, String nombre);

        void removeNetCalls();

        /**
         * Takes a toponym id as a boxed Long.
         */
        void toponimoDoesNotExist(Long toponimoId);

        void setSuggestion();

        boolean isUserLoggedin();
    }

    interface View extends BaseView<Presenter> {
        void showConfirmation();

        void updateAudioView(File file);

        void audioError();

        void setMarker();

        void goToSuggestion();

        void fillFields(FichaToponimoResponse body);

        /**
         * Three callbacks for moving the detail panel between the nothing, card and full states,
         * in both directions between card and full.
         */
        interface iteraction {
            void fromNothingToCard();

            void fromCardToFull();

            void fromFullToCard();
        }
    }
}
