/*
 * Drives HomeActivity as a logged-in user through the new-toponym form, the draft editor and the
 * suggestion form, then checks the JSON that mServer holds (ficha, contributions, suggestions) and
 * the toasts shown. Each test starts with logIn, which grants permissions, fixes the device
 * position and MediaPlayer timing, and stores mHome and mMap. The other helpers act on mHome's
 * current fragment, so they must follow the navigation that opened it. Steps are separated by
 * AppLauncher.settle waits, so fragment changes, dialogs and toasts are checked only after pending
 * work has had time to run. assertToast resets the toast record after each match.
 */
package gal.xunta.microtoponimia.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.JsonObject;

import es.quatanix.picturepicker.PicturePicker;
import es.quatanix.picturepicker.PicturePickerTest;

import gal.xunta.microtoponimia.AppLauncher;
import gal.xunta.microtoponimia.R;
import gal.xunta.microtoponimia.StandInTest;
import gal.xunta.microtoponimia.stubs.gms.ShadowGoogleMap;
import gal.xunta.microtoponimia.stubs.gms.ShadowMapView;
import gal.xunta.microtoponimia.stubs.gms.ShadowSupportMapFragment;
import gal.xunta.microtoponimia.stubs.gms.StandInLocation;
import gal.xunta.microtoponimia.ui.activities.HomeActivity;
import gal.xunta.microtoponimia.ui.customviews.RecordDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs 7 and 8 and the draft editor of job 9: a new toponym from the map centre, a draft edited from
 * the profile and a suggested change, each sent with photos from the device's media store and audio
 * recorded on the spot, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ContributeTest extends StandInTest {

    /**
     * Set by logIn and read by every helper that looks up the current fragment, a view or the
     * toolbar.
     */
    private HomeActivity mHome;
    /**
     * The home map's GoogleMap, taken from HomeMapFragment's map view once it exists. nextAt moves
     * it and marker scans its markers.
     */
    private GoogleMap mMap;

    /** Spinners tell their listener of a selection after layout, as on a device. */
    @BeforeClass
    public static void realSpinnerSelection() {
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @AfterClass
    public static void shadowSpinnerSelection() {
        // Cleared so that test classes run after this one get the property's default again.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    @Test
    public void proposesANewToponymFromTheMapCentre() throws IOException {
        logIn();
        // At zoom 16 this point opens the form, and the address line shows the area checked below.
        nextAt(42.87, -8.55, 16);
        NewToponimoFragment form = current(NewToponimoFragment.class);
        assertEquals("A Coruña, Santiago de Compostela, Conxo", text(R.id.new_toponimo_address_text));
        // new String(new char[500]) is 500 NUL characters, turned into 500 x's: a text long enough
        // to raise the limit toast.
        type(R.id.new_toponimo_input_description, new String(new char[500]).replace('\0', 'x'));
        assertToast(R.string.limit_description_message);
        type(R.id.new_toponimo_input_description, "Penedo no alto");
        type(R.id.new_toponimo_input_name_edittext, "Pena Grande");
        // Positions 2, 1 and 1 in the three spinners end up as typology ids 16, 121 and 1001 in
        // the sent record.
        choose(R.id.categorySpinner, 2);
        choose(R.id.subcategorySpinner, 1);
        choose(R.id.subsubcategorySpinner, 1);
        addPhotos(R.id.new_toponimo_new_image, "pena.png");
        record(R.id.new_toponimo_material_text_button);
        View player = form.requireView().findViewById(R.id.new_toponimo_audio_view);
        // Playing the recording changes the play button's label to audio_view_pause. logIn gave
        // every media source a 2000 ms duration.
        player.findViewById(R.id.audio_view_play).performClick();
        assertEquals(mHome.getString(R.string.audio_view_pause), ((TextView) player.findViewById(R.id.audio_view_play)).getText().toString());
        ((CompoundButton) form.requireView().findViewById(R.id.borrador_switch)).setChecked(true);
        // With the draft switch just turned on, the stored record's estado is 43.
        send(R.id.send_new_toponimo);

        assertToast(R.string.finish_new_toponimo);
        // The record this send created is read back as ficha 16.
        JsonObject created = mServer.ficha(16);
        assertEquals("Pena Grande", created.get("nome").getAsString());
        assertEquals(43, created.get("estado").getAsInt());
        assertEquals(42.87, created.get("latitude").getAsDouble(), 1e-9);
        assertEquals("Penedo no alto", created.get("descricion").getAsString());
        assertEquals(16, created.getAsJsonObject("tipoloxia").get("id").getAsInt());
        assertEquals(121, created.getAsJsonObject("subtipoloxia").get("id").getAsInt());
        assertEquals(1001, created.getAsJsonObject("subsubtipoloxia").get("id").getAsInt());
        // The picked file keeps its name in the uploaded document list, and the recording is
        // uploaded as an .mp3.
        assertEquals("pena.png", created.getAsJsonArray("documentos").get(0).getAsJsonObject().get("ficheiro").getAsString());
        assertTrue(created.get("foneticaScript").getAsString().endsWith(".mp3"));
    }

    @Test
    public void aNewToponymNeedsZoomAnAreaANameAndATypologyAndLeavingAsks() {
        logIn();
        // At zoom 14 the next button only shows create_new_toponimo_toast and opens no form.
        nextAt(42.87, -8.55, 14);
        assertToast(R.string.create_new_toponimo_toast);
        // At this point the area look-up finds no concello or parroquia, so again no form opens.
        nextAt(42.60, -8.20, 16);
        assertToast(R.string.new_toponimo_concello_parroquia_message_not_found);
        nextAt(42.87, -8.55, 16);
        current(NewToponimoFragment.class);

        // Back asks before leaving. The negative button keeps the form open.
        mHome.onBackPressed();
        answer(R.string.exit_new_toponimo_alert_message, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(mHome.getCurrentFragment() instanceof NewToponimoFragment);
        // Sending with nothing filled gives toponimo_error_missing and puts input_name_error on
        // the name field.
        send(R.id.send_new_toponimo);
        assertToast(R.string.toponimo_error_missing);
        assertEquals(mHome.getString(R.string.input_name_error),
                ((EditText) mHome.getCurrentFragment().requireView().findViewById(R.id.new_toponimo_input_name_edittext)).getError().toString());
        type(R.id.new_toponimo_input_name_edittext, "Pena Grande");
        // With a name but no typology, the send answers with R.string.toponimo_. mServer then
        // lists 4 contributions for proba.
        send(R.id.send_new_toponimo);
        assertToast(R.string.toponimo_);
        assertEquals(4, mServer.contributions("proba").size());

        // a recording deleted before sending leaves nothing to upload
        choose(R.id.categorySpinner, 1);
        record(R.id.new_toponimo_material_text_button);
        mHome.getCurrentFragment().requireView().findViewById(R.id.new_toponimo_audio_view)
                .findViewById(R.id.audio_view_action).performClick();
        send(R.id.send_new_toponimo);
        // A successful send returns to HomeMapFragment within 10 s.
        assertTrue(AppLauncher.settle(() -> mHome.getCurrentFragment() instanceof HomeMapFragment, 10_000));
        assertToast(R.string.finish_new_toponimo);
        assertTrue(mServer.ficha(16).get("foneticaScript").isJsonNull());
    }

    @Test
    public void theNewToponymsAreaComesFromTheXuntaLookUpAtTheMapCentre() {
        logIn();
        // logIn left the device near 42.8782, -8.5489, yet the form names Lérez in Pontevedra. The
        // address therefore follows the camera centre, not the device.
        nextAt(42.44, -8.63, 16);
        current(NewToponimoFragment.class);
        assertEquals("Pontevedra, Pontevedra, Lérez", text(R.id.new_toponimo_address_text));
    }

    @Test
    public void aTypologyLevelHiddenByAChangeIsNotSent() {
        logIn();
        nextAt(42.87, -8.55, 16);
        current(NewToponimoFragment.class);
        type(R.id.new_toponimo_input_name_edittext, "Pena Grande");
        choose(R.id.categorySpinner, 2);
        choose(R.id.subcategorySpinner, 1);
        choose(R.id.subsubcategorySpinner, 1);
        // Regatos e regueiros has no third level: the one chosen under Fontes goes with it
        choose(R.id.subcategorySpinner, 2);
        send(R.id.send_new_toponimo);
        assertToast(R.string.finish_new_toponimo);
        // Subcategory position 1 was id 121, position 2 is 122, and subsubtipoloxia is stored as
        // JSON null.
        assertEquals(122, mServer.ficha(16).getAsJsonObject("subtipoloxia").get("id").getAsInt());
        assertTrue(mServer.ficha(16).get("subsubtipoloxia").isJsonNull());
    }

    @Test
    public void editsADraftFromTheProfile() throws IOException {
        logIn();
        // Opens the profile. openDraft waits for ProfileFragment before loading draft 11.
        mHome.findViewById(R.id.navigation_profile).performClick();
        NewToponimoFragment form = openDraft();
        // An opened draft sets the toolbar title to edit_draft_title and starts with the draft
        // switch on and the saved name filled in.
        assertEquals(mHome.getString(R.string.edit_draft_title), mHome.mToolbarTitle.getText().toString());
        CompoundButton draft = form.requireView().findViewById(R.id.borrador_switch);
        assertTrue(draft.isChecked());
        assertEquals("Chousa do Pombal", text(R.id.new_toponimo_input_name_edittext));
        View oldAudio = form.requireView().findViewById(R.id.is_new_audio_valid_player);
        // The saved recording's player can appear after the form does, so its visibility is waited
        // for before its buttons are used.
        assertTrue(AppLauncher.settle(() -> oldAudio.getVisibility() == View.VISIBLE, 5_000));

        RecyclerView gallery = form.requireView().findViewById(R.id.new_toponimo_files_gallery);
        // Tapping the saved photo at position 0 marks it, and the sent record then keeps only the
        // new photo.
        gallery.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image_source).performClick();
        // The action button on the saved recording removes it, so foneticaScript is sent as JSON
        // null.
        oldAudio.findViewById(R.id.audio_view_action).performClick();
        type(R.id.new_toponimo_input_name_edittext, "Chousa Grande");
        addPhotos(R.id.new_toponimo_new_image, "chousa-nova.png");
        // Switching the draft off before sending gives estado 21 instead of the 43 a draft gets.
        draft.setChecked(false);
        send(R.id.send_new_toponimo);

        assertTrue(AppLauncher.settle(() -> mHome.getCurrentFragment() instanceof ProfileFragment, 10_000));
        JsonObject edited = mServer.ficha(11);
        assertEquals("Chousa Grande", edited.get("nome").getAsString());
        assertEquals(21, edited.get("estado").getAsInt());
        // There is one document: the marked saved photo is gone and chousa-nova.png remains.
        assertEquals(1, edited.getAsJsonArray("documentos").size());
        assertEquals("chousa-nova.png", edited.getAsJsonArray("documentos").get(0).getAsJsonObject().get("ficheiro").getAsString());
        assertTrue(edited.get("foneticaScript").isJsonNull());
    }

    @Test
    public void suggestsANewNamePositionPhotoAndPronunciation() throws IOException {
        // The device is placed at the same point that is tapped on the edit map below.
        logIn(42.8801, -8.5573);
        SuggestionFragment suggestion = openSuggestion("Río Sarela");
        type(R.id.name_edittext, "Río Sarela de Abaixo");
        RecyclerView gallery = suggestion.requireView().findViewById(R.id.image_suggestion_gallery);
        // Marking the first saved photo puts sarela.png in documentosreportados.
        gallery.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.photo_suggestion).performClick();
        record(R.id.material_text_button);
        addPhotos(R.id.new_image, "sarela-nova.png");

        // A tap on the small edit map opens MapSuggestionFragment to move the position.
        ShadowGoogleMap.shadowOf(ShadowSupportMapFragment.mapOf(suggestion.mEditMap)).tapMap(new LatLng(42.8801, -8.5573));
        MapSuggestionFragment position = current(MapSuggestionFragment.class);
        mHome.onBackPressed();
        answer(R.string.dialog_message_exit_map_suggestion, DialogInterface.BUTTON_NEGATIVE);
        GoogleMap map = ShadowSupportMapFragment.mapOf((SupportMapFragment) position.getChildFragmentManager()
                .findFragmentById(R.id.map_suggestion_map));
        // The new position is wherever the camera is panned. Accept sends its centre, 42.8811,
        // -8.5580.
        ShadowGoogleMap.shadowOf(map).moveCameraByGesture(CameraUpdateFactory.newLatLng(new LatLng(42.8811, -8.5580)));
        position.requireView().findViewById(R.id.map_suggestion_accept).performClick();
        current(SuggestionFragment.class);
        send(R.id.send_suggestion);

        assertToast(R.string.suggestion_end_toast);
        List<JsonObject> sent = mServer.suggestions();
        assertEquals(1, sent.size());
        JsonObject change = sent.get(0);
        // Toponym 2 is the one behind the Río Sarela marker. No tipoloxia key is sent when the
        // typology was left alone.
        assertEquals(2, change.get("toponimo").getAsInt());
        assertEquals("Río Sarela de Abaixo", change.get("nome").getAsString());
        assertEquals(42.8811, change.get("latitude").getAsDouble(), 1e-9);
        assertEquals(-8.5580, change.get("lonxitude").getAsDouble(), 1e-9);
        assertEquals("sarela.png", change.getAsJsonArray("documentosreportados").get(0).getAsString());
        assertFalse(change.has("tipoloxia"));
        assertEquals("sarela-nova.png", change.getAsJsonArray("ficheiros").get(0).getAsString());
        assertTrue(change.get("audiofonetica").getAsString().endsWith(".mp3"));
    }

    @Test
    public void aSuggestionNeedsAChangeAndLeavingAsks() {
        logIn();
        SuggestionFragment suggestion = openSuggestion("Carballeira de Santa Susana");
        mHome.onBackPressed();
        answer(R.string.dialog_message_exit_suggestion, DialogInterface.BUTTON_NEGATIVE);
        View oldAudio = suggestion.requireView().findViewById(R.id.is_audio_valid_player);
        // Waits for the toponym's saved audio player to show before using its buttons.
        assertTrue(AppLauncher.settle(() -> oldAudio.getVisibility() == View.VISIBLE, 5_000));
        oldAudio.findViewById(R.id.audio_view_action).performClick();
        // Deleting and then undoing leaves nothing changed, so the send is refused with a toast,
        // matched here by its literal text.
        oldAudio.findViewById(R.id.audio_view_undo).performClick();
        send(R.id.send_suggestion);
        assertTrue(ShadowToast.showedToast("No hay modificaciones que realizar"));
        assertTrue(mServer.suggestions().isEmpty());

        // Deleting the saved audio alone counts as a change. The suggestion carries
        // audiofoneticareportado true and no nome.
        oldAudio.findViewById(R.id.audio_view_action).performClick();
        send(R.id.send_suggestion);
        assertToast(R.string.suggestion_end_toast);
        assertEquals(1, mServer.suggestions().size());
        assertTrue(mServer.suggestions().get(0).get("audiofoneticareportado").getAsBoolean());
        assertNull(mServer.suggestions().get(0).get("nome"));
    }

    /** Photos added to a new toponym are told to the gallery's list as rows inserted at its end. */
    @Test
    public void addedPhotosAreInsertedAtTheEndOfTheGallery() throws IOException {
        logIn();
        nextAt(42.87, -8.55, 16);
        NewToponimoFragment form = current(NewToponimoFragment.class);
        RecyclerView gallery = form.requireView().findViewById(R.id.new_toponimo_files_gallery);
        List<String> inserted = new ArrayList<>();
        // Registered after the form opens, so only the picks below are recorded, each as
        // start+count.
        gallery.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted.add(positionStart + "+" + itemCount);
            }
        });
        addPhotos(R.id.new_toponimo_new_image, 2);
        // The second pick names foto0, foto1 and foto2, two of them repeated from the first pick.
        // The gallery reports one row added at position 2.
        addPhotos(R.id.new_toponimo_new_image, 3);

        assertEquals(Arrays.asList("0+2", "2+1"), inserted);
    }

    /** A suggestion's reported photo keeps its mark, and only it, while the gallery scrolls. */
    @Test
    public void aReportedPhotoKeepsItsMarkWhileTheGalleryScrolls() throws IOException {
        logIn(42.8801, -8.5573);
        SuggestionFragment suggestion = openSuggestion("Río Sarela");
        RecyclerView gallery = suggestion.requireView().findViewById(R.id.image_suggestion_gallery);
        // Marks saved photo 0, then adds eight new photos so the gallery can scroll it off screen.
        gallery.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.photo_suggestion).performClick();
        addPhotos(R.id.new_image, 8);

        // RecyclerView reuses row views as it scrolls, so the mark must stay with position 0. It
        // is absent 2000 px to the right and back on row 0 alone after scrolling back.
        scroll(gallery, 2000);
        assertEquals(Collections.emptyList(), rowsShowing(gallery, R.id.photo_selected));
        scroll(gallery, -2000);
        assertEquals(Collections.singletonList(0), rowsShowing(gallery, R.id.photo_selected));
    }

    /** In a draft's gallery saved photos can only be marked and new ones removed, wherever it has scrolled. */
    @Test
    public void aDraftGalleryKeepsEachRowsMarkAndDeleteButtonWhileItScrolls() throws IOException {
        logIn();
        mHome.findViewById(R.id.navigation_profile).performClick();
        openDraft();
        addPhotos(R.id.new_toponimo_new_image, 2);
        send(R.id.send_new_toponimo);
        // Waits until draft 11 holds three documents, the saved one plus the two added, so the
        // reopened draft's gallery starts with saved photos.
        assertTrue(AppLauncher.settle(() -> mServer.ficha(11).getAsJsonArray("documentos").size() == 3, 10_000));
        NewToponimoFragment form = openDraft();
        RecyclerView gallery = form.requireView().findViewById(R.id.new_toponimo_files_gallery);
        assertTrue(AppLauncher.settle(() -> gallery.findViewHolderForAdapterPosition(1) != null, 5_000));

        // Tapping image_source marks these saved rows. The eight photos added next become new rows
        // after them.
        gallery.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.image_source).performClick();
        gallery.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.image_source).performClick();
        addPhotos(R.id.new_toponimo_new_image, 8);
        scroll(gallery, 2000);

        List<Integer> rows = rowsShowing(gallery, 0);
        // After scrolling, the first row on screen is past position 3, so only new photos are
        // shown. Each of them shows image_delete and none shows photo_selected_new.
        assertTrue(rows.get(0) > 3);
        assertEquals(rows, rowsShowing(gallery, R.id.image_delete));
        assertEquals(Collections.emptyList(), rowsShowing(gallery, R.id.photo_selected_new));
    }

    @Test
    public void aSuggestionAnsweredAfterTheFormIsLeftIsLeftUnused() {
        logIn();
        openSuggestion("Carballeira de Santa Susana");
        type(R.id.name_edittext, "Carballeira de Arriba");
        // Lets the form settle after typing, before the send below.
        AppLauncher.settle(() -> false, 600);
        List<Throwable> errors = new ArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.currentThread().getUncaughtExceptionHandler();
        // Exceptions left uncaught on this thread are collected instead of ending the run, so an
        // error raised when the late answer arrives is reported by the assert below.
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> errors.add(e));
        try {
            // Sends straight through the menu, without send's waits, so the back-stack pop happens
            // before the server answers.
            mHome.toolbar.getMenu().performIdentifierAction(R.id.send_suggestion, 0);
            // the user leaves the form before the server answers
            mHome.getSupportFragmentManager().popBackStackImmediate();
            assertTrue(AppLauncher.settle(() -> mServer.suggestions().size() == 1, 5_000));
            // Gives the answer time to reach the form that has already been left.
            AppLauncher.settle(() -> false, 600);
        } finally {
            // Restores the previous handler even when an assertion fails, so later tests run with
            // it.
            Thread.currentThread().setUncaughtExceptionHandler(handler);
        }
        assertTrue(errors.toString(), errors.isEmpty());
        assertEquals("Carballeira de Arriba", mServer.suggestions().get(0).get("nome").getAsString());
    }

    // ---- what the user does ----

    /** Opens the seed draft 11 once the profile shows, as its drafts tab does. */
    private NewToponimoFragment openDraft() {
        // The profile must be showing before its presenter is called directly for draft 11,
        // instead of through a tap in the drafts tab.
        assertTrue(AppLauncher.settle(() -> mHome.getCurrentFragment() instanceof ProfileFragment, 10_000));
        ((ProfileFragment) mHome.getCurrentFragment()).mPresenter.getProfileBorrador(11L);
        return current(NewToponimoFragment.class);
    }

    private void logIn() {
        // The device position used by tests that need no particular place.
        logIn(42.8782, -8.5489);
    }

    /** Logs in as the seed user with the device at the given place, and waits for the map. */
    private void logIn(double lat, double lon) {
        // All five permissions used by location, recording, camera and storage are granted before
        // the activity starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Every media source reports a 2000 ms duration and no preparation delay, so audio players
        // can load and play.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        StandInLocation.set(lat, lon);
        // Logs in as proba and keeps the returned HomeActivity for all later steps.
        mHome = AppLauncher.logIn("proba", "Proba.1234");
        HomeMapFragment map = mHome.findHomeMap();
        // Waits up to 10 s for the map view to have a map.
        assertTrue(AppLauncher.settle(() -> ShadowMapView.mapOf(map.mMapView) != null, 10_000));
        mMap = ShadowMapView.mapOf(map.mMapView);
        // With a condition that never holds, settle waits out its whole 600 ms. The same pause
        // recurs wherever a step needs pending work to finish.
        AppLauncher.settle(() -> false, 600);
    }

    /** Moves the map, opens the floating menu and taps its next button. */
    private void nextAt(double lat, double lon, float zoom) {
        // Moves the camera the way a user drag does, as opposed to a programmatic move.
        ShadowGoogleMap.shadowOf(mMap).moveCameraByGesture(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lon), zoom));
        FloatingActionMenu menu = mHome.findViewById(R.id.floating_menu);
        if (!menu.isOpened()) {
            AppLauncher.settle(() -> false, 600);
            // While the menu is closed, every FloatingActionButton child except the next button is
            // clicked.
            for (int i = 0; i < menu.getChildCount(); i++) {
                if (menu.getChildAt(i) instanceof FloatingActionButton && menu.getChildAt(i).getId() != R.id.floating_button_next) {
                    menu.getChildAt(i).performClick();
                }
            }
        }
        AppLauncher.settle(() -> false, 600);
        // The next button acts on the camera position just set. The caller checks the outcome
        // after a 1 s wait.
        mHome.findViewById(R.id.floating_button_next).performClick();
        AppLauncher.settle(() -> false, 1000);
    }

    /** Taps a toponym's marker and suggests a change from its card, as the card's dialog does. */
    private SuggestionFragment openSuggestion(String nome) {
        // marker(nome) is polled until the named marker is on the map.
        assertTrue(AppLauncher.settle(() -> marker(nome) != null, 10_000));
        AppLauncher.settle(() -> false, 600);
        ShadowGoogleMap.shadowOf(mMap).tapMarker(marker(nome));
        // The card counts as open once a selected fragment exists and the name is among mHome's
        // visible texts.
        assertTrue(AppLauncher.settle(() -> mHome.findSelectedFragment() != null
                && AppLauncher.visibleTexts(mHome).contains(nome), 10_000));
        AppLauncher.settle(() -> false, 600);
        // Calls goToSuggestion on the card's fragment directly instead of going through its
        // dialog.
        mHome.findSelectedFragment().goToSuggestion();
        SuggestionFragment suggestion = current(SuggestionFragment.class);
        AppLauncher.settle(() -> false, 600);
        return suggestion;
    }

    private Marker marker(String nome) {
        // A linear scan by title that returns null until a marker with that title exists, which
        // openSuggestion relies on when polling.
        for (Marker marker : ShadowGoogleMap.shadowOf(mMap).getMarkers()) {
            if (nome.equals(marker.getTitle())) {
                return marker;
            }
        }
        return null;
    }

    private <T> T current(Class<T> type) {
        // Fails the test if the fragment type is not current within 10 s, then waits 600 ms more
        // before returning it.
        assertTrue(AppLauncher.settle(() -> type.isInstance(mHome.getCurrentFragment()), 10_000));
        AppLauncher.settle(() -> false, 600);
        return type.cast(mHome.getCurrentFragment());
    }

    private String text(int id) {
        return ((TextView) mHome.getCurrentFragment().requireView().findViewById(id)).getText().toString();
    }

    /**
     * setText fires the field's TextWatchers but sends no key events.
     */
    private void type(int id, String text) {
        ((TextView) mHome.getCurrentFragment().requireView().findViewById(id)).setText(text);
    }

    /**
     * Passing false skips the animation. With real spinner selection on, the listener runs after
     * layout, hence the 100 ms wait.
     */
    private void choose(int spinner, int position) {
        ((Spinner) mHome.getCurrentFragment().requireView().findViewById(spinner)).setSelection(position, false);
        AppLauncher.settle(() -> false, 100);
    }

    /** Puts n pictures in the device's media store, then picks them all with the form's add-photo button. */
    private void addPhotos(int button, int n) throws IOException {
        String[] names = new String[n];
        for (int i = 0; i < n; i++) {
            // n = 3 gives foto0.png, foto1.png and foto2.png, so repeated calls reuse the same
            // names.
            names[i] = "foto" + i + ".png";
        }
        addPhotos(button, names);
    }

    /** Puts the named pictures in the device's media store, then picks them all with the form's add-photo button. */
    private void addPhotos(int button, String... names) throws IOException {
        // Registers PicturePickerTest.MediaProvider under the media store authority, so the picker
        // can read the rows inserted below.
        PicturePickerTest.MediaProvider store = Robolectric.setupContentProvider(PicturePickerTest.MediaProvider.class, MediaStore.AUTHORITY);
        for (String name : names) {
            // Each name becomes a file in the cache dir and a media row whose DATA column holds
            // its path.
            File photo = new File(mHome.getCacheDir(), name);
            Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, photo.getPath());
            store.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        AppLauncher.settle(() -> false, 600);
        mHome.getCurrentFragment().requireView().findViewById(button).performClick();
        AppLauncher.settle(() -> false, 100);
        // The add-photo button shows a PicturePicker fragment tagged PicturePicker.
        PicturePicker picker = (PicturePicker) mHome.getSupportFragmentManager().findFragmentByTag("PicturePicker");
        RecyclerView grid = picker.requireView().findViewById(es.quatanix.picturepicker.R.id.picker_grid);
        int size = View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY);
        for (int i = 0; i < names.length; i++) {
            // The grid is measured and laid out at 900 by 900 before every click, because
            // findViewHolderForAdapterPosition returns null for a row that is not laid out. The
            // first names.length cells are the ones picked.
            grid.measure(size, size);
            grid.layout(0, 0, 900, 900);
            grid.findViewHolderForAdapterPosition(i).itemView.performClick();
        }
        // Done closes the picker with the cells picked above.
        picker.requireView().findViewById(es.quatanix.picturepicker.R.id.picker_done).performClick();
        AppLauncher.settle(() -> false, 600);
    }

    /** Swipes a gallery sideways by dx pixels, a little at a time. */
    private static void scroll(RecyclerView gallery, int dx) {
        // Twenty steps of dx / 20 pixels, so 2000 moves 100 px at a time and rows are laid out and
        // reused along the way.
        for (int i = 0; i < 20; i++) {
            gallery.scrollBy(dx / 20, 0);
        }
    }

    /** The positions of the rows on screen whose view with this id shows (0: all rows on screen). */
    private static List<Integer> rowsShowing(RecyclerView gallery, int view) {
        List<Integer> rows = new ArrayList<>();
        for (int i = 0; i < gallery.getChildCount(); i++) {
            View row = gallery.getChildAt(i);
            if (view == 0 || row.findViewById(view).getVisibility() == View.VISIBLE) {
                rows.add(gallery.getChildAdapterPosition(row));
            }
        }
        // Child order need not match adapter order, hence the sort.
        Collections.sort(rows);
        return rows;
    }

    /** Records a short take in the recording dialog the button opens and saves it. */
    private void record(int button) {
        AppLauncher.settle(() -> false, 600);
        mHome.getCurrentFragment().requireView().findViewById(button).performClick();
        AppLauncher.settle(() -> false, 100);
        // The button opens a RecordDialog tagged TAG. The first record click starts, the second
        // click 300 ms later stops, and save keeps the take.
        RecordDialog dialog = (RecordDialog) mHome.getSupportFragmentManager().findFragmentByTag("TAG");
        dialog.requireView().findViewById(R.id.record_dialog_record).performClick();
        AppLauncher.settle(() -> false, 300);
        dialog.requireView().findViewById(R.id.record_dialog_record).performClick();
        dialog.requireView().findViewById(R.id.record_dialog_save).performClick();
        AppLauncher.settle(() -> false, 600);
    }

    private void send(int item) {
        AppLauncher.settle(() -> false, 600);
        // Triggers the toolbar menu item the way a tap would. The caller checks the result.
        mHome.toolbar.getMenu().performIdentifierAction(item, 0);
        AppLauncher.settle(() -> false, 300);
    }

    private void answer(int message, int button) {
        // The most recent dialog must be showing with the expected message before its button is
        // pressed.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(mHome.getString(message), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(button).performClick();
        AppLauncher.settle(() -> false, 300);
    }

    /** A toast with the message was shown since the last one asserted. */
    private void assertToast(int message) {
        assertTrue(AppLauncher.settle(() -> ShadowToast.showedToast(mHome.getString(message)), 5_000));
        // Clearing the toast record keeps an earlier match from satisfying the next assertToast.
        ShadowToast.reset();
    }
}
