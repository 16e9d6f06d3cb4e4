/*
 * Shows the detail screen for one toponym. The caller hands in the record and a timestamp, and
 * creating the view fills in the text, the type icon, the description, the phonetic text and the
 * image gallery. A satellite map that takes no touch input gets its marker once the map is ready.
 * A presenter, attached in onCreate and dropped in onDestroyView, is asked to fetch the phonetic
 * recording into a cache file. The speaker icon then toggles between playing that file and reading
 * the phonetic text aloud with text-to-speech, and the MapView gets the fragment's lifecycle calls
 * forwarded to it.
 */
package gal.xunta.microtoponimia.ui.fragments;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.MarkerOptions;
import com.ms.square.android.expandabletextview.ExpandableTextView;

import es.dmoral.toasty.Toasty;

import gal.xunta.microtoponimia.MainApplication;
import gal.xunta.microtoponimia.R;
import gal.xunta.microtoponimia.model.network.response.FichaToponimoResponse;
import gal.xunta.microtoponimia.model.network.response.TipoloxiaResponse;
import gal.xunta.microtoponimia.ui.activities.HomeActivity;
import gal.xunta.microtoponimia.ui.activities.MainActivity;
import gal.xunta.microtoponimia.ui.adapters.ImageGalleryAdapter;
import gal.xunta.microtoponimia.ui.contracts.ToponimoFragmentContract;
import gal.xunta.microtoponimia.ui.customviews.ToponimoRenderer;
import gal.xunta.microtoponimia.ui.presenters.ToponimoFragmentPresenter;
import gal.xunta.microtoponimia.util.Estados;
import gal.xunta.microtoponimia.util.LocaleManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import javax.inject.Inject;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import timber.log.Timber;

public class ToponimoFragment extends BaseFragment implements TextToSpeech.OnInitListener, ToponimoFragmentContract.View {
    String TAG = "TOPONIMO_FRAGMENT";
    String mDate;
    @BindView(R.id.toponimo_view_title)
    TextView mToponimoViewTitle;
    @BindView(R.id.toponimo_view_description)
    TextView mToponimoViewDescription;
    @BindView(R.id.toponimo_view_address)
    TextView mToponimoViewAddress;
    @BindView(R.id.toponimo_view_date)
    TextView mToponimoViewDate;
    @BindView(R.id.toponimo_view_descrition_title)
    TextView mToponimoViewDescritionTitle;
    @BindView(R.id.toponimo_view_description_full)
    ExpandableTextView mToponimoViewDescriptionFull;
    @BindView(R.id.toponimo_fonetica_text)
    TextView mToponimoFoneticaText;
    @BindView(R.id.toponimo_fonetica_image)
    AppCompatImageView mToponimoFoneticaImage;
    @BindView(R.id.toponimo_icon_detail)
    AppCompatImageView mToponimoIconDetail;
    @BindView(R.id.toponimo_view_gallery_toponimo)
    RecyclerView mToponimoViewGalleryToponimo;
    @BindView(R.id.toponimo_view_comment_list)
    RecyclerView mToponimoViewCommentList;
    @BindView(R.id.toponimo_view_comment_title)
    TextView mToponimoViewCommentTitle;
    @Inject
    ToponimoFragmentPresenter mPresenter;
    @BindView(R.id.map_toponimo)
    MapView mMapToponimo;
    @BindView(R.id.hidden_part)
    ConstraintLayout mHiddenPart;
    /**
     * Must be set through setmDataToponimo before onCreateView runs, because fillfields and
     * setMarker read it without a null check.
     */
    private FichaToponimoResponse mToponimo;
    /**
     * Epoch-millisecond timestamp shown as the date, set through setDateString before the view is
     * built.
     */
    private Long mDateLong;
    private GoogleMap mMapSelected;
    private Unbinder unbinder;
    private TextToSpeech tts;
    private boolean isTTSWorking;
    private ImageGalleryAdapter mAdapter;
    /**
     * Cache file that showAudio creates and asks the presenter to fill with the phonetic
     * recording; the speaker button plays it when foundAudio is set.
     */
    private File temp;
    private MediaPlayer mediaPlayer;
    private Menu mMenu;
    /**
     * True only when the current record names a phonetic script, which makes the speaker button
     * try the recording before it falls back to speech.
     */
    private boolean foundAudio = false;
    /**
     * Drives the speaker toggle: when true the next tap stops playback, and when false it starts
     * playback; playback completion and the speech callbacks set it back to false.
     */
    private boolean soundPlaying = false;

    /**
     * The factory builds the fragment with this no-argument constructor, and the presenter arrives
     * later by field injection.
     */
    @Inject
    public ToponimoFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((MainApplication) getActivity().getApplication()).getmMainActivityComponent().inject(this);
        ((MainApplication) getActivity().getApplication()).releaseNetComponent();
        ((MainApplication) getActivity().getApplication()).getmNetcomponent().inject(mPresenter);
        // Attaches this fragment as the presenter's view; onDestroyView drops it again.
        mPresenter.takeView(this);
        setHasOptionsMenu(true);
        mActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.toponimo_layout, container, false);
        unbinder = ButterKnife.bind(this, view);
        fillfields();
        mMapToponimo.onCreate(savedInstanceState);
        initMap();
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first stops items that another fragment put in the shared menu from staying
        // next to this screen's items.
        menu.clear();
        inflater.inflate(R.menu.edit_toponimo, menu);
        MenuItem share = menu.findItem(R.id.share_toponimo);
        menu.findItem(R.id.suggestion_change).setVisible(false);
        share.setOnMenuItemClickListener(item -> {
            // Ignores a tap that comes less than 500 ms after the last one stored in the shared
            // static timestamp. If the last tap was at 10,000 ms, a tap at 10,300 is dropped and
            // one at 10,600 starts the share intent. Both branches return true, so the tap is
            // consumed either way.
            if (SystemClock.elapsedRealtime() - MainApplication.lastTimeClicked < 500)
                return true;
            else {
                MainApplication.lastTimeClicked = SystemClock.elapsedRealtime();
                startActivity(shareIntent(mToponimo.getId()));
                return true;
            }
        });
        super.onCreateOptionsMenu(menu, inflater);
        // Kept so that onDestroyView can clear these items.
        mMenu = menu;
    }

    /** Shares the toponym's public page; the card over the map (MarkerSelectedFragment) shares with it too. */
    static Intent shareIntent(Long id) {
        // A plain-text ACTION_SEND started without a chooser, so the system resolves which app
        // receives it.
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT,
                "SIXTOP - Xunta de Galicia " + "https://galicianomeada.xunta.gal/sixtop/toponimos/fichapublica/" + id);
        sendIntent.setType("text/plain");
        return sendIntent;
    }

    private void fillfields() {
        // The type id falls back to -1 when the type or its id is missing, and the state falls
        // back to an empty string when absent. The same two fallbacks feed the text colour below
        // and the map icon in setMarker.
        mToponimoIconDetail.setImageResource(TipoloxiaResponse.Parser.roundToponimo(
                mToponimo.getTipoloxia() != null && mToponimo.getTipoloxia().getId() != null ?
                        mToponimo.getTipoloxia().getId().intValue() : -1,
                mToponimo.getEstado() != null ?
                                    Estados.findStringById(mToponimo.getEstado()) : ""));

        mToponimoViewTitle.setText(mToponimo.getNome());
        mToponimoViewDescription.setText(mToponimo.getTipoloxia() != null ? mToponimo.getTipoloxia().getNome() : null);
        mToponimoViewDescription.setTextColor(ContextCompat.getColor(getContext(),
                TipoloxiaResponse.Parser.colorToponimo(mToponimo.getTipoloxia() != null && mToponimo.getTipoloxia().getId() != null ?
                        mToponimo.getTipoloxia().getId().intValue() : -1)));
        String address = String.format("%s, %s, %s", mToponimo.getParroquia(),
                mToponimo.getConcello(), mToponimo.getProvincia());
        mToponimoViewAddress.setText(address);
        mToponimoViewDate.setText(setDate(mDateLong));
        // A null or empty description hides both the heading and the expandable text. Otherwise
        // only the heading is made visible, so the expandable text keeps whatever visibility the
        // layout gives it.
        if (mToponimo.getDescricion() == null || mToponimo.getDescricion().isEmpty()) {
            mToponimoViewDescritionTitle.setVisibility(View.GONE);
            mToponimoViewDescriptionFull.setVisibility(View.GONE);
        } else {
            mToponimoViewDescritionTitle.setVisibility(View.VISIBLE);
            mToponimoViewDescriptionFull.setText(mToponimo.getDescricion());
        }

        StringBuilder stringBuilder = new StringBuilder();
        // Wraps the phonetic form in slashes and falls back to the plain name when it is absent: a
        // name "Monte" with no phonetic form gives "/Monte/". This is also the text that
        // text-to-speech reads.
        stringBuilder.append("/").append(mToponimo.getFonetica()!=null? mToponimo.getFonetica():mToponimo.getNome()).append("/");
        mToponimoFoneticaText.setText(stringBuilder.toString());

        // Toggles playback: downloaded audio if available, otherwise text-to-speech
        mToponimoFoneticaImage.setOnClickListener(v -> {
            // When stopping, the player is stopped and released only while it is still playing,
            // because a finished player was already released by its completion listener. The
            // speech engine is shut down whatever its state.
            if (soundPlaying) {
                ImageViewCompat.setImageTintList(mToponimoFoneticaImage,
                        ColorStateList.valueOf(getResources().getColor(R.color.secondary_text)));
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                }
                if (tts != null) {
                    tts.stop();
                    tts.shutdown();
                }
                soundPlaying = false;
            } else {
                ImageViewCompat.setImageTintList(mToponimoFoneticaImage,
                        ColorStateList.valueOf(getResources().getColor(R.color.colorAccent)));
                // An engine that finished speaking on its own is let go before a new one starts.
                if (tts != null)
                    tts.shutdown();
                // Without a recording, a new engine is created with this fragment as its init
                // listener, and speech itself starts in onInit.
                if (!foundAudio) {
                    tts = new TextToSpeech(getContext(), this, "com.google.android.tts");
                } else {
                    // MediaPlayer.create returns null when the file can't be prepared, and that
                    // case falls back to text-to-speech below.
                    mediaPlayer = MediaPlayer.create(getContext(), Uri.fromFile(temp));
                    if (mediaPlayer != null) {
                        // On completion the icon tint and the flag are reset and the player
                        // releases itself, so a later tap builds a new one.
                        mediaPlayer.setOnCompletionListener(mp -> {
                            ImageViewCompat.setImageTintList(mToponimoFoneticaImage,
                                    ColorStateList.valueOf(getResources().getColor(R.color.secondary_text)));
                            soundPlaying = false;
                            mp.release();
                        });
                        mediaPlayer.start();
                    } else {
                        tts = new TextToSpeech(getContext(), this, "com.google.android.tts");
                    }
                }
                // Set immediately in every branch, before speech starts, so a second tap while the
                // engine is still starting counts as a stop.
                soundPlaying = true;
            }
        });
        // Tapping a gallery image adds a GalleryFragment over R.id.content, opened at the tapped
        // position. commitNow applies the transaction before the callback returns.
        mAdapter = new ImageGalleryAdapter(getActivity(),
                new ArrayList<>(MarkerSelectedFragment.getUrls(mToponimo.getDocumentos())),
                (uris, pos) -> {
                    FragmentTransaction tr = getActivity().getSupportFragmentManager().beginTransaction();
                    Timber.i("vamos  a lanzar la galeria desde %s", pos);
                    GalleryFragment galleryFragment = GalleryFragment.newInstance(uris, pos);
                    tr.add(R.id.content, galleryFragment).commitNow();
                });
        // Reset before the check so that a record without a phonetic script gets no audio state
        // from an earlier fill.
        foundAudio = false;
        mToponimoViewGalleryToponimo.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        // A non-null script name triggers the audio fetch. The speaker button does not wait for
        // the fetch; if the file is not ready, MediaPlayer.create fails and playback falls back to
        // speech.
        if (mToponimo.getFoneticaScript() != null) {
            foundAudio = true;
            showAudio(mToponimo.getId(), mToponimo.getFoneticaScript());
        }
    }

    private void initMap() {
        // The callback runs once the map is ready, and mMapSelected stays null until then, which
        // is why setMarker is called only from here.
        mMapToponimo.getMapAsync(googleMap -> {
            mMapSelected = googleMap;
            mMapSelected.setIndoorEnabled(false);
            // Gestures are off and the marker has no click handler, so the map serves only as a
            // fixed preview.
            mMapSelected.getUiSettings().setAllGesturesEnabled(false);
            mMapToponimo.setOnDragListener(null);
            mMapSelected.setOnMarkerClickListener(null);
            mMapSelected.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
            // A style that can't be parsed or found is only logged, and the map still shows with
            // the satellite type.
            try {
                boolean success = googleMap.setMapStyle(
                        MapStyleOptions.loadRawResourceStyle(
                                getContext(), R.raw.style));
                if (!success) {
                    Timber.e("Style parsing failed.");
                }
            } catch (Resources.NotFoundException e) {
                Timber.e(e, "Can't find style. Error: ");
            }
            Timber.d("initMap: Finished initialization");
            setMarker();
        });
    }

    /**
     * Formats an epoch-millisecond timestamp as a two-digit day, the month abbreviated in the
     * device's current locale and a four-digit year, keeping the pattern's trailing space.
     */
    public String setDate(Long dateAsTimeStamp) {
        DateTime dt = new DateTime(dateAsTimeStamp);
        DateTimeFormatter fmt = DateTimeFormat.forPattern("dd MMM yyyy ");
        fmt = fmt.withLocale(getContext().getResources().getConfiguration().locale);
        return dt.toString(fmt);
    }

    @Override
    public void updateAudioView(File file) {

    }

    public void setDateString(Long dateLong) {
        this.mDateLong = dateLong;
    }

    @Override
    public void audioError() {
    }

    public void setmDataToponimo(FichaToponimoResponse toponimo) {
        this.mToponimo = toponimo;
    }

    /**
     * Builds the file URL from the server base that MainApplication.getServerUrl returns, plus the
     * toponym id and the script name. It then creates a new temp file in the app cache and asks
     * the presenter to fetch the recording into it. An IOException while creating the file is only
     * printed, which leaves temp as it was and foundAudio true.
     */
    public void showAudio(Long id, String audio) {
        try {
            String url = MainApplication.getServerUrl("https://galicianomeada.xunta.gal/sixtop/api/mobil/ficheiro/", "api/") + id + "/" + audio;
            temp = File.createTempFile("fonetica", "mp3", getContext().getCacheDir());
            mPresenter.getAudio(temp, url);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void setMarker() {
        // Without both coordinates there is no camera move and no marker, and the map keeps its
        // default view.
        if (mToponimo.getLatitude() != null && mToponimo.getLonxitude() != null) {
            LatLng locationOfToponimo = new LatLng(
                    mToponimo.getLatitude(),
                    mToponimo.getLonxitude());
            // Moves without animation to zoom level 16, centred on the toponym.
            mMapSelected.moveCamera(CameraUpdateFactory.newLatLngZoom(locationOfToponimo, 16f));
            Bitmap icon = ToponimoRenderer.getBitmapFromVectorDrawable(getContext(), TipoloxiaResponse.
                    Parser.iconToponimo(mToponimo.getTipoloxia() != null && mToponimo.getTipoloxia().getId() != null ? mToponimo.getTipoloxia().getId().intValue() : -1,
                            mToponimo.getEstado() != null ? Estados.findStringById(mToponimo.getEstado()) : ""));

            // Scales the icon to 28 by 42 density-independent pixels. At density 2.0 that is 56 by
            // 84 px; at 2.625 the products 73.5 and 110.25 truncate to 73 by 110.
            float densityMarker = getContext().getResources().getDisplayMetrics().density;
            int width = (int) (28 * densityMarker);
            int height = (int) (42 * densityMarker);
            Bitmap mMarker = Bitmap.createScaledBitmap(icon, width, height, false);
            // Clearing first leaves this as the only marker on the map.
            mMapSelected.clear();
            mMapSelected.addMarker(new MarkerOptions().position(locationOfToponimo)
                    .
                            title(mToponimo.getNome())).setIcon(BitmapDescriptorFactory.fromBitmap(mMarker));
        }
    }

    @Override
    public void onResume() {
        // Sets the detail title and hides the bottom navigation each time the screen resumes;
        // onDestroyView restores both.
        mActivity.setmToolbarTitle(getString(R.string.title_toponimo_details));
        mActivity.showBottomNavigation(false);
        // MapView needs the host's resume forwarded to it. The cast below requires the host to be
        // a HomeActivity.
        mMapToponimo.onResume();
        ((HomeActivity) getActivity()).showToolbarSearch(false);
        super.onResume();
    }

    @Override
    public void onPause() {
        // The null check covers a pause that comes after the binding has already been cleared.
        if (mMapToponimo != null)
            mMapToponimo.onPause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The map view goes with this view, so it is destroyed before unbind nulls it.
        mMapToponimo.onDestroy();
        unbinder.unbind();
        mActivity.recoverToolbarTitle();
        // If a ProfileFragment is still among the activity's fragments, the up arrow enabled in
        // onCreate is turned off again; otherwise it stays on.
        for (Fragment f : mActivity.getFragments()) {
            if (f instanceof ProfileFragment) {
                mActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            }
        }
        // Detaches from the presenter so it no longer reports to views that are now unbound.
        mPresenter.dropView();
        mActivity.showBottomNavigation(true);
        // Removes this screen's items, which onCreateOptionsMenu stored in mMenu.
        if (mMenu != null)
            mMenu.clear();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A player or speech engine still running would call back into the unbound views.
        if (mediaPlayer != null)
            mediaPlayer.release();
        if (tts != null)
            tts.shutdown();
    }

    @Override
    public void setLoadingIndicator(boolean active) {

    }

    @Override
    public void showError(int code, String description) {
    }

    @Override
    public void goToLogin() {
        // Clears the stored session through the presenter, then starts MainActivity and finishes
        // the current activity.
        mPresenter.clearSession();
        Intent intent = new Intent(getActivity(), MainActivity.class);
        getActivity().startActivity(intent);
        getActivity().finish();
    }

    @Override
    public void onInit(int status) {
        // Called by an engine created in the speaker listener. Any status other than SUCCESS shows
        // a short error toast, and nothing is spoken.
        if (status == TextToSpeech.SUCCESS) {
            // Tries the app's chosen locale first and falls back to Spanish (Spain) when the
            // engine lacks data for it or does not support it; the fallback's own result is not
            // checked.
            int result = tts.setLanguage(LocaleManager.getLocale(getResources()));
            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                tts.setLanguage(new Locale("es", "ES"));
            }
            // onDone resets both the flag and the icon tint, while onError resets only the flag.
            tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                @Override
                public void onStart(String s) {
                    soundPlaying = true;
                }

                @Override
                public void onDone(String s) {
                    soundPlaying = false;
                    ImageViewCompat.setImageTintList(mToponimoFoneticaImage,
                            ColorStateList.valueOf(getResources().getColor(R.color.secondary_text)));

                }

                @Override
                public void onError(String s) {
                    soundPlaying = false;
                }
            });
            // Setting the utterance id in the params map is what makes the engine report progress
            // for this utterance to the listener above. QUEUE_FLUSH drops anything still queued.
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "AWESOMEID");
            tts.speak(mToponimoFoneticaText.getText().toString(), TextToSpeech.QUEUE_FLUSH, hashMap);
        } else
            Toasty.normal(getContext(), getResources().getString(R.string.tts_error), Toast.LENGTH_SHORT).show();
    }

}
