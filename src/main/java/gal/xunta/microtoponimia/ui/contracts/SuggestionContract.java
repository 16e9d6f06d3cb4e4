/*
 * Declares the pair for suggesting changes to a toponym. The presenter holds the suggested name,
 * position, audio and three-level typology chosen by string ids, and binds rows for each
 * category's adapter. The view shows or hides the lower typology levels and refreshes their
 * adapters. sendSuxerencia returns a Boolean, and the four int constants are distinct codes
 * numbered 0 to 3.
 */
package gal.xunta.microtoponimia.ui.contracts;

import com.google.android.gms.maps.model.LatLng;

import gal.xunta.microtoponimia.model.network.response.FichaToponimoResponse;
import gal.xunta.microtoponimia.ui.BasePresenter;
import gal.xunta.microtoponimia.ui.BaseView;
import gal.xunta.microtoponimia.ui.adapters.TipoloxiaAdapter;
import gal.xunta.microtoponimia.ui.presenters.SuggestionPresenter;

import java.io.File;

public interface SuggestionContract {
    /**
     * Interface constants, so they are implicitly public static final and can be read as
     * SuggestionContract.INVALID_REQUEST and so on.
     */
    int INVALID_REQUEST = 0;
    int EMPTY_REQUEST = 1;
    int NO_CHANGES = 2;
    int EMPTY_NAME = 3;

    interface Presenter extends BasePresenter<View> {
        int findPosition(SuggestionPresenter.TipoCategoria categoria, Integer position);

        void setPosition(LatLng position);

        Boolean sendSuxerencia();

        void setName(String toString);

        void getAudio(File file, String nombre);

        void setNewFoneticaAudio(File file);

        void deleteFile(String filePath);

        void setPrevious(FichaToponimoResponse body);

        /**
         * Fills one adapter row for the given category, and getActualSize gives the row count for
         * that same category.
         */
        void onBindRepositoryRowViewAtPosition(int position, TipoloxiaAdapter.Viewholder holder, SuggestionPresenter.TipoCategoria type);

        /**
         * Each typology setter takes a string id plus a boxed Boolean for whether the draft is
         * finished.
         */
        void setSubTipoloxia(String tipoloxiaId, Boolean borradorFinished);

        void setSubSubTipoloxia(String subTipoloxiaId, Boolean borradorFinished);

        void setTipoloxia(String tipo, Boolean borradorFinished);

        void setDeleteDocumentToSend();

        void setToponimo(Long id);

        int getActualSize(SuggestionPresenter.TipoCategoria type);

        void removeNetCalls();
    }

    interface View extends BaseView<Presenter> {

        void showConfirmation();

        void updateAudioView(File file);

        void audioError();

        void updateSubTipoloxiaAdapter();

        void updateSubSubTipoloxiaAdapter();

        void shouldShowSub(boolean b);

        void shouldShowSubSub(boolean b);

        FichaToponimoResponse getOriginalToponimo();

        void hideKeyboard();

        void setTitleDocumentos(int num_docs);
    }
}
