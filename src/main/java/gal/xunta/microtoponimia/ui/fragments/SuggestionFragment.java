/*
 * Provides the screen where a user proposes changes to an existing toponimo: its name, up to three
 * category levels, its map position, images and a pronunciation audio. The toponimo arrives as a
 * parcelable argument and is handed to SuggestionPresenter as the previous state. Each edit writes
 * into the presenter's request object, and the send menu item finally passes the recorded audio
 * and new images before calling sendSuxerencia. The presenter answers through the
 * SuggestionContract.View methods to refresh spinners, show the downloaded audio, report errors or
 * confirm. The map is a static preview: tapping it opens MapSuggestionFragment, and moveMap
 * updates the marker and the presenter's position.
 */
package gal.xunta.microtoponimia.ui.fragments;

import android.Manifest;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.button.MaterialButton;
import com.tbruyelle.rxpermissions2.RxPermissions;

import es.dmoral.toasty.Toasty;

import gal.xunta.microtoponimia.MainApplication;
import gal.xunta.microtoponimia.R;
import gal.xunta.microtoponimia.model.network.response.FichaToponimoResponse;
import gal.xunta.microtoponimia.model.network.response.TipoloxiaResponse;
import gal.xunta.microtoponimia.ui.activities.HomeActivity;
import gal.xunta.microtoponimia.ui.activities.MainActivity;
import gal.xunta.microtoponimia.ui.adapters.ImageGallerySuggestionAdapter;
import gal.xunta.microtoponimia.ui.adapters.TipoloxiaAdapter;
import gal.xunta.microtoponimia.ui.contracts.SuggestionContract;
import gal.xunta.microtoponimia.ui.customviews.CustomAudioView.AudioView;
import gal.xunta.microtoponimia.ui.customviews.CustomAudioView.AudioViewListener;
import gal.xunta.microtoponimia.ui.customviews.RecordDialog;
import gal.xunta.microtoponimia.ui.customviews.ToponimoRenderer;
import gal.xunta.microtoponimia.ui.presenters.SuggestionPresenter;
import gal.xunta.microtoponimia.ui.presenters.SuggestionPresenter.TipoCategoria;
import gal.xunta.microtoponimia.util.KeyboardUtils;
import gal.xunta.microtoponimia.util.Util;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;

import timber.log.Timber;

public class SuggestionFragment extends BaseFragment implements SuggestionContract.View {

    /**
     * Back-stack name used whenever the map picker fragment is added on top of this one.
     */
    private static final String SUGGESTION_MAP = "SUGGESTION_MAP";
    private static final String TAG = " SUGGESTION_FRAGMENT";

    @Inject
    public SuggestionFragment() {
    }



    /**
     * Released in onDestroyView, after which the bound view fields must not be used.
     */
    private Unbinder unbinder;

    @Inject
    SuggestionPresenter mPresenter;

    @BindView(R.id.name_edittext)
    EditText mNameEdittext;
    @BindView(R.id.category_edittext)
    Spinner mCategoryEdittext;
    @BindView(R.id.subcategory_edittext)
    Spinner mSubcategoryEdittext;
    @BindView(R.id.subsubcategory_edittext)
    Spinner mSubsubcategoryEdittext;

    @BindView(R.id.subcategory_hint)
    TextView mSubcategoryHint;
    @BindView(R.id.subsubcategory_hint)
    TextView mSubsubcategoryHint;
    @BindView(R.id.material_text_button)
    MaterialButton mMaterialTextButton;

    @BindView(R.id.suggestion_view)
    ConstraintLayout mSuggestionView;
    @BindView(R.id.suggestion_indeterminateBar)
    ProgressBar mSuggestionIndeterminateBar;
    // Google map variables
    SupportMapFragment mEditMap;
    //Marker of the point
    private Marker marker;
    // Google map instance
    private GoogleMap mMap;
    /**
     * Each of the three category levels has one adapter; initAdapters gives every adapter the
     * presenter and its TipoCategoria level.
     */
    TipoloxiaAdapter mAdapter, mAdapterSub, mAdapterSubSub;
    // toponimo data received through the fragment arguments
    private FichaToponimoResponse mData;

    /**
     * Used by the map click listener that setMarker installs, which is the active one after
     * moveMap; the listener installed in initMap builds a fresh instance on each tap instead.
     */
    MapSuggestionFragment mapSuggestionFragment = new MapSuggestionFragment();

    @BindView(R.id.new_toponiomo_player)
    AudioView mNewToponiomoPlayer;
    @BindView(R.id.is_audio_valid_player)
    AudioView isAudioValidPlayer;
    @BindView(R.id.audio_container_title)
    TextView audioContainerTitle;
    @BindView(R.id.audio_suggestion_container)
    ConstraintLayout audioSuggestionContainer;
    @BindView(R.id.main_suggestion_container)
    ConstraintLayout mMainSuggestionContainer;
    @BindView(R.id.image_suggestion_gallery)
    RecyclerView mImageSuggestionGallery;

    /**
     * Holds the images from the latest pick; ImagePermissionObserver sets it and pushes it into
     * mSuggestionAdapter.
     */
    List<Uri> mImageList;
    @BindView(R.id.images_suggestion_container)
    ConstraintLayout mImagesSuggestionContainer;
    @BindView(R.id.image_suggestion_title)
    TextView mImageSuggestionTitle;

    /**
     * Holds the toponimo's existing images plus the newly picked ones; on send, only getNewImages
     * is passed to the presenter.
     */
    ImageGallerySuggestionAdapter mSuggestionAdapter;
    RecyclerView mSuggestionImageGallery;
    @BindView(R.id.category_hint)
    TextView mCategoryHint;
    @BindView(R.id.info_edit)
    TextView mInfoEdit;
    @BindView(R.id.audio_help_input)
    TextView mAudioHelpInput;

    /**
     * Points to the downloaded existing audio; it is used to restore the existing-audio player
     * after an undo or after a new recording is deleted.
     */
    Uri PreviousUriFile;

    /**
     * Holds the newly recorded audio; send hands it to the presenter, and
     * AudioViewCallback.onDelete removes it from disk.
     */
    File mAudioFIle;

    // Set once the suggestion has been sent
    private boolean mHasFinished = false;

    /**
     * Set to false once an existing audio has been loaded into the player; after a new recording
     * is saved, it decides whether the existing-audio player stays visible.
     */
    private boolean mNoPreviousAudio = true;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before takeView, because mPresenter is null until the activity component
        // injects it.
        initInjection();
        mPresenter.takeView(this);

        // Shows the up arrow with a close icon while this screen is open; onDestroyView turns the
        // arrow off again.
        Objects.requireNonNull(mActivity.getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        setHasOptionsMenu(true);
        mPresenter.initData();
        Objects.requireNonNull(mActivity.toolbar).setNavigationIcon(R.drawable.ic_baseline_close_24px);
        try {
            // A failure to initialise Maps is only logged; the map fragment is still set up in
            // onCreateView.
            MapsInitializer.initialize(getActivity().getApplicationContext());
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.suxerencia_toponimo, container, false);
        unbinder = ButterKnife.bind(this, root);

        // The fragment needs this argument; without it, this line or the next one throws a
        // NullPointerException.
        mData = getArguments().getParcelable("ToponimoResponse");
        // The presenter learns the toponimo id and its original data before any UI listener can
        // write into the request.
        mPresenter.setToponimo(mData.getId());
        mPresenter.setPrevious(mData);


        // Must run after mData is set and the views are bound; initMap reads mData later, inside
        // its async callback.
        initUiElements();
        initMap();

        return root;
    }

    private void initUiElements() {
        // Pre-fills the phonetic form when one exists and falls back to the plain name otherwise.
        mNameEdittext.setText(mData.getFonetica() != null ? mData.getFonetica() : mData.getNome());
        mNameEdittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Writes only non-empty text here and clears the error that checkFormFields may
                // have set; afterTextChanged writes every change, including an empty name.
                if (s.length() != 0) {
                    mNameEdittext.setError(null);
                    mPresenter.getRequest().setNome(mNameEdittext.getText().toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                mPresenter.getRequest().setNome(mNameEdittext.getText().toString());
            }
        });
        initAdapters();
        initListeners();

        // Keep the toponimo's current categories in the presenter
        if (mData.getTipoloxia() != null)
            mPresenter.mCurrentStateTipoloxia = new TipoloxiaResponse(mData.getTipoloxia());
        if (mData.getSubtipoloxia() != null)
            mPresenter.mCurrentStateSubTipoloxia = new TipoloxiaResponse(mData.getSubtipoloxia());
        if (mData.getSubsubtipoloxia() != null)
            mPresenter.mCurrentStateSubSubTipoloxia = new TipoloxiaResponse(mData.getSubsubtipoloxia());


        if (mData.getTipoloxia() != null) {
            // Spinner rows are shifted by one because row 0 means no selection; for example,
            // findPosition returning 2 selects row 3.
            mCategoryEdittext.setSelection(mPresenter.findPosition(TipoCategoria.TIPOLOXIA, mData.getTipoloxia().getId()) + 1, false);
        }

        // The delays of 25 ms and 50 ms run the lower levels after the level above them, so the
        // selections apply top to bottom.
        mSubcategoryEdittext.postDelayed(() -> {
            if (mData.getSubtipoloxia() != null) {
                mSubcategoryEdittext.setSelection(mPresenter.findPosition(TipoCategoria.SUBTIPOLOXIA, mData.getSubtipoloxia().getId()) + 1, false);
            }
        }, 25);
        mSubsubcategoryEdittext.postDelayed(() -> {
            if (mData.getSubsubtipoloxia() != null) {
                mSubsubcategoryEdittext.setSelection(mPresenter.findPosition(TipoCategoria.SUBSUBTIPOLOXIA, mData.getSubsubtipoloxia().getId()) + 1, false);
            }
        }, 50);


        // Filters the existing documents down to images; if there is at least one, the title is
        // set through setTitleDocumentos(0), and otherwise the layout's own title stays.
        ArrayList images = Util.hasImages(mData.getDocumentos());
        if (images.size() > 0)
            this.setTitleDocumentos(0);

        // Sets up the gallery as a horizontal list that shows both existing and newly picked
        // images.
        mImagesSuggestionContainer.setVisibility(View.VISIBLE);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mImageSuggestionGallery.setHasFixedSize(true);
        mImageSuggestionGallery.setLayoutManager(linearLayoutManager);
        // Sends the path of an image the user removes in the gallery to the presenter.
        mSuggestionAdapter = new ImageGallerySuggestionAdapter(new onClickImageSuggestion() {
            @Override
            public void selectToDelete(String path) {
                mPresenter.deleteFile(path);
            }
        }, images, mActivity);
        mImageSuggestionGallery.setNestedScrollingEnabled(true);
        mImageSuggestionGallery.setAdapter(mSuggestionAdapter);


        mSuggestionAdapter.notifyDataSetChanged();

        // When an existing audio exists, it is downloaded into a cache temp file and the record
        // button is hidden; the player stays invisible until updateAudioView shows it. Without an
        // existing audio, that player is removed from the layout.
        if (mData.getFoneticaScript() != null) {
            isAudioValidPlayer.setVisibility(View.INVISIBLE);
            try {
                String audioUrlPrefix = MainApplication.getServerUrl("https://suggestions.example/sixtop/api/mobil/ficheiro/", "api/");
                String audioUrl = audioUrlPrefix.concat(mData.getId() + "/" + mData.getFoneticaScript());
                temp = File.createTempFile("temp", "mp3", getContext().getCacheDir());
                mPresenter.getAudio(temp, audioUrl);

            } catch (IOException e) {
                Timber.e(e);
            }
            mMaterialTextButton.setVisibility(View.GONE);
        } else {
            isAudioValidPlayer.setVisibility(View.GONE);
        }

    }


    /**
     * Cache file that receives the downloaded existing audio.
     */
    private File temp;


    private void initMap() {

        // The layout must contain the edit_map SupportMapFragment as a child; the map view is made
        // clickable so a tap can open the picker.
        mEditMap = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.edit_map);
        mEditMap.getView().setClickable(true);

        // The map arrives asynchronously, so mMap stays null until then; goToModifyMap, setMarker
        // and moveMap skip their work before it arrives.
        mEditMap.getMapAsync(googleMap -> {
            mMap = googleMap;
            mMap.setIndoorEnabled(false);
            mMap.setOnMarkerDragListener(null);
            mMap.setOnMapLongClickListener(null);
            // A marker tap and the finished map load both recenter the camera on the request's
            // coordinates.
            mMap.setOnMarkerClickListener(marker -> goToModifyMap());
            mMap.setOnMapLoadedCallback(() -> goToModifyMap());
            // With all gestures off, the map is a fixed preview; the position is changed in
            // MapSuggestionFragment.
            mMap.getUiSettings().setAllGesturesEnabled(false);
            mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);

            mEditMap.onCreate(null);

            try {
                // A style that fails to parse or a missing resource is only logged, and the map
                // keeps its default look.
                boolean success = mMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(Objects.requireNonNull(getContext()), R.raw.style));
                if (!success)
                    Log.e(TAG, "setMapStyle: ->Style parsing failed.");

            } catch (Resources.NotFoundException e) {
                Log.d(TAG, "initMap: ->" + e.getMessage());
            }
            // Places the marker at the toponimo's original coordinates and hides the loading
            // indicator; the click listener that setMarker installs is replaced by the one just
            // below.
            setMarker(mData.getLatitude(), mData.getLonxitude(), 15f);
            mMap.setOnMapClickListener(latLng -> {
                Log.d(TAG, "initMap: click listener");
                if (mMap != null) {
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    MapSuggestionFragment mapSuggestionFragment = new MapSuggestionFragment();
                    mapSuggestionFragment.setArguments(generateBundle());
                    transaction.setCustomAnimations(R.anim.enter_from_top, R.anim.exit_to_top, R.anim.enter_from_top, R.anim.exit_to_top);
                    transaction.addToBackStack(SUGGESTION_MAP);
                    // Adds the picker over this fragment rather than replacing it, so this
                    // fragment keeps its state and Back returns to it.
                    transaction.add(R.id.content, mapSuggestionFragment).commit();

                }
            });
        });


    }


    /**
     * Binds one adapter to each spinner; every adapter is told its level so it can ask the
     * presenter for that level's items.
     */
    private void initAdapters() {

        mAdapter = new TipoloxiaAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item);
        mAdapter.setmPresenter(mPresenter);
        mAdapter.setmActualType(TipoCategoria.TIPOLOXIA);

        mAdapterSub = new TipoloxiaAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item);
        mAdapterSub.setmPresenter(mPresenter);
        mAdapterSub.setmActualType(TipoCategoria.SUBTIPOLOXIA);

        mAdapterSubSub = new TipoloxiaAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item);
        mAdapterSubSub.setmPresenter(mPresenter);
        mAdapterSubSub.setmActualType(TipoCategoria.SUBSUBTIPOLOXIA);

        mCategoryEdittext.setAdapter(mAdapter);
        mSubcategoryEdittext.setAdapter(mAdapterSub);
        mSubsubcategoryEdittext.setAdapter(mAdapterSubSub);
    }

    private void initListeners() {
        mCategoryEdittext.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 means no category, which hides the sub-sub level. Any other row passes
                // item (row minus one) to the presenter and refreshes the sub-level spinner.
                if (position != 0) {
                    mPresenter.setTipoloxia(((TipoloxiaAdapter) parent.getAdapter()).returnItemPosition(position - 1), true);
                    updateSubTipoloxiaAdapter();
                } else {
                    setSubSubVisibility(View.GONE);
                }
                // On the first selection after loading, the original subtipoloxia is reselected
                // once and the saved state is cleared; later changes reset the sub spinner to row
                // 0.
                if (mPresenter.mCurrentStateSubTipoloxia != null) {
                    mSubcategoryEdittext.setSelection(mPresenter.findPosition(TipoCategoria.SUBTIPOLOXIA, mData.getSubtipoloxia().getId()) + 1, false);
                    mPresenter.mCurrentStateSubTipoloxia = null;
                } else {
                    mSubcategoryEdittext.setSelection(0);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        mSubcategoryEdittext.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Timber.tag("ItemSelected").d("On Item selected sub tipoloxia %b %d ", mPresenter.mSubTipoloxiaDone, position);
                if (position != 0) {
                    // Passes the chosen sub-level item to the presenter; the original sub-sub
                    // level is restored once, as for the level above, and later changes reset that
                    // spinner to row 0.
                    mPresenter.setSubTipoloxia(((TipoloxiaAdapter) parent.getAdapter()).returnItemPosition(position - 1), true);
                    mPresenter.mSubTipoloxiaDone = true;
                    if (mPresenter.mCurrentStateSubSubTipoloxia != null) {
                        mSubsubcategoryEdittext.setSelection(mPresenter.findPosition(TipoCategoria.SUBSUBTIPOLOXIA, mData.getSubsubtipoloxia().getId()) + 1, false);
                        mPresenter.mCurrentStateSubSubTipoloxia = null;
                    } else {
                        mSubsubcategoryEdittext.setSelection(0);
                    }
                } else {
                    // Row 0 clears both lower levels from the request, so no sub-sub value from an
                    // earlier choice is sent.
                    mPresenter.getRequest().setSubtipoloxia(null);
                    mPresenter.getRequest().setSubsubtipoloxia(null);
                    setSubSubVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        mSubsubcategoryEdittext.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Timber.tag("ItemSelected").d("On Item selected subsubtipoloxia");
                // Any selection, including row 0, makes the sub-sub spinner and its hint visible.
                mSubsubcategoryEdittext.setVisibility(View.VISIBLE);
                mSubsubcategoryHint.setVisibility(View.VISIBLE);
                // Row 0 removes the sub-sub level from the request; any other row sends item (row
                // minus one) to the presenter.
                if (position != 0) {
                    mPresenter.setSubSubTipoloxia(((TipoloxiaAdapter) parent.getAdapter()).returnItemPosition(position - 1), true);
                } else {
                    mPresenter.getRequest().setSubsubtipoloxia(null);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }


    /**
     * Recenters on the request's coordinates at zoom 15 when a longitude is set. It returns true,
     * so a marker tap is consumed and the map's default marker handling does not run.
     */
    private boolean goToModifyMap() {
        if (mMap != null) {
            if (mPresenter.getRequest().getLonxitude() != null) {
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mPresenter.getRequest().getLatitude(), mPresenter.getRequest().getLonxitude()), 15f)
                );
            }
        }
        return true;
    }


    /**
     * Clears the map and draws one marker with an icon for the original first-level tipoloxia,
     * then moves the camera and installs the tap handler again. It does nothing before both the
     * map and the data exist.
     */
    private void setMarker(Double lat, Double lon, float zoom) {
        if (mData != null && mMap != null) {
            LatLng posicion = new LatLng(lat, lon);

            mMap.clear();
            marker = mMap.addMarker(new MarkerOptions()
                    .position(posicion)
                    .draggable(true)
                    .title(mData.getNome())
            );
            changeMarkerIcon(mData.getTipoloxia());
            mMap.moveCamera(
                    CameraUpdateFactory.newLatLngZoom(posicion, zoom)
            );

            // Reuses the mapSuggestionFragment field, filling its arguments from the current
            // camera each time.
            mMap.setOnMapClickListener(latLng -> {
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                mapSuggestionFragment.setArguments(generateBundle());
                transaction.addToBackStack(SUGGESTION_MAP);
                transaction.add(R.id.content, mapSuggestionFragment).commit();
            });

            setLoadingIndicator(false);
        }
    }

    @NotNull
    private Bundle generateBundle() {
        Bundle args = new Bundle();
        args.putString("Toponimo_name", mNameEdittext.getText().toString());
        args.putDouble("Toponimo_latitude", mMap.getCameraPosition().target.latitude);
        args.putDouble("Toponimo_longitude", mMap.getCameraPosition().target.longitude);
        args.putDouble("Toponimo_zoom", mMap.getCameraPosition().zoom);
        return args;
    }


    private void setSubSubVisibility(int visibility) {
        this.setVisibility(mSubsubcategoryEdittext, visibility);
        this.setVisibility(mSubsubcategoryHint, visibility);
    }


    /**
     * Builds the image title from a count; for example, 3 gives the mult text, then " 3 ", then
     * the mult_2 text. A count of 0 or below gives the default title.
     */
    public String generateTitle(int counter) {
        if (counter == 0)
            return getString(R.string.suggestion_title_images_default);
        else if (counter == 1)
            return getString(R.string.Suggestion_title_images);
        else if (counter > 1)
            return getString(R.string.suggestion_title_images_mult) + " " + counter + " " + getString(R.string.suggestion_title_images_mult_2);

        return getString(R.string.suggestion_title_images_default);
    }

    private void changeMarkerIcon(TipoloxiaResponse actual) {
        Bitmap b = ToponimoRenderer.getBitmapFromVectorDrawable(getContext(), parseToponimoIcon(actual));
        // Scales the icon to 28 by 42 dp converted to pixels; at a density of 2.0 that is 56 by 84
        // px. Must run after setMarker has created the marker.
        Bitmap smallMarker = Bitmap.createScaledBitmap(b, (int) (28 * getContext().getResources().getDisplayMetrics().density), (int) (42 * getContext().getResources().getDisplayMetrics().density), false);
        marker.setIcon(BitmapDescriptorFactory.fromBitmap(smallMarker));
    }


    private void setSubVisibility(int visibility) {
        this.setVisibility(mSubcategoryEdittext, visibility);
        this.setVisibility(mSubcategoryHint, visibility);
    }

    public void setVisibility(View view, int visibility) {
        view.setVisibility(visibility);
    }


    /**
     * Returns the marker icon for the toponimo's first level tipoloxia
     *
     * @param tipoloxiaResponse
     */
    private int parseToponimoIcon(TipoloxiaResponse tipoloxiaResponse) {
        // Any id not listed here falls back to the same icon as case 18.
        switch (tipoloxiaResponse.getId()) {
            case 14:
                return R.drawable.ic_marker_humano;
            case 15:
                return R.drawable.ic_marker_accidente;
            case 16:
                return R.drawable.ic_marker_augas;
            case 17:
                return R.drawable.ic_marker_costa;
            case 18:
                return R.drawable.ic_marker_terras;
            case 19:
                return R.drawable.ic_marker_vias;

            default:
                return R.drawable.ic_marker_terras;
        }
    }


    /**
     * Injects this fragment first, so mPresenter exists before the network component injects the
     * presenter itself.
     */
    private void initInjection() {
        ((MainApplication) getActivity().getApplication()).getmMainActivityComponent().inject(this);
        ((MainApplication) getActivity().getApplication()).getmNetcomponent().inject(mPresenter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // mEditMap is only set in initMap, so the map's lifecycle calls are skipped before the
        // view exists.
        if (mEditMap != null) {
            mEditMap.onResume();

        }
        ((HomeActivity) getActivity()).showToolbarSearch(false);

        // Switches the toolbar to the modify title and hides the bottom navigation; onDestroyView
        // puts the main title back.
        mActivity.setmToolbarTitle(getString(R.string.modify_topo));
        mActivity.showBottomNavigation(false);

    }

    @Override
    public void onPause() {
        super.onPause();
        if (mEditMap != null) {

            mEditMap.onPause();
        }

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mEditMap != null)
            mEditMap.onLowMemory();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Objects.requireNonNull(mActivity.getSupportActionBar()).setDisplayHomeAsUpEnabled(false);
        mActivity.setmToolbarTitle(getString(R.string.toolbar_main_title));
        // Unbinds the views and detaches the presenter, so later presenter callbacks must not
        // reach the bound views.
        unbinder.unbind();
        mPresenter.dropView();
        // Lets the first MarkerSelectedFragment in the activity restore its search view once this
        // screen closes.
        List<Fragment> fragments = getActivity().getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof MarkerSelectedFragment) {
                ((MarkerSelectedFragment) fragment).manageSearchView();
                break;
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mEditMap != null)
            mEditMap.onDestroy();
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        inflater.inflate(R.menu.send_suggestion_menu, menu);
        // Ignores a tap within 500 ms of the last click recorded in the activity's shared guard;
        // for example, taps at 1000 ms and 1300 ms drop the second. The image and record buttons
        // use the same guard.
        menu.findItem(R.id.send_suggestion).setOnMenuItemClickListener(item -> {
            long currentTime = SystemClock.elapsedRealtime();
            if (currentTime - mActivity.mPreventDouble.getmLastClickTime() < 500) {
                return false;
            }
            mActivity.mPreventDouble.setmLastClickTime(currentTime);
            // Hands over the audio and the new images only at send time; the other edits are
            // already in the presenter's request.
            mPresenter.mAudioFile = mAudioFIle;
            mPresenter.mImageList = (mSuggestionAdapter.getNewImages());
            mPresenter.sendSuxerencia();
            return true;
        });
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true only for the up button, without acting on it here.
        return item.getItemId() == android.R.id.home;
    }

    @Override
    public void audioError() {
        // Hides the whole audio section when the presenter reports an audio failure.
        audioSuggestionContainer.setVisibility(View.GONE);
    }

    @Override
    public FichaToponimoResponse getOriginalToponimo() {
        return getmData();
    }

    public FichaToponimoResponse getmData() {
        return mData;
    }

    public void setmData(FichaToponimoResponse mData) {
        this.mData = mData;
    }

    @Override
    public void hideKeyboard() {
        KeyboardUtils.hideKeyboard(getActivity());
    }

    @Override
    public void setTitleDocumentos(int size) {
        mImageSuggestionTitle.setText(generateTitle(size));
    }

    @Override
    public void shouldShowSub(boolean show) {
        // show == true hides both the spinner and its hint; false shows both.
        mSubcategoryEdittext.setVisibility(show ? View.GONE : View.VISIBLE);
        mSubcategoryHint.setVisibility(!show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void shouldShowSubSub(boolean show) {
        mSubsubcategoryEdittext.setVisibility(show ? View.GONE : View.VISIBLE);
        mSubsubcategoryHint.setVisibility(!show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showConfirmation() {

        Toasty.info(getContext(), getString(R.string.suggestion_end_toast)).show();
        // Set before going back, so hasFinished already returns true while the back press is
        // handled.
        mHasFinished = true;
        getActivity().onBackPressed();
    }

    @Override
    public void updateAudioView(File file) {
        try {
            // Records that an existing audio was loaded, which keeps its player visible after a
            // new recording is saved.
            mNoPreviousAudio = false;
            isAudioValidPlayer.setVisibility(View.VISIBLE);
            PreviousUriFile = Uri.fromFile(file);
            isAudioValidPlayer.setDataSource(PreviousUriFile);
            // Sets the duration only when the player's service is available.
            if (isAudioValidPlayer.getService() != null) {
                isAudioValidPlayer.setDuration(isAudioValidPlayer.getService().getTotalDuration());
            }
            isAudioValidPlayer.setUpControls();
            // Delete and flag both mark the existing audio as reported and hide it. Undo clears
            // the report, asks the presenter to drop the document marked for sending, hides the
            // new-audio player and reloads the previous file.
            isAudioValidPlayer.mAudioViewListener = new AudioViewListener() {
                @Override
                public void onDelete() {
                    reportAudio();
                }

                @Override
                public void onFlagged() {
                    isAudioValidPlayer.stop();
                    reportAudio();
                }

                private void reportAudio() {
                    isAudioValidPlayer.switchVisibility(false);
                    mPresenter.getRequest().setAudiofoneticareportado(true);
                }

                @Override
                public void onUndo() {
                    isAudioValidPlayer.switchVisibility(true);
                    mPresenter.getRequest().setAudiofoneticareportado(null);
                    mPresenter.setDeleteDocumentToSend();
                    mNewToponiomoPlayer.setVisibility(View.GONE);
                    if (PreviousUriFile != null) {
                        try {
                            isAudioValidPlayer.setDataSource(PreviousUriFile);
                            isAudioValidPlayer.setDuration(isAudioValidPlayer.getService().getTotalDuration());
                        } catch (IOException e) {
                            Timber.e(e);
                        }
                    }
                }

                @Override
                public void onCompletion() {
                }

                @Override
                public void onPrepared() {

                }
            };

        } catch (IOException e) {
            // If the downloaded file cannot be loaded, the existing-audio player is hidden.
            isAudioValidPlayer.setVisibility(View.GONE);
            Timber.e(e);
        }
    }

    @Override
    public void updateSubSubTipoloxiaAdapter() {
        // Called once the presenter has filled the lower level; it shows the spinner and redraws
        // its rows.
        setSubSubVisibility(View.VISIBLE);
        mAdapterSubSub.notifyDataSetChanged();
    }

    @Override
    public void updateSubTipoloxiaAdapter() {
        setSubVisibility(View.VISIBLE);
        mAdapterSub.notifyDataSetChanged();
    }


    @Override
    public void goToLogin() {
        mPresenter.clearSession();
        Intent intent = new Intent(getActivity(), MainActivity.class);
        Objects.requireNonNull(getActivity()).startActivity(intent);
        getActivity().finish();
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        mSuggestionIndeterminateBar.setVisibility(active ? View.VISIBLE : View.GONE);
        // Toggles the form container together with the progress bar, so both show while the
        // indicator is active and both hide otherwise.
        mSuggestionView.setVisibility(active ? View.VISIBLE : View.GONE);

    }

    @Override
    public void showError(int type, String message) {
        // Type 0 shows the invalid-request toast and marks the fields, type 1 shows a fixed toast,
        // and type 3 only marks the fields; any other type shows the given message.
        switch (type) {
            case 0:
                Toasty.error(getContext(), getString(R.string.suggestion_request_not_valid)).show();
                checkFormFields();
                break;
            case 1:
                Toasty.error(getContext(), getString(R.string.suggestion_doesnt_matter)).show();
                break;
            case 3:
                checkFormFields();
                break;
            default:
                Toasty.error(getContext(), message).show();
                break;
        }

    }

    private void checkFormFields() {
        // Marks an empty name field with an error; the text watcher clears it once text is typed.
        if (mNameEdittext.getEditableText().toString().isEmpty()) {
            mNameEdittext.setError(getString(R.string.toponimo_name_filed_error));
        }
        if (mCategoryEdittext.getSelectedItemPosition() == 0) {
            // Row 0 means no category, so the spinner's selected row view gets an error marker and
            // red text.
            TextView errorText = (TextView) mCategoryEdittext.getSelectedView();
            errorText.setError("");
            errorText.setTextColor(Color.RED);//just to highlight that this is an error
        }
    }


    public boolean hasFinished() {
        return mHasFinished;
    }

    /**
     * Ignored before the map is ready; otherwise it moves the marker and camera and stores the
     * target in the presenter.
     */
    public void moveMap(CameraPosition cameraPosition) {
        if (mMap != null) {
            setMarker(cameraPosition.target.latitude, cameraPosition.target.longitude, cameraPosition.zoom);
            mPresenter.setPosition(cameraPosition.target);
        }
    }


    @OnClick(R.id.new_image)
    public void onNewImageClicked() {
        long currentTime = SystemClock.elapsedRealtime();
        if (currentTime - mActivity.mPreventDouble.getmLastClickTime() < 500) {
            return;
        }
        mActivity.mPreventDouble.setmLastClickTime(currentTime);

        // RxPermissions emits one combined boolean, which is true only when all three permissions
        // are granted.
        new RxPermissions(getActivity())
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA).subscribe(new ImagePermissionObserver(this));
    }

    private RecordDialog recordDialog;

    @OnClick(R.id.material_text_button)
    public void onViewClicked() {
        long currentTime = SystemClock.elapsedRealtime();
        if (currentTime - mActivity.mPreventDouble.getmLastClickTime() < 500) {
            return;
        }
        mActivity.mPreventDouble.setmLastClickTime(currentTime);
        recordDialog = RecordDialog.newInstance(getString(R.string.record_audio_title));
        // s is the recorded file path, and null only closes the dialog. Otherwise the new-audio
        // player is loaded, the existing one is hidden and switched to its other state, and the
        // record button is removed.
        recordDialog.setPositiveButton(getString(R.string.audio_save), s -> {

            if (s == null) {
                recordDialog.dismiss();
            } else {
                Toasty.normal(getContext(), getString(R.string.save_audio_toast) + s, Toast.LENGTH_LONG).show();

                try {
                    mNewToponiomoPlayer.setDataSource(s);
                    if (mNewToponiomoPlayer.getService() != null) {
                        mNewToponiomoPlayer.setDuration(mNewToponiomoPlayer.getService().getTotalDuration());
                    } else {
                        mNewToponiomoPlayer.setDuration(0);
                    }
                    mNewToponiomoPlayer.setUpControls();
                    // This is the file that send passes to the presenter and that
                    // AudioViewCallback deletes.
                    mAudioFIle = new File(s);
                    mNewToponiomoPlayer.mAudioViewListener = new AudioViewCallback(this);
                    isAudioValidPlayer.switchVisibility(false);
                    mNewToponiomoPlayer.setVisibility(View.VISIBLE);
                    mNewToponiomoPlayer.switchState(true);
                    mMaterialTextButton.setVisibility(View.GONE);

                } catch (IOException e) {
                    Timber.e(e);
                }
                isAudioValidPlayer.switchState(false);
                // The existing audio stays visible only if one was downloaded earlier.
                isAudioValidPlayer.setVisibility(mNoPreviousAudio ? View.GONE : View.VISIBLE);
                recordDialog.dismiss();
            }
        });
        // The dialog can also report its file directly, which overwrites mAudioFIle.
        recordDialog.mCallback = mAudioFile -> mAudioFIle = mAudioFile;
        // When the dialog's audio has not been deleted, the presenter receives it as the new
        // phonetic audio.
        recordDialog.set_audioListener(isDeleted -> {
            if (!isDeleted)
                mPresenter.setNewFoneticaAudio(recordDialog.file);
        });
        recordDialog.show(getActivity().getSupportFragmentManager(), "TAG");
    }


    /**
     * Called by the image adapter when the user removes an image; the fragment forwards that path
     * to the presenter.
     */
    public interface onClickImageSuggestion {
        void selectToDelete(String path);
    }


}
