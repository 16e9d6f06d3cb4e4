/*
 * Shows one toponym as a card over the map and, after a tap or when opened from the result list,
 * as a full sheet; mState decides the height, the visible part and the toolbar. Callers set the
 * search result with setmDataToponimo before the view is created; onCreateView fills the card from
 * it and asks the presenter for the ficha. The ficha comes back in fillFields, which may start an
 * audio download that ends in updateAudioView or audioError. The pronunciation plays that file or
 * falls back to text-to-speech, and onDestroy releases the presenter only while it still points at
 * this fragment.
 */
package gal.xunta.microtoponimia.ui.fragments;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import es.dmoral.toasty.Toasty;

import gal.xunta.microtoponimia.MainApplication;
import gal.xunta.microtoponimia.R;
import gal.xunta.microtoponimia.model.network.BaseResponse;
import gal.xunta.microtoponimia.model.network.request.FichaToponimoRequest;
import gal.xunta.microtoponimia.model.network.response.Documento;
import gal.xunta.microtoponimia.model.network.response.FichaToponimoResponse;
import gal.xunta.microtoponimia.model.network.response.TipoloxiaResponse;
import gal.xunta.microtoponimia.model.network.response.ToponimoResponse;
import gal.xunta.microtoponimia.ui.activities.MainActivity;
import gal.xunta.microtoponimia.ui.adapters.CommentAdapter;
import gal.xunta.microtoponimia.ui.adapters.CustomMenuAdapter;
import gal.xunta.microtoponimia.ui.adapters.ImageGalleryAdapter;
import gal.xunta.microtoponimia.ui.contracts.MarkerSelectedContract;
import gal.xunta.microtoponimia.ui.presenters.MarkerSelectedPresenter;
import gal.xunta.microtoponimia.util.LocaleManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * The selected toponym, shown over the map as a card (name, typology, address) that a tap expands
 * to a full sheet (pronunciation, description, photos, comments). The details come from the
 * presenter. Logged-in users can suggest a change or report that the toponym does not exist.
 */
public class MarkerSelectedFragment extends BaseFragment implements MarkerSelectedContract.View,
        MarkerSelectedContract.View.iteraction, TextToSpeech.OnInitListener {

    /**
     * NOTHING until the view is first shown, then CARD or FULL.
     */
    public enum EstadoMarker {
        NOTHING, CARD, FULL
    }

    /**
     * Takes the complete URL list and the index of the tapped image, the same shape as the lambda
     * that fillFields hands to the gallery adapter.
     */
    public interface ImageListener {
        void openGallery(ArrayList<String> urls, int position);
    }

    @Inject
    MarkerSelectedContract.Presenter mPresenter;
    /**
     * A caller can set FULL through setState before the view exists, so that the view opens as a
     * full sheet; otherwise onViewCreated moves it from NOTHING to CARD.
     */
    private EstadoMarker mState = EstadoMarker.NOTHING;
    private ToponimoResponse mDataToponimo;
    /**
     * Null until fillFields runs, and reset by findDetails; showSuggestionDialog does nothing
     * while it is null.
     */
    private FichaToponimoResponse mToponimoDetails;
    /**
     * Told once, the first time the sheet opens FULL, and then dropped so removeview is not called
     * again.
     */
    private HomeListFragment.ListItemFinished mListener;
    private ImageView mIcon;
    private TextView mName;
    private TextView mTipoloxia;
    private TextView mAddress;
    private ProgressBar mProgress;
    private View mFullPart;
    private TextView mFoneticaText;
    private ImageView mFoneticaImage;
    private TextView mDescription;
    private RecyclerView mGallery;
    private RecyclerView mComments;
    /**
     * The cache file for the downloaded pronunciation: it is created in fillFields, replaced by
     * updateAudioView and deleted in onDestroy. Because it exists before the download has
     * finished, it is read only once foundAudio is true.
     */
    private File temp;
    private boolean foundAudio = false;
    /**
     * playFonetica stops both before it starts either, so at most one of them is active at a time.
     */
    private MediaPlayer mediaPlayer;
    private TextToSpeech tts;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The injection happens here, before the view is created, so mPresenter is ready when
        // onCreateView calls findDetails.
        super.onCreate(savedInstanceState);
        ((MainApplication) getActivity().getApplication()).getmMainActivityComponent().inject(this);
        ((MainApplication) getActivity().getApplication()).getmNetcomponent().inject((MarkerSelectedPresenter) mPresenter);
        // takeView does nothing in this presenter; the view is attached through setmView.
        ((MarkerSelectedPresenter) mPresenter).setmView(this);
        // Without this, onCreateOptionsMenu is not called and the toponym menu never replaces the
        // host's menu.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.marker_selected_layout, container, false);
        mIcon = view.findViewById(R.id.marker_icon);
        mName = view.findViewById(R.id.marker_name);
        mTipoloxia = view.findViewById(R.id.marker_tipoloxia);
        mAddress = view.findViewById(R.id.marker_address_text);
        mProgress = view.findViewById(R.id.marker_progress);
        mFullPart = view.findViewById(R.id.marker_full);
        mFoneticaText = view.findViewById(R.id.marker_fonetica_text);
        mFoneticaImage = view.findViewById(R.id.marker_fonetica_image);
        mDescription = view.findViewById(R.id.marker_description);
        mGallery = view.findViewById(R.id.marker_gallery);
        mComments = view.findViewById(R.id.marker_comments);
        // Only a card expands on a tap; a full sheet goes back to a card through fromFullToCard.
        view.findViewById(R.id.marker_card).setOnClickListener(v -> {
            if (mState == EstadoMarker.CARD) {
                fromCardToFull();
            }
        });
        mFoneticaImage.setOnClickListener(v -> playFonetica());
        // Both calls come after the views are found, because setTextFields and fillFields return
        // early while mName is null.
        setTextFields(mDataToponimo);
        findDetails();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Opened from the result list the sheet starts FULL, and the list is told it can go.
        if (mState == EstadoMarker.FULL) {
            fromCardToFull();
            if (mListener != null) {
                mListener.removeview();
                mListener = null;
            }
        } else {
            fromNothingToCard();
        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // Clearing first drops the items that the host or earlier screens added, so only the
        // toponym menu is shown.
        menu.clear();
        inflater.inflate(R.menu.edit_toponimo, menu);
        // Guests browse read-only.
        menu.findItem(R.id.suggestion_change).setVisible(mPresenter.isUserLoggedin());
        menu.findItem(R.id.suggestion_change).setOnMenuItemClickListener(item -> {
            showSuggestionDialog();
            return true;
        });
        menu.findItem(R.id.share_toponimo).setOnMenuItemClickListener(item -> {
            // Sharing uses the id from the search result, so it works before the ficha has
            // arrived.
            startActivity(ToponimoFragment.shareIntent(mDataToponimo.getId()));
            return true;
        });
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onDestroyView() {
        // Stops any pronunciation so that audio does not keep playing once the sheet's view is
        // gone.
        stopFonetica();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The presenter is shared by every card, so it is left alone once a newer card holds it.
        if (((MarkerSelectedPresenter) mPresenter).getmView() == this) {
            mPresenter.removeNetCalls();
            mPresenter.dropView();
        }
        // The audio file lives as long as the fragment, not just its view, so it is deleted only
        // here.
        if (temp != null) {
            temp.delete();
        }
        super.onDestroy();
    }

    /** States **/

    @Override
    public void fromNothingToCard() {
        mState = EstadoMarker.CARD;
        showState();
    }

    @Override
    public void fromCardToFull() {
        mState = EstadoMarker.FULL;
        showState();
    }

    @Override
    public void fromFullToCard() {
        mState = EstadoMarker.CARD;
        // Playback is stopped when the sheet collapses, because the pronunciation belongs to the
        // full part.
        stopFonetica();
        showState();
    }

    /**
     * A card wraps its content over the map; the full sheet fills the container.
     */
    private void showState() {
        boolean full = mState == EstadoMarker.FULL;
        // For FULL the height becomes MATCH_PARENT and mFullPart is shown; for CARD it becomes
        // WRAP_CONTENT and the part is hidden. requestLayout is needed because changing the
        // existing params object does not remeasure the view by itself.
        getView().getLayoutParams().height = full ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        getView().requestLayout();
        mFullPart.setVisibility(full ? View.VISIBLE : View.GONE);
        mActivity.showBottomNavigation(false);
        // The FAB stays hidden under a card or sheet; the map shows it again once the card has
        // gone (HomeMapFragment.updateView, through fromSelected).
        mActivity.getFab().setVisibility(View.GONE);
        mActivity.setFromSelected(true);
        manageSearchView();
    }

    /**
     * Puts the toolbar as this state wants it: search over a card; title and up arrow (which
     * collapses the sheet) over the full sheet. Also called when a screen shown on top has gone.
     */
    public void manageSearchView() {
        boolean full = mState == EstadoMarker.FULL;
        mActivity.showToolbarSearch(!full);
        mActivity.setmToolbarTitle(getString(full ? R.string.title_toponimo_details : R.string.toolbar_main_title));
        // The action bar may be absent; when it is present, the up arrow is shown only over the
        // full sheet.
        if (mActivity.getSupportActionBar() != null) {
            mActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(full);
        }
    }

    public EstadoMarker getState() {
        return mState;
    }

    public void setState(EstadoMarker state) {
        mState = state;
    }

    public void setmDataToponimo(ToponimoResponse toponimo) {
        mDataToponimo = toponimo;
    }

    public void setmListener(HomeListFragment.ListItemFinished listener) {
        mListener = listener;
    }

    /**
     * Fills the card from the search result; does nothing before the view exists.
     */
    public void setTextFields(ToponimoResponse toponimo) {
        if (mName == null || toponimo == null) {
            return;
        }
        // clave is the typology id, or -1 when the typology or its id is missing. The same key
        // picks both the round icon and the typology colour, and a missing state is passed as an
        // empty string.
        int clave = toponimo.getTipoloxia() != null && toponimo.getTipoloxia().getId() != null ?
                toponimo.getTipoloxia().getId() : -1;
        mIcon.setImageResource(TipoloxiaResponse.Parser.roundToponimo(clave,
                toponimo.getEstado() != null ? toponimo.getEstado() : ""));
        mName.setText(toponimo.getSpelling());
        mTipoloxia.setText(toponimo.getTipoloxia() != null ? toponimo.getTipoloxia().getNome() : "");
        mTipoloxia.setTextColor(ContextCompat.getColor(getContext(), TipoloxiaResponse.Parser.colorToponimo(clave)));
        // For parish A, council B and province C this gives "A, B, C".
        mAddress.setText(String.format("%s, %s, %s", toponimo.getParroquia(),
                toponimo.getConcello(), toponimo.getProvincia()));
    }

    /**
     * Asks the presenter for the ficha of the current toponym; the answer arrives in fillFields.
     */
    public void findDetails() {
        // Earlier requests are removed first, and the old ficha and audio flag are cleared, so
        // nothing from a previous toponym is used while the new one loads.
        mPresenter.removeNetCalls();
        mToponimoDetails = null;
        foundAudio = false;
        // With no search result set, nothing is requested and the full part stays empty.
        if (mDataToponimo != null) {
            mPresenter.findToponimoDetails(new FichaToponimoRequest(mDataToponimo.getId()));
        }
    }

    /**
     * The file URL of each document, in list order.
     */
    public static List<String> getUrls(List<Documento> documentos) {
        List<String> urls = new ArrayList<>();
        if (documentos != null) {
            for (Documento documento : documentos) {
                // Each URL is the file base followed by the toponym id, a slash and the file name;
                // a document with toponimo 12 and ficheiro a.jpg ends in 12/a.jpg. A null list
                // gives an empty one.
                urls.add(fileUrl() + documento.getToponimo() + "/" + documento.getFicheiro());
            }
        }
        return urls;
    }

    /**
     * The same base is used for the gallery images and for the pronunciation audio.
     */
    private static String fileUrl() {
        return MainApplication.getServerUrl("https://galicianomeada.xunta.gal/sixtop/api/mobil/ficheiro/", "api/");
    }

    /** View contract **/

    @Override
    public void fillFields(FichaToponimoResponse body) {
        // The ficha is stored before the view check, so suggestions still work when it arrives
        // before the view fields are found.
        mToponimoDetails = body;
        if (mName == null) {
            return;
        }
        // The text falls back to the name, so with no fonetica and the name Outeiro it shows
        // /Outeiro/. Text-to-speech reads this same text in onInit.
        mFoneticaText.setText("/" + (body.getFonetica() != null ? body.getFonetica() : body.getNome()) + "/");
        mDescription.setText(body.getDescricion());
        // The description is hidden when it is null or empty.
        mDescription.setVisibility(body.getDescricion() == null || body.getDescricion().isEmpty() ? View.GONE : View.VISIBLE);
        mComments.setAdapter(new CommentAdapter(body.getComentarios()));
        // A tap on an image adds GalleryFragment over the content container at once with
        // commitNow, without a back stack entry.
        mGallery.setAdapter(new ImageGalleryAdapter(getActivity(), new ArrayList<>(getUrls(body.getDocumentos())),
                (urls, position) -> getActivity().getSupportFragmentManager().beginTransaction()
                        .add(R.id.content, GalleryFragment.newInstance(urls, position)).commitNow()));
        // Audio is fetched only when the ficha names a script file. If the cache file cannot be
        // created, the error is only logged, foundAudio stays false and text-to-speech is used
        // instead.
        if (body.getFoneticaScript() != null) {
            try {
                temp = File.createTempFile("fonetica", "mp3", getContext().getCacheDir());
                mPresenter.getAudio(temp, fileUrl() + body.getId() + "/" + body.getFoneticaScript());
            } catch (IOException e) {
                Timber.e(e);
            }
        }
    }

    @Override
    public void setMarker() {
        // Tells the map that a marker is selected, so a tap on the map closes this card.
        mActivity.setMarker(true);
    }

    @Override
    public void updateAudioView(File file) {
        // The presenter's file replaces temp, and foundAudio lets playFonetica use MediaPlayer
        // from now on.
        temp = file;
        foundAudio = true;
    }

    @Override
    public void audioError() {
        // With no audio, the pronunciation is spoken by text-to-speech.
        foundAudio = false;
    }

    @Override
    public void goToSuggestion() {
        // The suggestion screen is added on top with a back stack entry and gets the ficha under
        // the key ToponimoResponse.
        SuggestionFragment suggestionFragment = new SuggestionFragment();
        Bundle args = new Bundle();
        args.putParcelable("ToponimoResponse", mToponimoDetails);
        suggestionFragment.setArguments(args);
        getActivity().getSupportFragmentManager().beginTransaction()
                .addToBackStack("SUGGESTION")
                .add(R.id.content, suggestionFragment).commit();
    }

    @Override
    public void showConfirmation() {
        // The confirmation can arrive after the fragment has been detached, when there is no
        // context to show the toast in.
        if (getContext() != null) {
            Toasty.info(getContext(), getString(R.string.suggestion_end_toast)).show();
        }
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        if (mProgress != null) {
            mProgress.setVisibility(active ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void goToLogin() {
        // Finishing this activity after opening MainActivity keeps back from returning to the map
        // once the session has been cleared.
        mPresenter.clearSession();
        Intent intent = new Intent(getActivity(), MainActivity.class);
        getActivity().startActivity(intent);
        getActivity().finish();
    }

    @Override
    public void showError(int type, String error) {
        if (getContext() != null) {
            // A timeout gets its own message and every other failure gets the service-unavailable
            // text; the error string is not shown.
            Toasty.error(getContext(), getString(type == BaseResponse.TIMEOUT_EXCEPTION ?
                    R.string.timeout_error : R.string.service_unavailable_text)).show();
        }
    }

    /**
     * The two rows of CustomMenuAdapter: suggest a change, or report that the toponym does not
     * exist. It needs the ficha, so it waits until the details have arrived.
     */
    private void showSuggestionDialog() {
        if (mToponimoDetails == null) {
            return;
        }
        CustomMenuAdapter adapter = new CustomMenuAdapter(mPresenter, mToponimoDetails);
        RecyclerView list = new RecyclerView(getContext());
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        AlertDialog dialog = new AlertDialog.Builder(getContext()).setView(list).create();
        // The adapter is built first to be the dialog's content, so the dialog can only be handed
        // to it after create.
        adapter.setAlertDialog(dialog);
        dialog.show();
    }

    /** Pronunciation: the downloaded audio, or text-to-speech when there is none **/

    private void playFonetica() {
        stopFonetica();
        // The icon is tinted with the accent colour while playing, and stopFonetica restores the
        // secondary text colour when playback ends or is stopped.
        ImageViewCompat.setImageTintList(mFoneticaImage,
                ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.colorAccent)));
        if (foundAudio) {
            mediaPlayer = MediaPlayer.create(getContext(), Uri.fromFile(temp));
        }
        // MediaPlayer.create returns null when the file cannot be played, so a broken download
        // also falls back to text-to-speech.
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(mp -> stopFonetica());
            mediaPlayer.start();
        } else {
            // Speech starts in onInit once the engine is ready.
            tts = new TextToSpeech(getContext(), this, "com.google.android.tts");
        }
    }

    private void stopFonetica() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (tts != null) {
            tts.shutdown();
            tts = null;
        }
        if (mFoneticaImage != null) {
            ImageViewCompat.setImageTintList(mFoneticaImage,
                    ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.secondary_text)));
        }
    }

    @Override
    public void onInit(int status) {
        // Speaks only if the engine started and has not been shut down by stopFonetica in the
        // meantime.
        if (status == TextToSpeech.SUCCESS && tts != null) {
            // The app's locale is tried first, and Spanish as spoken in Spain is used when that
            // language has no data or no support.
            int result = tts.setLanguage(LocaleManager.getLocale(getResources()));
            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                tts.setLanguage(new Locale("es", "ES"));
            }
            // QUEUE_FLUSH drops anything still queued, and the text read is the phonetic line with
            // its slashes.
            tts.speak(mFoneticaText.getText().toString(), TextToSpeech.QUEUE_FLUSH, null, "fonetica");
        } else if (getContext() != null) {
            Toasty.normal(getContext(), getString(R.string.tts_error), Toast.LENGTH_SHORT).show();
        }
    }
}
