/*
 * Declares the pair for creating or editing a toponym. The presenter holds a
 * ModificarToponimoRequest through getRequest and setRequest, keeps a three-level typology choice,
 * each level with its own select and clear, and manages images, documents and phonetic audio
 * files. New entries go through addNewToponimo and edits through modifyToponimo, and the view has
 * a finish method for each case.
 */
package gal.xunta.microtoponimia.ui.contracts;

import android.content.Context;
import android.location.Address;

import gal.xunta.microtoponimia.model.internal.Tipoloxia;
import gal.xunta.microtoponimia.model.internal.TipoloxiaMaster;
import gal.xunta.microtoponimia.model.internal.TipoloxiaSubSubtipo;
import gal.xunta.microtoponimia.model.internal.TipoloxiaSubtipo;
import gal.xunta.microtoponimia.model.network.request.ModificarToponimoRequest;
import gal.xunta.microtoponimia.model.network.request.NewToponimoRequest;
import gal.xunta.microtoponimia.model.network.response.Documento;
import gal.xunta.microtoponimia.ui.BasePresenter;
import gal.xunta.microtoponimia.ui.BaseView;

import java.io.File;
import java.util.List;

public interface NewToponimoContract {
    interface Presenter extends BasePresenter<View> {
        /**
         * An interface constant, so it is implicitly public static final and shared by every
         * implementation.
         */
        int REQUEST_NOT_VALID = 0;

        void addNewToponimo(NewToponimoRequest request);

        /**
         * Each typology level, category, subcategory and sub-subcategory, has its own clear method
         * that matches its select method.
         */
        void clearSubSubCategory();

        void clearSubCategory();

        void clearCategory();

        ModificarToponimoRequest getRequest();

        void modifyToponimo(ModificarToponimoRequest request);

        void setRequest(ModificarToponimoRequest request);

        void setmAddress(Address address);

        /**
         * Takes image strings and Documento objects as two separate lists.
         */
        void setImages(List<String> images, List<Documento> documentos);

        void selectCategory(Tipoloxia tipoloxia);

        void selectSubCategory(TipoloxiaSubtipo subtipo);

        void selectSubSubCategory(TipoloxiaSubSubtipo subsubtipo);

        void removeNetCalls();

        /**
         * Unlike the other audio methods in these contracts, it takes a file id and a type string
         * together with an Android Context, not a File.
         */
        void getAudio(Long fileId, String type, Context context);

        void setNewFoneticaAudio(File file);

        void setTipoloxias(TipoloxiaMaster tipoloxias);

        void setSpelling(File file);

        void clearTempFile();

        void setDeleteDocumentToSend();

        void deleteFile(Long documentoId);
    }

    interface View extends BaseView<Presenter> {
        void fillFields();

        void finishNew();

        void finishModify();

        void closeNewFragment();

        void showMessageUpload();

        void showMessageACK();

        void updateAudioView(File file);

        String generateTitle();

        void setTitle(String string);

        /**
         * The two error methods separately report a missing toponym and a missing typology.
         */
        void showToponimoErrorMissing();

        void showToponimoTipoloxiaMissing();
    }
}
