/*
 * Robolectric tests that drive the toponym card shown over the home map (MarkerSelectedFragment)
 * against the server in the inherited mServer field. Each UI test first calls openTheMap, which
 * fixes the location, opens the home screen as the logged-in user proba or as a guest, and waits
 * for the markers; it leaves the activity and map in mHome and mMap, which tap and texts then
 * depend on. tap selects a marker by title and returns the card once its ficha is bound, and the
 * tests then click views, use the back key, the toolbar menu or the suggestion dialog and check
 * the card state, visible texts, toasts and what the server recorded. The last test calls the
 * static getUrls directly and needs no map.
 */
package gal.xunta.microtoponimia.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import gal.xunta.microtoponimia.AppLauncher;
import gal.xunta.microtoponimia.R;
import gal.xunta.microtoponimia.StandInTest;
import gal.xunta.microtoponimia.data.repository.SharedPreferencesHelper;
import gal.xunta.microtoponimia.model.network.CallbackWrapper;
import gal.xunta.microtoponimia.model.network.Token;
import gal.xunta.microtoponimia.model.network.response.Documento;
import gal.xunta.microtoponimia.model.network.response.FichaToponimoResponse;
import gal.xunta.microtoponimia.stubs.gms.ShadowGoogleMap;
import gal.xunta.microtoponimia.stubs.gms.ShadowMapView;
import gal.xunta.microtoponimia.stubs.gms.StandInLocation;
import gal.xunta.microtoponimia.ui.activities.HomeActivity;
import gal.xunta.microtoponimia.ui.activities.MainActivity;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import retrofit2.HttpException;
import retrofit2.Response;

/** Job 6: the toponym card over the map (MarkerSelectedFragment), against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MarkerSelectedFragmentTest extends StandInTest {

    /**
     * Toponym names that are both marker titles on the map and the text the card's fonetica field
     * shows once that toponym's ficha has loaded.
     */
    private static final String CARBALLEIRA = "Carballeira de Santa Susana";
    private static final String PONTE_VELLA = "Camiño da Ponte Vella";

    /**
     * Set by openTheMap; every helper and assertion that reads the screen goes through this
     * activity.
     */
    private HomeActivity mHome;
    /**
     * The home map's GoogleMap, captured only after its markers have loaded, so tap can find
     * markers on it by title.
     */
    private GoogleMap mMap;

    /** Starts the app in Santiago, as proba (a stored session) or as a guest, and waits for the markers. */
    private void openTheMap(boolean logIn) throws IOException {
        // Fine-location permission and a fixed position are set before launch, so the map starts
        // from that location instead of waiting on a prompt or a provider.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        StandInLocation.set(42.8782, -8.5489);
        if (logIn) {
            // Logs in over HTTP against the server, parses the JSON reply as a Token and stores it
            // with saveSession in the "PREFERENCES" preferences, so HomeActivity launches straight
            // into that session; try-with-resources closes the response.
            Request login = new Request.Builder().url(mServer.url() + "api/mobil/usuario/login").post(RequestBody.create(
                    MediaType.parse("application/json"), "{\"login\":\"proba\",\"contrasinal\":\"Proba.1234\"}")).build();
            try (okhttp3.Response response = new OkHttpClient().newCall(login).execute()) {
                new SharedPreferencesHelper(RuntimeEnvironment.getApplication().getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE))
                        .saveSession(new Gson().fromJson(response.body().string(), Token.class));
            }
            mHome = AppLauncher.launch(HomeActivity.class);
        } else {
            mHome = AppLauncher.browseAsGuest();
        }
        HomeMapFragment map = mHome.findHomeMap();
        // Waits up to 10 s both for the map view to hold a map and for that map to carry more than
        // one marker; a single marker is not taken as loaded.
        assertTrue(AppLauncher.settle(() -> ShadowMapView.mapOf(map.mMapView) != null
                && ShadowGoogleMap.shadowOf(ShadowMapView.mapOf(map.mMapView)).getMarkers().size() > 1, 10_000));
        mMap = ShadowMapView.mapOf(map.mMapView);
    }

    /** Taps the toponym's marker (the map's stored listener) and waits for the card to show its ficha. */
    private MarkerSelectedFragment tap(String name) {
        // A condition that never holds just lets the app run its 600 ms before the tap.
        AppLauncher.settle(() -> false, 600);
        // Taps every marker whose title equals the name; with no match nothing is tapped, and the
        // wait below fails after 5 s.
        for (Marker marker : ShadowGoogleMap.shadowOf(mMap).getMarkers()) {
            if (name.equals(marker.getTitle())) {
                ShadowGoogleMap.shadowOf(mMap).tapMarker(marker);
            }
        }
        assertTrue(AppLauncher.settle(() -> mHome.findSelectedFragment() != null
                && mHome.findSelectedFragment().getView() != null, 5_000));
        MarkerSelectedFragment card = mHome.findSelectedFragment();
        TextView fonetica = card.getView().findViewById(R.id.marker_fonetica_text);
        // The same card can be reused for a second toponym, so a present view alone does not prove
        // the new ficha arrived; the fonetica text containing the name does.
        assertTrue(AppLauncher.settle(() -> fonetica.getText().toString().contains(name), 5_000));
        return card;
    }

    /**
     * The texts AppLauncher reports as visible across the whole activity, card included.
     */
    private List<String> texts() {
        return AppLauncher.visibleTexts(mHome);
    }

    /**
     * Depth-first search that returns the first RecyclerView in pre-order, the view itself
     * included, or null when the tree has none; the dialog tests use it to reach the option list.
     */
    private static RecyclerView recyclerIn(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        // The instanceof check in the loop condition ends the search at leaf views, so the cast is
        // only made on a ViewGroup.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = recyclerIn(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void aMarkerTapOpensTheCardWhichExpandsToTheFichaWithItsGalleryAndBackClosesIt() throws IOException {
        openTheMap(true);
        MarkerSelectedFragment card = tap(CARBALLEIRA);

        // A marker tap opens the card in its collapsed CARD state, with the floating button hidden
        // while it shows.
        assertEquals(MarkerSelectedFragment.EstadoMarker.CARD, card.getState());
        assertFalse(mHome.getFab().isShown());
        // Collapsed, the card shows name, typology and place but not the description, which
        // appears only in the full ficha.
        assertTrue(texts().containsAll(Arrays.asList(CARBALLEIRA, "Terras", "Conxo, Santiago de Compostela, A Coruña")));
        assertFalse(texts().contains("Robleda no centro da cidade"));

        // Clicking the card body is what moves it from CARD to FULL.
        card.getView().findViewById(R.id.marker_card).performClick();
        assertEquals(MarkerSelectedFragment.EstadoMarker.FULL, card.getState());
        assertTrue(AppLauncher.settle(() -> texts().containsAll(Arrays.asList("Detalles do topónimo", "/" + CARBALLEIRA + "/",
                "Robleda no centro da cidade", "Sempre se lle chamou a Carballeira", "Confirmado na documentación")), 2_000));

        // the photo opens the full-screen gallery; a tap on its page closes it
        RecyclerView photos = card.getView().findViewById(R.id.marker_gallery);
        // The seeded ficha has exactly one photo, so the gallery holds one child.
        assertTrue(AppLauncher.settle(() -> photos.getChildCount() == 1, 2_000));
        photos.getChildAt(0).findViewById(R.id.photo).performClick();
        // Clicking the photo replaces the current fragment with the full-screen GalleryFragment.
        assertTrue(mHome.getCurrentFragment() instanceof GalleryFragment);
        RecyclerView pages = mHome.getCurrentFragment().getView().findViewById(R.id.gallery);
        AppLauncher.settle(() -> pages.getChildCount() == 1, 2_000);
        pages.getChildAt(0).performClick();
        // Tapping the gallery page makes the same card instance current again, not a new one.
        assertTrue(AppLauncher.settle(() -> mHome.getCurrentFragment() == card, 2_000));

        // Back is taken in two steps: the first collapses FULL to CARD and hides the description,
        // the second removes the card and brings back the bottom navigation and the floating
        // button.
        mHome.onBackPressed();
        assertEquals(MarkerSelectedFragment.EstadoMarker.CARD, card.getState());
        assertFalse(texts().contains("Robleda no centro da cidade"));
        mHome.onBackPressed();
        assertTrue(AppLauncher.settle(() -> mHome.findSelectedFragment() == null, 2_000));
        assertTrue(mHome.homeNavigation.isShown());
        assertTrue(AppLauncher.settle(() -> mHome.getFab().isShown(), 2_000));
    }

    @Test
    public void aListRowOpensTheFullSheetAndTheListGoes() throws IOException {
        openTheMap(true);
        AppLauncher.settle(() -> false, 600);
        // The switch replaces the map with the list fragment of search results.
        mHome.findViewById(R.id.switch_search).performClick();
        assertTrue(AppLauncher.settle(() -> mHome.getCurrentFragment() instanceof HomeListFragment, 2_000));
        RecyclerView rows = mHome.getCurrentFragment().getView().findViewById(R.id.search_list_results);
        assertTrue(AppLauncher.settle(() -> rows.getChildCount() > 0, 2_000));
        AppLauncher.settle(() -> false, 600);
        // The first row's name is read after a pause, so it holds the bound result rather than an
        // empty row.
        String name = ((TextView) rows.getChildAt(0).findViewById(R.id.toponimo_name)).getText().toString();
        rows.getChildAt(0).performClick();

        // A list row opens the same card fragment, but directly in FULL, and the list fragment is
        // removed from the fragment manager.
        assertTrue(AppLauncher.settle(() -> mHome.findSelectedFragment() != null
                && mHome.findSelectedFragment().getView() != null, 5_000));
        MarkerSelectedFragment sheet = mHome.findSelectedFragment();
        TextView fonetica = sheet.getView().findViewById(R.id.marker_fonetica_text);
        assertTrue(AppLauncher.settle(() -> fonetica.isShown() && fonetica.length() > 0, 5_000));
        assertEquals(MarkerSelectedFragment.EstadoMarker.FULL, sheet.getState());
        assertTrue(texts().contains(name));
        assertTrue(mHome.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof HomeListFragment));
        // Back from a sheet opened from the list collapses it to CARD, as for a marker tap.
        mHome.onBackPressed();
        assertEquals(MarkerSelectedFragment.EstadoMarker.CARD, sheet.getState());
    }

    @Test
    public void playsTheDownloadedPronunciationOrSpeaksTheNameWithoutOne() throws Exception {
        // A one-element array lets the create listener lambda below hand out the player's shadow.
        ShadowMediaPlayer[] player = {null};
        // Every media source is reported as 1000 ms long with no preparation delay, so playback
        // can reach STARTED straight away.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1_000, 0));
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player[0] = shadow);
        openTheMap(true);
        MarkerSelectedFragment card = tap(CARBALLEIRA);
        card.getView().findViewById(R.id.marker_card).performClick();
        View play = card.getView().findViewById(R.id.marker_fonetica_image);

        // One second for the card to have its pronunciation file ready before play is pressed.
        AppLauncher.settle(() -> false, 1_000);
        play.performClick();
        assertNotNull(player[0]);
        assertEquals(ShadowMediaPlayer.State.STARTED, player[0].getState());
        // The player's source must be a local file whose first four bytes are the RIFF header, so
        // the audio was downloaded and saved before playing.
        byte[] played = Files.readAllBytes(Paths.get(player[0].getSourceUri().getPath()));
        assertEquals("RIFF", new String(played, 0, 4, "US-ASCII"));

        // another marker reuses the card; that toponym has no audio, so its name is spoken
        MarkerSelectedFragment same = tap(PONTE_VELLA);
        // Tapping another marker binds the new toponym into the same card instance, so the play
        // view found earlier is still the one to click.
        assertTrue(same == card);
        play.performClick();
        // the engine is ready
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // Without audio the spoken text is the fonetica string, the name between slashes.
        assertEquals("/" + PONTE_VELLA + "/", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
    }

    @Test
    public void reportsThatTheToponymDoesNotExistOrOpensTheSuggestionForm() throws IOException {
        openTheMap(true);
        tap(CARBALLEIRA);
        AppLauncher.settle(() -> false, 600);

        // A logged-in user sees the suggestion menu entry on the toolbar.
        assertTrue(mHome.toolbar.getMenu().findItem(R.id.suggestion_change).isVisible());
        mHome.toolbar.getMenu().performIdentifierAction(R.id.suggestion_change, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog holds a list of two options: index 1 reports the toponym as non-existent,
        // index 0 opens the suggestion form.
        AppLauncher.settle(() -> recyclerIn(dialog.getWindow().getDecorView()).getChildCount() == 2, 2_000);
        recyclerIn(dialog.getWindow().getDecorView()).getChildAt(1).performClick();
        // The report is sent as soon as option 1 is chosen: success shows the thanks toast, closes
        // the dialog and leaves exactly one suggestion on the server with toponym 1, nonexiste
        // true and the user proba.
        assertTrue(AppLauncher.settle(() -> "Suxestión enviada. Grazas!".equals(ShadowToast.getTextOfLatestToast()), 5_000));
        assertFalse(dialog.isShowing());
        assertEquals(1, mServer.suggestions().size());
        JsonObject sent = mServer.suggestions().get(0);
        assertEquals(1, sent.get("toponimo").getAsLong());
        assertTrue(sent.get("nonexiste").getAsBoolean());
        assertEquals("proba", sent.get("usuario").getAsString());

        AppLauncher.settle(() -> false, 600);
        mHome.toolbar.getMenu().performIdentifierAction(R.id.suggestion_change, 0);
        Dialog again = ShadowDialog.getLatestDialog();
        AppLauncher.settle(() -> recyclerIn(again.getWindow().getDecorView()).getChildCount() == 2, 2_000);
        recyclerIn(again.getWindow().getDecorView()).getChildAt(0).performClick();
        assertTrue(AppLauncher.settle(() -> mHome.getCurrentFragment() instanceof SuggestionFragment, 5_000));
        // The form receives the loaded ficha as the Parcelable argument "ToponimoResponse",
        // carrying its id and name.
        FichaToponimoResponse argument = mHome.getCurrentFragment().getArguments().getParcelable("ToponimoResponse");
        assertEquals(Long.valueOf(1), argument.getId());
        assertEquals(CARBALLEIRA, argument.getNome());
    }

    @Test
    public void aReportAnsweredAfterThePresenterLetGoOfTheCardIsLeftUnused() throws IOException {
        openTheMap(true);
        MarkerSelectedFragment card = tap(CARBALLEIRA);
        AppLauncher.settle(() -> false, 600);
        mHome.toolbar.getMenu().performIdentifierAction(R.id.suggestion_change, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        AppLauncher.settle(() -> recyclerIn(dialog.getWindow().getDecorView()).getChildCount() == 2, 2_000);
        List<Throwable> errors = new ArrayList<>();
        // Errors thrown on the main thread while the reply is handled are collected instead of
        // ending the test, and the previous handler is put back in finally.
        Thread.UncaughtExceptionHandler handler = Thread.currentThread().getUncaughtExceptionHandler();
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> errors.add(e));
        try {
            recyclerIn(dialog.getWindow().getDecorView()).getChildAt(1).performClick();
            // the presenter lets go of the card before the server answers
            card.mPresenter.dropView();
            // Waits until the server has stored the report, then 600 ms more so the reply's
            // callback has run.
            assertTrue(AppLauncher.settle(() -> mServer.suggestions().size() == 1, 5_000));
            AppLauncher.settle(() -> false, 600);
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(handler);
        }
        // The collected errors are the failure message, so any exception from the late reply is
        // shown.
        assertTrue(errors.toString(), errors.isEmpty());
    }

    @Test
    public void aGuestsCardIsReadOnlyAndTheCardsErrorsShowTheirMessages() throws IOException {
        openTheMap(false);
        MarkerSelectedFragment card = tap(CARBALLEIRA);
        AppLauncher.settle(() -> false, 600);
        // A guest gets the share entry but no suggestion entry.
        assertFalse(mHome.toolbar.getMenu().findItem(R.id.suggestion_change).isVisible());
        assertTrue(mHome.toolbar.getMenu().findItem(R.id.share_toponimo).isVisible());

        // service down: the card keeps the search result's fields and says so
        mServer.stop();
        AppLauncher.settle(() -> false, 600);
        // The marker is tapped by hand rather than through tap, whose waits expect the ficha to
        // arrive.
        for (Marker marker : ShadowGoogleMap.shadowOf(mMap).getMarkers()) {
            if (PONTE_VELLA.equals(marker.getTitle())) {
                ShadowGoogleMap.shadowOf(mMap).tapMarker(marker);
            }
        }
        assertTrue(AppLauncher.settle(() -> "O servizo non está dispoñible".equals(ShadowToast.getTextOfLatestToast()), 5_000));
        // The card still shows the name taken from the search result.
        assertTrue(texts().contains(PONTE_VELLA));

        // A CallbackWrapper built on the card maps a socket timeout to its own toast message.
        new CallbackWrapper<FichaToponimoResponse>(card).onError(new SocketTimeoutException());
        assertEquals("O servidor tardou demasiado en responder", ShadowToast.getTextOfLatestToast());

        // a 401 sends to the login screen
        new CallbackWrapper<FichaToponimoResponse>(card).onError(new HttpException(
                Response.error(401, ResponseBody.create(MediaType.parse("application/json"), "{}"))));
        // A 401 starts MainActivity and finishes the home activity.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(mHome.isFinishing());
    }

    @Test
    public void getUrlsNamesEachDocumentsFileOnTheServerInOrder() {
        // Two documents with different toponym ids check that each URL takes its own document's id
        // and file.
        Documento photo = new Documento();
        photo.setToponimo(1L);
        photo.setFicheiro("carballeira.png");
        Documento other = new Documento();
        other.setToponimo(7L);
        other.setFicheiro("eira.png");

        // getUrls builds server URL + "api/mobil/ficheiro/" + toponym id + "/" + file name for
        // each document, keeping list order; an empty list and null both give an empty list.
        assertEquals(Arrays.asList(mServer.url() + "api/mobil/ficheiro/1/carballeira.png",
                mServer.url() + "api/mobil/ficheiro/7/eira.png"), MarkerSelectedFragment.getUrls(Arrays.asList(photo, other)));
        assertTrue(MarkerSelectedFragment.getUrls(Collections.emptyList()).isEmpty());
        assertTrue(MarkerSelectedFragment.getUrls(null).isEmpty());
    }
}
