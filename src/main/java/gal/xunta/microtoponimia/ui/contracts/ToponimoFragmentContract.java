/*
 * Declares a small audio pair: the presenter fetches audio into a File by name, and the view shows
 * the file or an error.
 */
package gal.xunta.microtoponimia.ui.contracts;

import gal.xunta.microtoponimia.ui.BasePresenter;
import gal.xunta.microtoponimia.ui.BaseView;

import java.io.File;

/**
 * A class rather than an interface, so its nested interfaces are declared public explicitly.
 */
public class ToponimoFragmentContract {
    public interface Presenter extends BasePresenter<View> {
        void getAudio(File file, String nombre);
    }

    public interface View extends BaseView<Presenter> {
        void updateAudioView(File file);

        void audioError();
    }

}
