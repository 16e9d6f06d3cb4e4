/*
 * Drives a form for creating a place name, or editing one passed in through setmData, with name,
 * description, a three-level category chain, a picture gallery, a recorded pronunciation and a
 * draft switch. onCreate injects the presenter, and onCreateView binds the views, wires the
 * gallery and record-button listeners and attaches this view to the presenter. 500 ms after
 * onViewCreated, initCategories installs the spinner listeners and passes the category tree to the
 * presenter. fillFields builds the spinner adapter, stores that tree in data and prefills from
 * mData. The send menu item hands either a ModificarToponimoRequest kept on the presenter or a
 * fresh NewToponimoRequest to the presenter, together with the audio file and the images.
 */
package gal.xunta.microtoponimia.ui.fragments;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.GestureDetectorCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.material.button.MaterialButton;
import com.tbruyelle.rxpermissions2.RxPermissions;

import es.dmoral.toasty.Toasty;

import gal.xunta.microtoponimia.MainApplication;
import gal.xunta.microtoponimia.R;
import gal.xunta.microtoponimia.model.Toponimo;
import gal.xunta.microtoponimia.model.internal.StaticData;
import gal.xunta.microtoponimia.model.internal.Tipoloxia;
import gal.xunta.microtoponimia.model.internal.TipoloxiaMaster;
import gal.xunta.microtoponimia.model.internal.TipoloxiaSubSubtipo;
import gal.xunta.microtoponimia.model.internal.TipoloxiaSubtipo;
import gal.xunta.microtoponimia.model.network.request.ModificarToponimoRequest;
import gal.xunta.microtoponimia.model.network.request.NewToponimoRequest;
import gal.xunta.microtoponimia.ui.activities.MainActivity;
import gal.xunta.microtoponimia.ui.adapters.CategoryAdapter;
import gal.xunta.microtoponimia.ui.adapters.NewToponimoGalleryAdapter;
import gal.xunta.microtoponimia.ui.contracts.NewToponimoContract;
import gal.xunta.microtoponimia.ui.customviews.CustomAudioView.AudioView;
import gal.xunta.microtoponimia.ui.customviews.CustomAudioView.AudioViewListener;
import gal.xunta.microtoponimia.ui.customviews.RecordDialog;
import gal.xunta.microtoponimia.ui.presenters.NewToponimoPresenter;
import gal.xunta.microtoponimia.util.Util;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Fragment para crear un nuevo topónimo
 *
 */
public class NewToponimoFragment extends BaseFragment implements NewToponimoContract.View {

    private static final String TAG = "NEW_TOPONIMO_FRAGMENT";

    /**
     * Records where the form was opened from; mFlag starts as MAP. PROFILE sends every submission
     * down the modify path and shows the edit-draft toolbar title. On teardown it restores the
     * profile title instead of the previous one and leaves the floating button hidden.
     */
    public enum FLAG {
        MAP, PROFILE
    }


    @BindView(R.id.new_toponimo_description)
    TextView mNewToponimoDescription;
    @BindView(R.id.category_label)
    TextView mCategoryLabel;
    @BindView(R.id.categorySpinner)
    Spinner mSpinner;

    @BindView(R.id.new_toponimo_input_description)
    EditText mNewToponimoInputDescription;

    //Inputs
    @BindView(R.id.new_toponimo_input_name_edittext)
    EditText mNewToponimoInputNameEdittext;

    @BindView(R.id.audio_container)
    ConstraintLayout mAudioContainer;

    /**
     * onCreate casts this to NewToponimoPresenter to inject its network dependencies, so the bound
     * implementation has to be that class or onCreate throws ClassCastException.
     */
    @Inject
    NewToponimoContract.Presenter mPresenter;
    @BindView(R.id.new_toponimo_progress)
    ProgressBar newToponimoProgress;
    @BindView(R.id.progress_layout)
    ConstraintLayout progressLayout;
    @BindView(R.id.new_toponimo_audio_title)
    TextView mNewToponimoAudioTitle;


    /**
     * The empty injectable constructor lets the dependency graph create the fragment; the views
     * and the presenter are filled in later, in onCreate and onCreateView.
     */
    @Inject
    public NewToponimoFragment() {}

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The two inject calls must stay in this order: the first sets mPresenter and the second
        // injects into that object. The gesture detector is built here because the description
        // touch listener set in onViewCreated forwards events to it. setHasOptionsMenu makes the
        // host call onCreateOptionsMenu, which installs the send button.
        super.onCreate(savedInstanceState);
        //noinspection ConstantConditions
        ((MainApplication) getActivity().getApplication()).getmMainActivityComponent().inject(this);
        ((MainApplication) getActivity().getApplication()).getmNetcomponent().inject((NewToponimoPresenter) mPresenter);
        mDetector = new GestureDetectorCompat(getContext(), new CustomGestureListener());
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.new_toponimo_layout, container, false); //Infla o fragment para crear novo topónimo
        // Binding has to come first because setUpListeners touches the bound record button.
        // setUpListeners has to run before initRecyclerView because the gallery adapter is built
        // with mListener and would otherwise receive null. takeView comes last so presenter
        // callbacks find the views already bound.
        unbinder = ButterKnife.bind(this, v);
        mActivity.showToolbarSearch(false); //Oculta a barra de busqueda cando se crea un novo toponimo
        mImageList = new ArrayList<>();
        setUpListeners();
        initRecyclerView();
        mPresenter.takeView(this);
        audioView.switchState(true);
        return v;
    }

    /**
     * Configura os listeners das imaxes e do botón de gravar audio
     */
    private void setUpListeners() {
        // The gallery adapter calls back through this listener to remove a locally picked image by
        // index, open the picker, or remove a document already stored on the server by its id.
        this.mListener = new AddNewImageListener() {
            @Override
            public void deleteImage(int position) {
                long time = SystemClock.elapsedRealtime();
                // Debounce shared with the whole activity through mPreventDouble: if the last
                // accepted click was at 1000 ms, a tap at 1300 ms (300 < 500) is dropped and one
                // at 1600 ms is accepted. The timestamp only moves when a click is accepted.
                if (time - mActivity.mPreventDouble.getmLastClickTime() < 500) { //Preventdouble equivale a prevención de que o usuario faga moitos clicks intencionados ou sen querer
                    return;
                }
                mActivity.mPreventDouble.setmLastClickTime(time);
                // Only the local mImageList shrinks, and an index at or beyond its size is
                // ignored. An empty or null list does nothing.
                if (mImageList != null && !mImageList.isEmpty()) {
                    if (mImageList.size() > position)
                        mImageList.remove(position);
                }
            }

            @Override
            public void onClickAdd() { //Chámase cando o usuario quere engadir imaxes
                long time = SystemClock.elapsedRealtime();
                if (time - mActivity.mPreventDouble.getmLastClickTime() < 500) {
                    return;
                }
                mActivity.mPreventDouble.setmLastClickTime(time);

                // When asked for several permissions, RxPermissions request emits one boolean that
                // is true only if all three are granted. The picker therefore opens only when
                // storage read, storage write and camera are all allowed.
                RxPermissions rxPermissions = new RxPermissions(getActivity());
                rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                        .subscribe(new Observer<Boolean>() { //Requesta permisos (adxuntar unha imaxe)
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Boolean aBoolean) {
                                if (aBoolean) { //Se se conceden os permisos abre a galería
                                    Util.initImagePicker(getActivity(), list -> {
                                        // Each pick replaces mImageList with a copy of the newly
                                        // picked list and passes that list to the adapter, which
                                        // appends it through addImages.
                                        mImageList = new ArrayList<>(list);
                                        mAdapter.addImages(mImageList);
                                    });
                                }
                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }

            @Override
            public void removeImagen(Long id) {
                // Server-side documents are removed through the presenter by id, unlike
                // deleteImage, which only edits the local list.
                mPresenter.deleteFile(id);
            }
        };

        this.new_toponimo_material_text_button.setOnClickListener(view -> {
            // Same 500 ms debounce as the gallery listener, so a double tap cannot open two record
            // dialogs.
            long time = SystemClock.elapsedRealtime();
            if (time - mActivity.mPreventDouble.getmLastClickTime() < 500) {
                return;
            }
            mActivity.mPreventDouble.setmLastClickTime(time);
            // Open the dialog and set the callback to be notified of audio changes.
            recordDialog = RecordDialog.newInstance(getString(R.string.record_audio_title));
            recordDialog.setPositiveButton(getString(R.string.audio_save), lastFile -> { //Para gardar "Fonética" (Función cando o usuario preme "Gardar")
                // A null lastFile means nothing was saved, so the dialog closes at once. The
                // return also skips the player-state updates after the else block.
                if (lastFile == null) {
                    recordDialog.dismiss();
                    return;
                } else {
                    Toasty.normal(getContext(), getString(R.string.save_audio_toast) + lastFile, Toast.LENGTH_LONG).show();
                    try {
                        // The new recording goes into audioView, and mAudioFIle now points at it,
                        // so the send path and onDestroyView both act on this file.
                        audioView.setDataSource(lastFile);
                        audioView.setUpControls();
                        mAudioFIle = new File(lastFile);
                        audioView.mAudioViewListener = new AudioViewListener() {
                            @Override
                            public void onDelete() {
                                // Deleting the recording stamps the shared click time, which makes
                                // the next tap within 500 ms be ignored by the other debounced
                                // controls.
                                mActivity.mPreventDouble.setmLastClickTime(SystemClock.elapsedRealtime());
                                if (mAudioFIle != null && mAudioFIle.exists()) {
                                    // The sibling path is made by cutting the last three
                                    // characters and adding mp3. For example, /x/rec.wav becomes
                                    // /x/rec.mp3, so both the recording and its mp3 copy are
                                    // removed.
                                    File parsedFile = new File(mAudioFIle.getAbsolutePath().substring(0, mAudioFIle.getAbsolutePath().length() - 3) + "mp3");
                                    parsedFile.delete();
                                    mAudioFIle.delete();
                                }

                                // newSound hides the new-audio view and shows the record button
                                // and the help text again.
                                newSound();  //Reset audio view

                                if (mAudioFIle != null && mAudioFIle.exists()) {
                                    File parsedFile = new File(mAudioFIle.getAbsolutePath().substring(0, mAudioFIle.getAbsolutePath().length() - 3) + "mp3");
                                    parsedFile.delete();
                                    mAudioFIle.delete();
                                }

                                // If a previously stored recording exists, the second player is
                                // pointed at it again so it can still be played after the new take
                                // is discarded.
                                if (PreviousUriFile != null) {
                                    try {
                                        mIsNewAudioValidPlayer.setDataSource(PreviousUriFile);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                                audioView.setVisibility(View.GONE);
                                new_toponimo_material_text_button.setVisibility(View.VISIBLE);


                            }

                            @Override
                            public void onFlagged() {

                            }

                            @Override
                            public void onUndo() {


                            }

                            @Override
                            public void onPrepared() {
                            }

                            @Override
                            public void onCompletion() {

                            }
                        };

                        // While a new take is loaded, the previous-audio player is hidden and the
                        // record button is gone, so only one new recording exists at a time.
                        mIsNewAudioValidPlayer.switchVisibility(false);
                        audioView.setVisibility(View.VISIBLE);
                        audioView.switchState(true);
                        new_toponimo_material_text_button.setVisibility(View.GONE);

                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
                mIsNewAudioValidPlayer.switchState(false);

                // mNoPreviousAudio is set true in fillFields when the place has no stored
                // pronunciation, and false in updateAudioView. The old player therefore reappears
                // only when a stored recording was loaded.
                mIsNewAudioValidPlayer.setVisibility(!mNoPreviousAudio? View.VISIBLE : View.GONE);


                recordDialog.dismiss();
            });
            // The dialog reports its file here as soon as it has one, so mAudioFIle can change
            // even if the user later closes the dialog without pressing save.
            recordDialog.mCallback = file -> mAudioFIle = file;
            recordDialog.set_audioListener(aBoolean -> {
                // Only a false value from the dialog passes the dialog's current file to the
                // presenter as the new pronunciation audio; a true value is ignored.
                if (!aBoolean)
                    mPresenter.setNewFoneticaAudio(recordDialog.file);
            });
            // The dialog is shown on the activity's fragment manager under the tag "TAG".
            recordDialog.show(getActivity().getSupportFragmentManager(), "TAG");
        });
    }

    /**
     * Inicia RecyclerView
     */
    private void initRecyclerView() {
        // The gallery starts with an empty adapter. fillFields replaces it with one built from the
        // place's documents when mData carries any.
        mImageList = new ArrayList<>();
        mAdapter = new NewToponimoGalleryAdapter(getContext(), new ArrayList<>(), mListener);
        mNewToponimoFilesGallery.setAdapter(mAdapter);
    }

    /**
     * Returns the audio section to its empty state. The same view is hidden twice, and the help
     * text is made visible again for a fresh recording.
     */
    final void newSound() {
        this.audioView.setVisibility(View.GONE);
        this.new_toponimo_material_text_button.setVisibility(View.VISIBLE);
        this.audioView.setVisibility(View.GONE);
        this.audioHelp.setVisibility(View.VISIBLE);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        //noinspection ConstantConditions
        mActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        super.onViewCreated(view, savedInstanceState);
        // The toolbar title follows the opening mode: the edit-draft title for PROFILE, the
        // new-place title otherwise. onResume may set the edit title again.
        if(this.mFlag.equals(NewToponimoFragment.FLAG.PROFILE))
            mActivity.setmToolbarTitle(getString(R.string.edit_draft_title));
        else
            mActivity.setmToolbarTitle(getString(R.string.nuevo_toponimo_toolbar)); //Agrega novo topónimo

        mNewToponimoInputDescription.setOnTouchListener((v, event) -> {
            // While the description field has focus, its parent is told not to steal touches, so
            // dragging scrolls the field's own text rather than the outer NestedScrollView. A
            // mouse-wheel ACTION_SCROLL gives interception back and is passed to the gesture
            // detector. Returning false lets the EditText still handle the touch normally.
            if (mNewToponimoInputDescription.hasFocus()) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                Timber.i("event = %s",event.getAction());
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_SCROLL:
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        return mDetector.onTouchEvent(event);
                }
            }
            return false;
        });
        // The scroller, the 10-line cap, the scroll bar and ScrollingMovementMethod together let a
        // long description scroll inside the field instead of growing the layout.
        mNewToponimoInputDescription.setScroller(new Scroller(getContext()));
        mNewToponimoInputDescription.setMaxLines(10);
        mNewToponimoInputDescription.setVerticalScrollBarEnabled(true);
        mNewToponimoInputDescription.setMovementMethod(new ScrollingMovementMethod());
        mNewToponimoInputDescription.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Timber.i("s = %s, start = %s, before =%s, count = %s",s,start,before,count);

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The toast fires only when the length equals the max_length_description resource
                // exactly. It shows each time the text reaches that length, and not while it stays
                // below it.
                if (editable.toString().length() == getResources().getInteger(R.integer.max_length_description)) {
                    Context context = getContext();
                    //noinspection ConstantConditions
                    Toasty.info(context, getString(R.string.limit_description_message)).show();
                }
            }
        });
        // Listeners and the tipoloxia load run 500 ms after view creation on the main thread,
        // unless onDestroyView comes first. setTipoloxias receives whatever data holds at that
        // moment, and the listeners read data when they fire.
        mHandler.postDelayed(() -> {
            initCategories();
        }, 500);
        // The new-recording view starts hidden, even though onCreateView switched it on; it only
        // appears after a recording is saved.
        this.audioView.setVisibility(View.GONE); //Desactiva o view de audio (fonética)
        //noinspection ConstantConditions
        getActivity().findViewById(R.id.floating_menu).setVisibility(View.GONE); //Oculta o menú flotante de MainActivity
        // Panning keeps the focused field visible above the keyboard while this form is shown.
        // onDestroyView switches the window back to ADJUST_NOTHING.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The last known address is handed to the presenter each time the form resumes, so
        // returning to it picks up a newer address from the activity.
        mActivity.showBottomNavigation(false);
        mPresenter.setmAddress(mActivity.getmLastAddress());
        // The fragment just below this one is at size - 2. With [HomeMapFragment,
        // NewToponimoFragment], size 2 gives index 0, the map, whose own new-place panel is closed
        // and hidden while this form is on top.
        int position = mActivity.getFragments().size();
        Fragment fragment = mActivity.getFragments().get(position - 2);
        if (fragment instanceof HomeMapFragment) {
            if (((HomeMapFragment) fragment).newToponimo != null)
                ((HomeMapFragment) fragment).newToponimo.close(false);
            ((HomeMapFragment) fragment).newToponimo.setVisibility(View.GONE);
        } else if (fragment instanceof ProfileFragment) {
            mActivity.setmToolbarTitle(getString(R.string.edit_draft_title));
        }
        mActivity.showToolbarSearch(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // These calls undo the window and navigation changes made for the form: keyboard mode,
        // bottom navigation and the search bar.
        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        mActivity.showBottomNavigation(true);
        // The search bar returns unless a ProfileFragment is in the stack or a
        // MarkerSelectedFragment is in its FULL state; either one turns it off.
        boolean searchItem = true;
        for (Fragment fragment : mActivity.getFragments()) {
            if (fragment instanceof ProfileFragment) {
                mActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                searchItem = false;
            }
            if (fragment instanceof MarkerSelectedFragment) {
                if (((MarkerSelectedFragment) fragment).getState() == MarkerSelectedFragment.EstadoMarker.FULL)
                    searchItem = false;
            }
        }
        mActivity.showToolbarSearch(searchItem);
        mActivity.setPreventUpdateMap(true);
        // The local recording and its mp3 sibling, derived as in onDelete, are removed when the
        // view goes away, so they do not outlive the form.
        if (mAudioFIle != null && mAudioFIle.exists()) {
            File parsedFile = new File(mAudioFIle.getAbsolutePath().substring(0, mAudioFIle.getAbsolutePath().length() - 3) + "mp3");
            parsedFile.delete();
            mAudioFIle.delete();
        }
        // Pending posts are dropped before unbinding, so the delayed initCategories cannot run
        // against views that are no longer bound.
        mHandler.removeCallbacksAndMessages(null);
        unbinder.unbind();

        mActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        // The floating button returns only when the form was opened from the map. It is also
        // closed, without animation, in both cases.
        mActivity.getFab().setVisibility(mFlag==FLAG.MAP? View.VISIBLE: View.GONE); //O botón flotante só se mostra se se veu dende o mapa
        mActivity.getFab().close(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Network calls are cancelled before the view is dropped, so no presenter callback reaches
        // this fragment after it is destroyed.
        mPresenter.removeNetCalls();
        mPresenter.dropView();
        int position = mActivity.getFragments().size();
        // The size check guards the size - 2 lookup. With one fragment left, the index would be
        // -1, so that case is skipped.
        if (position >= 2) {
            Fragment fragment = mActivity.getFragments().get(position - 2);
            if (fragment instanceof HomeMapFragment) {
                if (((HomeMapFragment) fragment).newToponimo != null)
                    ((HomeMapFragment) fragment).newToponimo.close(false);
                if (mFlag== FLAG.MAP)
                    ((HomeMapFragment) fragment).newToponimo.setVisibility(View.VISIBLE);
            }
        }
        // The profile title is restored directly for PROFILE; every other mode asks the activity
        // to bring back its saved title.
        if (mFlag== FLAG.PROFILE) {
            mActivity.setmToolbarTitle(getResources().getString(R.string.title_profile));
        }
        else {
            mActivity.recoverToolbarTitle();
        }

    }

    @Override
    public void showError(int errorCode, String error) {
        // Only error code 0 is handled, by showing the invalid-request toast and marking the empty
        // fields. Any other code is silently ignored.
        switch (errorCode) {
            case 0: //Petición non válida
                Context context = getContext();
                //noinspection ConstantConditions
                Toasty.error(context, getString(R.string.new_toponimo_request_not_valid)).show();
                checkFormFields();
                break;
        }

    }

    /**
     * Comproba que se seleccionaches tipoloxía e poñiches un nome
     */
    private void checkFormFields() {
        // The name counts as missing only when the text is empty. A name made only of spaces
        // passes here, although generateRequest trims it to "".
        if (mNewToponimoInputNameEdittext.getEditableText().toString().isEmpty()) {
            mNewToponimoInputNameEdittext.setError(getString(R.string.input_name_error)); //Mandache un erro se non escribiches nome
        }
        // Spinner position 0 is the placeholder row, not a category. The selected row view is cast
        // to TextView, so the spinner item layout's root has to be a TextView.
        if (mSpinner.getSelectedItemPosition() == 0) {
            TextView errorText = (TextView) mSpinner.getSelectedView(); //Manda un erro se todavía non seleccionaches tipoloxía
            errorText.setError("anything here, just to add the icon");
            errorText.setTextColor(Color.RED);    //just to highlight that this is an error
        }
    }

    /**
     * Responde cando o usuario preme o botón de enviar do menú
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first keeps only this form's send item and drops anything other screens added
        // to the menu.
        menu.clear();
        inflater.inflate(R.menu.add_toponimo_menu, menu);
        menu.findItem(R.id.send_new_toponimo).setOnMenuItemClickListener(item -> {
            // Same 500 ms debounce as the form buttons; a rejected tap returns false without
            // sending.
            long time = SystemClock.elapsedRealtime();
            if (time - mActivity.mPreventDouble.getmLastClickTime() < 500) {
                return false;
            }
            mActivity.mPreventDouble.setmLastClickTime(SystemClock.elapsedRealtime());
            // Because && binds tighter than ||, this reads as (stored state is BORRADOR and the
            // switch is now off) or mode is PROFILE. For example, a map-opened draft with the
            // switch unchecked is modified, and any PROFILE form is always modified whatever the
            // switch says.
            if (mData.getEstado() != null && mData.getEstado().equals("BORRADOR") && !this.mBorradorSwitch.isChecked() || this.mFlag.equals(FLAG.PROFILE)) { //Se era borrador e deixa de selo, ou se o toponimo ven de profile
                this.generateModifyRequest(); //Modifica información
                // The modify path sends the adapter's getNewImages list. The new-place path
                // instead converts the adapter's URIs to file paths through convertPathListImages.
                mPresenter.setSpelling(mAudioFIle); //Almacena información audio
                mPresenter.setImages(mAdapter.getNewImages(), mData.getMDocumentos()); //Almacena información imaxes
                mPresenter.modifyToponimo(mPresenter.getRequest()); //Modifica toponimo en base a información da request
            } else {
                NewToponimoRequest request = generateRequest(); //Crea novo topónimo
                mPresenter.setSpelling(mAudioFIle);
                mPresenter.setImages(convertPathListImages(), mData.getMDocumentos());
                mPresenter.addNewToponimo(request); //Envía a petición do novo topónimo
            }
            // Returning false leaves the click unconsumed, so normal menu item handling still sees
            // it.
            return false;
        });
        super.onCreateOptionsMenu(menu, inflater);
    }

    private void generateModifyRequest() {
        // The request lives on the presenter and is reused across sends. It is created only on the
        // first modify, so earlier settings such as the delete-audio flag survive.
        if (mPresenter.getRequest() == null)
            mPresenter.setRequest(new ModificarToponimoRequest());
        mPresenter.getRequest().setId(mData.getId()); //ID do toponimo
        mPresenter.getRequest().setNome(mNewToponimoInputNameEdittext.getText().toString()); //Nome do toponimo
        mPresenter.getRequest().setLatitude(mData.getLatitude());
        mPresenter.getRequest().setLonxitude(mData.getLongitude());
        StaticData data = mActivity.getmData();
        // The place holds names; StaticData maps each name to the id the request expects, for
        // municipality, parish and province.
        mPresenter.getRequest().setConcello(data.getConcelloId(mData.getConcello()));
        mPresenter.getRequest().setParroquia(data.getParroquiaId(mData.getParroquia()));
        mPresenter.getRequest().setProvincia(data.getProvinciaId(mData.getProvincia()));
        // A missing spelling is sent as an empty string rather than null.
        mPresenter.getRequest().setFonetica(mData.getSpelling() == null? "" : mData.getSpelling());
        mPresenter.getRequest().setNome(mNewToponimoInputNameEdittext.getText().toString()); //Obtén o novo nome, en caso que o mudares
        addTipoloxiatoRequest(); //Obtén as novas subtipoloxías, en caso de querer engadir algunha
        mPresenter.getRequest().setDescricion(mNewToponimoInputDescription.getText().toString()); //Obtén a nova descrición, en caso que a quixeras engadir ou mudar
        // Checked switch sends 43, unchecked sends 21.
        mPresenter.getRequest().setEstado(this.mBorradorSwitch.isChecked()? 43 : 21);
    }

    /**
     * Obtén os paths das imaxes novas engadidas na galería
     * @return A lista cos paths das imaxes novas
     */
    private List<String> convertPathListImages() {
        // mState runs parallel to mUris by index, and only entries whose state is 2 are converted.
        // For example, states [1, 2, 2] yield the paths for indices 1 and 2.
        List<String> list = new ArrayList<>();
        for(int i = 0; i < mAdapter.mUris.size(); i++){
            if(mAdapter.mState.get(i) == 2)
                list.add(Util.getPath(getContext(), mAdapter.mUris.get(i)));
        }
        return list;
    }

    /**
     * Crea request co formulario donde se recollen e rellenan todos os datos
     *
     * @return NewToponimoRequest
     */
    @NonNull
    private NewToponimoRequest generateRequest() {
        NewToponimoRequest request = new NewToponimoRequest();
        // A new request carries the draft switch as a boolean, while the modify path encodes it as
        // 43 or 21.
        request.setBorrador(this.mBorradorSwitch.isChecked());
        request.setLatitude(mData.getLatitude());
        request.setLonxitude(mData.getLongitude());
        request.setFonetica(mData.getSpelling() == null? "" : mData.getSpelling()); //Se non hai fonética envíase un string baleiro
        // The name is trimmed, so "  Fonte  " is sent as "Fonte". Empty or whitespace-only input
        // sends "".
        if (mNewToponimoInputNameEdittext.getText() != null && !mNewToponimoInputNameEdittext.getText().toString().isEmpty() && !mNewToponimoInputNameEdittext.getText().toString().trim().isEmpty()) {
            request.setNome(mNewToponimoInputNameEdittext.getText().toString().trim()); //Se o topónimo o nomeaches no input field automáticamente poñalle ese nome
        } else {
            request.setNome(""); //Se non o nomeaches, envía un nome baleiro
        }
        // Spinner position p shows item p - 1 because position 0 is the placeholder. Selecting
        // position 3 sends the id of item 2.
        if (mSpinner.getItemAtPosition(mSpinner.getSelectedItemPosition() - 1) == null) {
            request.setTipoloxia(null); //Sen tipoloxía seleccionada
        } else {
            request.setTipoloxia(((Tipoloxia) mSpinner.getItemAtPosition(mSpinner.getSelectedItemPosition() - 1)).getId()); //ID da tipoloxía seleccionada
        }

        if (mNewToponimoInputDescription.getText() != null) {
            request.setDescricion(mNewToponimoInputDescription.getText().toString()); //Engade a descrición
        }
        // Sub-levels are added only when something past the placeholder is selected. Otherwise the
        // request keeps its default for those fields.
        if (mSubCategorySpinner.getSelectedItemPosition() > 0) {
            request.setSubtipoloxia(((TipoloxiaSubtipo) mSubCategorySpinner.getItemAtPosition(mSubCategorySpinner.getSelectedItemPosition() - 1)).getId());
        }
        if (mSubSubCategorySpinner.getSelectedItemPosition() > 0) {
            request.setSubsubtipoloxia(((TipoloxiaSubSubtipo) mSubSubCategorySpinner.getItemAtPosition(mSubSubCategorySpinner.getSelectedItemPosition() - 1)).getId());
        }
        return request;
    }

    private void addTipoloxiatoRequest() { //Engade á petición de modificación a tipoloxía e subtipoloxías seleccionadas
        // Same p - 1 mapping as generateRequest, writing into the presenter's stored modify
        // request. The description set here is set again by generateModifyRequest right after.
        mPresenter.getRequest().setTipoloxia(mSpinner.getItemAtPosition(mSpinner.getSelectedItemPosition() - 1) == null? null: ((Tipoloxia) mSpinner.getItemAtPosition(mSpinner.getSelectedItemPosition() - 1)).getId());
        if (mNewToponimoInputDescription.getText() != null) { //Engade a descrición
            mPresenter.getRequest().setDescricion(mNewToponimoInputDescription.getText().toString());
        }
        if (mSubCategorySpinner.getSelectedItemPosition() > 0) {
            mPresenter.getRequest().setSubtipoloxia(((TipoloxiaSubtipo) mSubCategorySpinner.getItemAtPosition(mSubCategorySpinner.getSelectedItemPosition() - 1)).getId()); //A posición 0 do spinner non é unha tipoloxía real
        }
        if (mSubSubCategorySpinner.getSelectedItemPosition() > 0) {
            mPresenter.getRequest().setSubsubtipoloxia(((TipoloxiaSubSubtipo) mSubSubCategorySpinner.getItemAtPosition(mSubSubCategorySpinner.getSelectedItemPosition() -  1)).getId());
        }
    }

    /**
     * Carga catagorías e subcategorías
     */
    private void initCategories() {
        // Installs the three chained listeners: choosing a category fills and shows the
        // subcategory spinner, and choosing a subcategory does the same for the third level. Each
        // choice is reported to the presenter.
        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Clearing the name field's focus and focusing the spinner row moves the keyboard
                // focus away from the name once a category is picked.
                mNewToponimoInputNameEdittext.clearFocus(); //Quita o foco do campo do nome
                view.requestFocus();
                // The placeholder row clears both lower selections in the presenter and resets
                // their spinners.
                if (i == 0) {
                    hideSubcategory(); //Agocha as subcategorías
                    hideSubSubCategory();
                } else {
                    Tipoloxia category = (Tipoloxia) adapterView.getItemAtPosition(i - 1); //Pillame información da tipoloxía
                    mPresenter.selectCategory(category);
                    // The lookup uses the data field set by fillFields, so these listeners depend
                    // on fillFields having run before a selection arrives.
                    List<TipoloxiaSubtipo> subtipoloxias = data.getSubtipoByTipoloxia(category.getId());
                    if (!subtipoloxias.isEmpty()) {
                        // fillFields sets this flag false before it posts the saved selection.
                        // That first programmatic selection therefore does not reset the
                        // subcategory, and every later one does.
                        if (mSpinnerTipoloxiaFlag)
                            mSubCategorySpinner.setSelection(0);
                        subcategoryLabel.setVisibility(View.VISIBLE);
                        mSubCategorySpinner.setVisibility(View.VISIBLE);
                        Context context = getContext();
                        CategoryAdapter subTipoloxiaAdapter = new CategoryAdapter(context, R.layout.spinner_item_layout, subtipoloxias);
                        mSubCategorySpinner.setAdapter(subTipoloxiaAdapter);
                        subcategoryLabel.setVisibility(View.VISIBLE);
                    } else {
                        hideSubcategory();
                        hideSubSubCategory();
                        // With no subcategories for this category, both the label and the spinner
                        // are hidden after the lower selections are cleared.
                        subcategoryLabel.setVisibility(View.GONE);
                        mSubCategorySpinner.setVisibility(View.GONE);
                    }
                }
                mSpinnerTipoloxiaFlag = true;
            }
        });
        mSubCategorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                adapterView.getAdapter();
                mNewToponimoInputNameEdittext.clearFocus();
                if (view != null)
                    view.requestFocus();
                // The placeholder here resets the subcategory selection and hides the third-level
                // spinner, but leaves its label as it was.
                if (i == 0) {
                    hideSubcategory();
                } else {
                    TipoloxiaSubtipo subtipoloxia = (TipoloxiaSubtipo) adapterView.getItemAtPosition(i - 1);
                    mPresenter.selectSubCategory(subtipoloxia);
                    subcategoryLabel.setVisibility(View.VISIBLE);
                    // Same pattern one level down: third-level options come from data, keyed by
                    // the chosen subcategory's id.
                    List<TipoloxiaSubSubtipo> subSubtipoloxias = data.getSubSubtipoBySubTipoloxia(subtipoloxia.getId());
                    if (!subSubtipoloxias.isEmpty()) {
                        // Mirrors mSpinnerTipoloxiaFlag: a restored subcategory selection keeps
                        // the restored third-level choice the first time, and later choices reset
                        // it to the placeholder.
                        if (mSpinnerSubTipoloxiaFlag)
                            mSubSubCategorySpinner.setSelection(0);
                        subsubcategoryLabel.setVisibility(View.VISIBLE);
                        mSubSubCategorySpinner.setVisibility(View.VISIBLE);
                        Context context = getContext();
                        CategoryAdapter subTipoloxiaAdapter = new CategoryAdapter(context, R.layout.spinner_item_layout, subSubtipoloxias);
                        mSubSubCategorySpinner.setAdapter(subTipoloxiaAdapter);
                    } else {
                        hideSubSubCategory();
                        subsubcategoryLabel.setVisibility(View.GONE);
                        mSubSubCategorySpinner.setVisibility(View.GONE);
                    }
                }
                mSpinnerSubTipoloxiaFlag = true;
            }
        });
        mSubSubCategorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                mNewToponimoInputNameEdittext.clearFocus();
                if (view != null)
                    view.requestFocus();
                // Choosing the third-level placeholder only clears that selection in the
                // presenter; labels stay visible.
                if (i == 0) {
                    hideSubSubCategory();
                } else {
                    TipoloxiaSubSubtipo subSubtipoloxia = (TipoloxiaSubSubtipo) adapterView.getItemAtPosition(i - 1);
                    mPresenter.selectSubSubCategory(subSubtipoloxia);
                    subsubcategoryLabel.setVisibility(View.VISIBLE);
                }
            }
        });
        // The category tree reaches the presenter only after all three listeners exist, so any
        // selection it triggers is already handled.
        mPresenter.setTipoloxias(data);
    }


    private void hideSubcategory() {
        // Clears the presenter's subcategory, returns the spinner to its placeholder and hides the
        // third-level spinner, leaving its label untouched.
        mPresenter.selectSubCategory(null);
        mSubCategorySpinner.setSelection(0);
        mSubSubCategorySpinner.setVisibility(View.GONE);
    }

    private void hideSubSubCategory() {
        // Clears only the third-level choice, both in the presenter and in the spinner.
        mPresenter.selectSubSubCategory(null);
        mSubSubCategorySpinner.setSelection(0);
    }

    @Override
    public void closeNewFragment() {
        // The flag is set before going back so hasFinished reads true during the pop. Any
        // ProfileFragment still in the stack then reloads its information to show the saved
        // change.
        mHasFinished = true;
        //noinspection ConstantConditions
        getActivity().onBackPressed();
        for (Fragment fragment : mActivity.getFragments()) {
            if (fragment instanceof ProfileFragment) {
                ((ProfileFragment) fragment).mPresenter.getProfileInformation(true);
            }
        }
    }

    @Override
    public void fillFields() {
        // Stores the activity's category tree in data, which the spinner listeners read later, and
        // builds the top spinner from it.
        data = mActivity.getmTipoloxia();
        Context context = getContext();
        //noinspection ConstantConditions
        CategoryAdapter adapter = new CategoryAdapter(context, R.layout.spinner_item_layout, data.getTipoloxia());
        mSpinner.setAdapter(adapter); //Carga as tipoloxías no spinner

        if(mData != null) {

            // The form is prefilled only when a place was set. A stored state of BORRADOR turns
            // the draft switch on.
            if(mData.getEstado() != null && mData.getEstado().equals("BORRADOR"))
                this.mBorradorSwitch.setChecked(true);
            if(mData.getNome() != null && mData.getNome().isEmpty() == false)
                mNewToponimoInputNameEdittext.setText(mData.getNome());
            if(mData.getDescricion() != null && mData.getDescricion().isEmpty() == false)
                mNewToponimoInputDescription.setText(mData.getDescricion());

            if (this.mData.getSpelling() != null && mData.getSpelling().isEmpty() == false) {
                mNewToponimoInputNameEdittext.setText(mData.getSpelling());
            }
            if (this.mData.getTipoloxia() != null) {
                mSpinnerTipoloxiaFlag = false;
                // The found index gets +1 for the placeholder: index 0 becomes position 1. The
                // selection is posted so it applies after the new adapter is attached, and the
                // flags are cleared first so the listeners keep the restored lower levels.
                mSpinner.post(() -> mSpinner.setSelection(mActivity.getmTipoloxia().findIndexTipoloxiabyId(mData.getTipoloxia()) + 1, true)); //+ 1 porque a posición 0 do spinner non é unha tipoloxía
                mSpinnerSubTipoloxiaFlag = false;
            }
            if (this.mData.getSubTipoloxia() != null) {
                mSpinnerSubTipoloxiaFlag = false;
                Context subTipoloxiasContext = getContext();
                List<TipoloxiaSubtipo> subTipoloxiaSubtipos = mActivity.getmTipoloxia().getSubtipoByTipoloxia(mData.getTipoloxia());
                CategoryAdapter subTipoloxiaAdapter = new CategoryAdapter(subTipoloxiasContext, R.layout.spinner_item_layout, subTipoloxiaSubtipos);
                mSubCategorySpinner.setAdapter(subTipoloxiaAdapter);
                // Same +1 offset for the subcategory, computed within the stored category's
                // subcategory list.
                int selectedIndex = mActivity.getmTipoloxia().findIndexSubTipoloxiabyId(mData.getTipoloxia(), mData.getSubTipoloxia()) + 1;
                mSubCategorySpinner.post(() -> mSubCategorySpinner.setSelection(selectedIndex, true));
                mSubCategorySpinner.setVisibility(View.VISIBLE);
                subcategoryLabel.setVisibility(View.VISIBLE);
            } else {
                mSubCategorySpinner.setVisibility(View.GONE);
                subcategoryLabel.setVisibility(View.GONE);
            }
            if (this.mData.getMDocumentos() != null) {
                mImageList = new ArrayList<>();
                // A place with documents gets a new adapter over those documents, which replaces
                // the empty one from initRecyclerView.
                mAdapter = new NewToponimoGalleryAdapter(getContext(), mData.getMDocumentos(), mListener); //Carga información de documentos imaxes
                mNewToponimoFilesGallery.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
            }
            if (this.mData.getSubSubTipoloxia() != null) {
                Context subTipoloxiasContext = getContext();
                // The third level is listed from the stored subcategory. Its label and spinner are
                // shown only when a third-level value exists.
                List<TipoloxiaSubSubtipo> subSubtipoloxias = mActivity.getmTipoloxia().getSubSubtipoBySubTipoloxia(mData.getSubTipoloxia());
                CategoryAdapter subSubTipoloxiaAdapter = new CategoryAdapter(subTipoloxiasContext, R.layout.spinner_item_layout, subSubtipoloxias);
                mSubSubCategorySpinner.setAdapter(subSubTipoloxiaAdapter);
                int selectedIndex = mActivity.getmTipoloxia().findIndexSubSubTipoloxiabyId(mData.getSubTipoloxia(), mData.getSubSubTipoloxia()) + 1;
                mSubSubCategorySpinner.post(() -> mSubSubCategorySpinner.setSelection(selectedIndex, true));
                mSubSubCategorySpinner.setVisibility(View.VISIBLE);
                subsubcategoryLabel.setVisibility(View.VISIBLE);
            } else {
                mSubSubCategorySpinner.setVisibility(View.GONE);
                subsubcategoryLabel.setVisibility(View.GONE);

            }
        }
        // With a stored pronunciation script, the presenter fetches the audio and the player stays
        // hidden until updateAudioView shows it. Without one, the title changes and
        // mNoPreviousAudio is set true.
        if (mData != null && mData.getFoneticaScript()!= null) {
            this.mIsNewAudioValidPlayer.setVisibility(View.GONE);
            mPresenter.getAudio(mData.getId(), mData.getFoneticaScript(), getContext());
        } else{
            mNewToponimoAudioTitle.setText(getString(R.string.modify_audio));
            mNoPreviousAudio = true;
            this.mIsNewAudioValidPlayer.setVisibility(View.GONE);
        }
    }


    @OnClick(R.id.new_toponimo_new_image)
    public void onViewClicked() {
        // Same path as the gallery's add callback, including the debounce and the permission
        // request.
        mListener.onClickAdd();
    }
    @Override
    public void finishModify() {
        // Shown when a modification completes; it does not close the form.
        Context context = getContext();
        //noinspection ConstantConditions
        Toasty.info(context, getString(R.string.modify_toponimo_success)).show();

    }

    @Override
    public void finishNew() {
        // Shown when a new place is sent; closing the form goes through closeNewFragment.
        Context context = getContext();
        //noinspection ConstantConditions
        Toasty.info(context, getString(R.string.finish_new_toponimo)).show();
    }

    @Override
    public String generateTitle() {
        // With no place set, the title is the no-information text. Otherwise it reads province,
        // municipality, parish, for example "A, B, C". A null part is appended as the text null,
        // as StringBuilder does.
        if(mData == null)
            return getString(R.string.no_information);
        StringBuilder address = new StringBuilder();
        address.append(mData.getProvincia());
        address.append(", ");
        address.append(mData.getConcello());
        address.append(", ");
        address.append(mData.getParroquia());
        return address.toString();
    }

    @Override
    public void setTitle(String address) { //Mostra a dirección do topónimo
        // Puts the presenter-supplied address into the header text view.
        mNewToponimoAddressText.setText(address);
    }

    @Override
    public void showMessageUpload() { //Mensaxe de subida de ficheiros
        // The long toast with its icon tells the user the files are being uploaded.
        Context context = getContext();
        //noinspection ConstantConditions
        Toasty.info(context, getString(R.string.upload_file_message), Toast.LENGTH_LONG, true).show();
    }

    @Override
    public void showMessageACK() {
    }

    @Override
    public void showToponimoErrorMissing() { //Mensaxe se falta algún dato
        // Shown when the presenter reports a required field is missing.
        Context context = getContext();
        //noinspection ConstantConditions
        Toasty.error(context, getString(R.string.toponimo_error_missing)).show();
    }
    @Override
    public void showToponimoTipoloxiaMissing() { //Mensaxe se non seleccionaches unha tipoloxia
        // Shown when the presenter reports that no category was chosen.
        Context context = getContext();
        //noinspection ConstantConditions
        Toasty.error(context, getString(R.string.toponimo_)).show();
    }

    /**
     * Actualiza o view do audio (mesmo que antes)
     * @param mParsedFile Arquivo de audio gravado previamente
     */
    @Override
    public void updateAudioView(File mParsedFile) {
        try {
            // Loading a stored recording marks that previous audio exists, which the record
            // dialog's save path uses to decide whether to show this player again. PreviousUriFile
            // is kept so later handlers can reload it.
            mNoPreviousAudio = false;
            this.mIsNewAudioValidPlayer.setVisibility(View.VISIBLE);
            PreviousUriFile = Uri.fromFile(mParsedFile);
            mIsNewAudioValidPlayer.setDataSource(PreviousUriFile);
            mIsNewAudioValidPlayer.setUpControls();
            mIsNewAudioValidPlayer.mAudioViewListener = new AudioViewListener() {
                @Override
                public void onDelete() {
                    // Deleting or flagging the stored recording hides it and marks the presenter's
                    // modify request to drop the audio on the next send.
                    mIsNewAudioValidPlayer.switchVisibility(false);
                    mPresenter.getRequest().setEliminarfoneticaaudio(true);
                }

                @Override
                public void onFlagged() {
                    mIsNewAudioValidPlayer.switchVisibility(false);
                    mPresenter.getRequest().setEliminarfoneticaaudio(true);
                }

                @Override
                public void onUndo() {
                    mIsNewAudioValidPlayer.switchVisibility(true);
                    // Undo clears the delete mark back to null and lets the presenter reset its
                    // document-deletion state. It also hides any new take and shows the record
                    // button, then reloads the stored file into the player.
                    mPresenter.getRequest().setEliminarfoneticaaudio(null);
                    mPresenter.setDeleteDocumentToSend();
                    audioView.setVisibility(View.GONE); //Make audio view invisible, so the user can upload a new recording if he wants to
                    new_toponimo_material_text_button.setVisibility(View.VISIBLE);
                    if (PreviousUriFile != null) {
                        try {
                            mIsNewAudioValidPlayer.setDataSource(PreviousUriFile);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onPrepared() {

                }

                @Override
                public void onCompletion() {

                }
            };

        } catch (IOException e) {
            // If the stored file cannot be loaded, the player is hidden, but mNoPreviousAudio
            // stays false.
            this.mIsNewAudioValidPlayer.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }

    public Toponimo getmData() {
        // The place being edited. It is null for a blank form, and it is read by fillFields,
        // generateTitle and both request builders.
        return mData;
    }

    public void setmData(Toponimo mData) {
        // Meant to be called before the view is built; fillFields only reads mData when it runs.
        this.mData = mData;
    }

    @Override
    public void goToLogin() {
        // The session is cleared first, then MainActivity is started again and the current
        // activity finishes.
        mPresenter.clearSession();
        Intent i = new Intent(getActivity(), MainActivity.class);
        //noinspection ConstantConditions
        getActivity().startActivity(i);
        getActivity().finish();
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        // FLAG_NOT_TOUCHABLE blocks touches on the whole window while loading, so every true call
        // needs a later false call or the screen stays unresponsive.
        if (active) {
            progressLayout.setVisibility(View.VISIBLE);
            newToponimoProgress.setVisibility(View.VISIBLE);
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        } else {
            progressLayout.setVisibility(View.GONE);
            newToponimoProgress.setVisibility(View.GONE);
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    /**
     * Contract between the gallery adapter and this form. Picked images are removed by list index,
     * while stored documents are removed by id through the presenter.
     */
    public interface AddNewImageListener {
        void deleteImage(int index);

        void onClickAdd();

        void removeImagen(Long documentoId);
    }

    /**
     * URI of the stored recording, set in updateAudioView and used to reload the second player
     * after a delete or undo.
     */
    Uri PreviousUriFile;
    /**
     * Images picked in the current session. It is replaced on each pick and reset in onCreateView,
     * initRecyclerView and fillFields.
     */
    List<Uri> mImageList;

    /**
     * The gallery adapter. It is the source of getNewImages, mUris and mState when sending, and
     * fillFields may replace it.
     */
    NewToponimoGalleryAdapter mAdapter;


    public boolean hasFinished() {
        // True once closeNewFragment has run; nothing in this class resets it.
        return mHasFinished;
    }


    /**
     * Set in onCreateView and released in onDestroyView, after the handler is cleared.
     */
    Unbinder unbinder;


    /**
     * The current local recording. It is sent through setSpelling, and deleted together with its
     * mp3 sibling on delete and on view teardown.
     */
    File mAudioFIle;
    private GestureDetectorCompat mDetector;
    private AddNewImageListener mListener;
    /**
     * Holds the delayed initCategories post; onDestroyView removes all its callbacks.
     */
    private final Handler mHandler = new Handler();

    /**
     * Logs scroll and fling events for the description field and otherwise keeps the default
     * gesture handling.
     */
    class CustomGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onScroll(MotionEvent event1, MotionEvent e2, float distanceX, float distanceY) {
            Timber.i(" ->");
            return super.onScroll(event1, e2, distanceX, distanceY);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            Timber.i("velocityX = %s",velocityY);
            return super.onFling(e1, e2, velocityX, velocityY);
        }
    }



    @BindView(R.id.new_toponimo_address_text)
    TextView mNewToponimoAddressText;
    @BindView(R.id.new_toponimo_address_icon)
    ImageView mNewToponimoAddressIcon;

    @BindView(R.id.new_toponimo_files_title)
    TextView mNewToponimoFilesTitle;
    @BindView(R.id.new_toponimo_files_gallery)
    RecyclerView mNewToponimoFilesGallery;
    @BindView(R.id.new_toponimo_new_image)
    MaterialButton mNewToponimoNewImage;
    @BindView(R.id.new_toponimo_files)
    ConstraintLayout mNewToponimoFiles;
    @BindView(R.id.subcategory_label)
    TextView subcategoryLabel;
    @BindView(R.id.subcategorySpinner)
    Spinner mSubCategorySpinner;
    @BindView(R.id.new_toponimo_audio_help_input)
    TextView audioHelp;
    @BindView(R.id.subsubcategory_label)
    TextView subsubcategoryLabel;
    @BindView(R.id.subsubcategorySpinner)
    Spinner mSubSubCategorySpinner;
    @BindView(R.id.new_toponimo_material_text_button)
    MaterialButton new_toponimo_material_text_button;

    /**
     * Starts false and is cleared again by fillFields, so the first subcategory selection keeps
     * the third-level choice. Each subcategory selection then sets it true.
     */
    private Boolean mSpinnerSubTipoloxiaFlag = false;

    private boolean mHasFinished = false;
    /**
     * Same role one level up: false keeps the restored subcategory on the first category
     * selection, and true makes later selections reset it.
     */
    private Boolean mSpinnerTipoloxiaFlag = false;

    @BindView(R.id.new_toponimo_audio_view)
    AudioView audioView;
    @BindView(R.id.is_new_audio_valid_player)
    AudioView mIsNewAudioValidPlayer;
    @BindView(R.id.base)
    NestedScrollView mBase;

    /**
     * Defaults to MAP, so a form opened without setFlag behaves as opened from the map.
     */
    private FLAG mFlag = FLAG.MAP;
    private RecordDialog recordDialog;
    /**
     * True when the place has no stored pronunciation. It is read when a new recording is saved to
     * decide whether the old player comes back.
     */
    private boolean mNoPreviousAudio;
    @BindView(R.id.borrador_switch)
    SwitchCompat mBorradorSwitch;


    void setFlag(FLAG flag) {
        // Must be set before the view is created for the toolbar title in onViewCreated to reflect
        // it.
        mFlag = flag;
    }

    /**
     * The place behind the form; null means a blank new form.
     */
    private Toponimo mData;

    /**
     * Access the data structure that stores all the tipologies and subtipologies.
     */
    private TipoloxiaMaster data;


}
