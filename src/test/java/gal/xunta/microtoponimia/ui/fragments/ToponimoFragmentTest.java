/*
 * Builds a ToponimoFragment by hand from a ficha served by mServer, adds it to the guest
 * HomeActivity opened before each test, and checks what the sheet renders and does. The open
 * helper turns the ficha JSON into a FichaToponimoResponse, sets a fixed timestamp, adds the
 * fragment under the tag SELECTED, and then waits for its view. The tests cover the texts, the map
 * marker and camera, gallery navigation and the share intent. They also cover a ficha with a null
 * typology, a pronunciation played from a cached download or spoken by TextToSpeech, and the
 * presenter reporting an audio file the server lacks.
 */
package gal.xunta.microtoponimia.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.speech.tts.TextToSpeech;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.Gson;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import gal.xunta.microtoponimia.AppLauncher;
import gal.xunta.microtoponimia.MainApplication;
import gal.xunta.microtoponimia.R;
import gal.xunta.microtoponimia.StandInTest;
import gal.xunta.microtoponimia.model.network.response.FichaToponimoResponse;
import gal.xunta.microtoponimia.stubs.gms.ShadowGoogleMap;
import gal.xunta.microtoponimia.stubs.gms.ShadowMapView;
import gal.xunta.microtoponimia.ui.activities.HomeActivity;
import gal.xunta.microtoponimia.ui.contracts.ToponimoFragmentContract;
import gal.xunta.microtoponimia.ui.presenters.ToponimoFragmentPresenter;
import gal.xunta.microtoponimia.util.ActivityUtil;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;

/** Job 6: a toponym's full sheet (ToponimoFragment), opened as the profile opens a contribution. */
@RunWith(RobolectricTestRunner.class)
public class ToponimoFragmentTest extends StandInTest {

    /**
     * Guest home screen whose content container hosts each sheet; getCurrentFragment reports which
     * one is on top.
     */
    private HomeActivity mHome;

    @Before
    public void openHomeAsAGuest() {
        mHome = AppLauncher.browseAsGuest();
    }

    /** Opens the sheet of the stand-in's ficha as ProfileFragment.goToNewToponimo does. */
    private ToponimoFragment open(long id) {
        ToponimoFragment sheet = new ToponimoFragment();
        // The ficha goes through Gson into the same response type the app receives, so the real
        // field mapping is exercised.
        sheet.setmDataToponimo(new Gson().fromJson(mServer.ficha(id), FichaToponimoResponse.class));
        // A fixed timestamp keeps the date input the same on every run.
        sheet.setDateString(1647216000000L);
        ActivityUtil.addFragment(mHome.getSupportFragmentManager(), sheet, R.id.content, "SELECTED");
        // Waits up to 2 seconds for the view to exist, because callers read views straight from
        // getView.
        assertTrue(AppLauncher.settle(() -> sheet.getView() != null, 2_000));
        return sheet;
    }

    private List<String> texts() {
        return AppLauncher.visibleTexts(mHome);
    }

    @Test
    public void showsTheFichaWithItsMapAndGalleryAndSharesItsPublicLink() {
        ToponimoFragment sheet = open(1);

        // All six texts must be visible at the same time, polled because the sheet fills them
        // after its view is created.
        assertTrue(AppLauncher.settle(() -> texts().containsAll(Arrays.asList("Detalles do topónimo",
                "Carballeira de Santa Susana", "Terras", "Conxo, Santiago de Compostela, A Coruña",
                "/Carballeira de Santa Susana/", "Robleda no centro da cidade")), 2_000));
        // ShadowMapView hands back the GoogleMap behind the map view, and its shadow lists the
        // markers added; exactly one must appear.
        GoogleMap map = ShadowMapView.mapOf(sheet.getView().findViewById(R.id.map_toponimo));
        assertTrue(AppLauncher.settle(() -> ShadowGoogleMap.shadowOf(map).getMarkers().size() == 1, 2_000));
        Marker marker = ShadowGoogleMap.shadowOf(map).getMarkers().get(0);
        assertEquals(new LatLng(42.8782, -8.5489), marker.getPosition());
        // The camera is centred on the same coordinates as the marker.
        assertEquals(new LatLng(42.8782, -8.5489), map.getCameraPosition().target);

        RecyclerView photos = sheet.getView().findViewById(R.id.toponimo_view_gallery_toponimo);
        // This ficha has one gallery item. Clicking its photo opens GalleryFragment at once, so
        // the check needs no wait, while coming back does need one.
        assertTrue(AppLauncher.settle(() -> photos.getChildCount() == 1, 2_000));
        photos.getChildAt(0).findViewById(R.id.photo).performClick();
        assertTrue(mHome.getCurrentFragment() instanceof GalleryFragment);
        mHome.onBackPressed();
        assertTrue(AppLauncher.settle(() -> mHome.getCurrentFragment() == sheet, 2_000));

        // The pause lets the toolbar menu be rebuilt for the sheet before item visibility is read;
        // for this guest the suggestion item is hidden.
        AppLauncher.settle(() -> false, 600);
        assertFalse(mHome.toolbar.getMenu().findItem(R.id.suggestion_change).isVisible());
        mHome.toolbar.getMenu().performIdentifierAction(R.id.share_toponimo, 0);
        // Robolectric records started activities on the application shadow, so the share intent is
        // read there instead of being shown.
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // The shared text ends with the public ficha URL built from the ficha's id, 1 here.
        assertEquals("SIXTOP - Xunta de Galicia https://galicianomeada.xunta.gal/sixtop/toponimos/fichapublica/1",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void showsAFichaThatHasNoTypology() {
        JsonObject ficha = mServer.ficha(4);
        // Setting tipoloxia to JSON null checks that the sheet still renders; the rest of ficha 4
        // is left as the server gives it.
        ficha.add("tipoloxia", JsonNull.INSTANCE);
        ToponimoFragment sheet = new ToponimoFragment();
        sheet.setmDataToponimo(new Gson().fromJson(ficha, FichaToponimoResponse.class));
        sheet.setDateString(1647216000000L);
        ActivityUtil.addFragment(mHome.getSupportFragmentManager(), sheet, R.id.content, "SELECTED");
        assertTrue(AppLauncher.settle(() -> texts().containsAll(Arrays.asList("Detalles do topónimo", "Rúa do Franco")), 2_000));
    }

    @Test
    public void playsTheDownloadedPronunciationOrSpeaksThePhoneticFormWithoutOne() throws Exception {
        // Holder for the shadow of the player the sheet creates, filled by the create listener
        // below.
        ShadowMediaPlayer[] player = {null};
        // Every source is reported as a 1000 ms clip with no preparation delay, so the shadow
        // player can reach STARTED.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1_000, 0));
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player[0] = shadow);
        ToponimoFragment sheet = open(1);
        File cache = mHome.getCacheDir();
        // Opening the sheet downloads the pronunciation into the cache as a file whose name starts
        // with fonetica; the wait ends once one is non-empty.
        assertTrue(AppLauncher.settle(() -> Arrays.stream(cache.listFiles())
                .anyMatch(f -> f.getName().startsWith("fonetica") && f.length() > 0), 5_000));

        sheet.getView().findViewById(R.id.toponimo_fonetica_image).performClick();
        assertEquals(ShadowMediaPlayer.State.STARTED, player[0].getState());
        byte[] played = Files.readAllBytes(Paths.get(player[0].getSourceUri().getPath()));
        // The played file starts with a RIFF header, so the player was given the downloaded bytes.
        assertEquals("RIFF", new String(played, 0, 4, "US-ASCII"));

        // Fonte do Franco has no audio: its phonetic form is spoken, in Spanish where Galician is missing
        mHome.onBackPressed();
        ToponimoFragment other = open(3);
        other.getView().findViewById(R.id.toponimo_fonetica_image).performClick();
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // Firing the init callback by hand with SUCCESS lets the sheet go on to set a language and
        // speak.
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("/fonte do franco/", tts.getLastSpokenText());
        assertEquals(new Locale("es", "ES"), tts.getCurrentLanguage());
    }

    @Test
    public void aPronunciationTheServerDoesNotHaveIsReportedAsFailed() throws Exception {
        // Built outside any fragment, the presenter gets its network dependencies from the
        // application's component, so it talks to the same server.
        ToponimoFragmentPresenter presenter = new ToponimoFragmentPresenter();
        ((MainApplication) mHome.getApplication()).getmNetcomponent().inject(presenter);
        boolean[] failed = {false};
        // A dynamic proxy implements the view contract, returns null for every method, and sets
        // the flag once audioError is called.
        presenter.takeView((ToponimoFragmentContract.View) Proxy.newProxyInstance(ToponimoFragmentContract.View.class.getClassLoader(),
                new Class<?>[] {ToponimoFragmentContract.View.class}, (proxy, method, args) -> {
                    failed[0] |= method.getName().equals("audioError");
                    return null;
                }));
        // The target file sits in the cache directory, where the sheet stores its downloads.
        File temp = File.createTempFile("fonetica", "mp3", mHome.getCacheDir());
        // The path names a file the server does not have, so the download fails and the presenter
        // calls audioError.
        presenter.getAudio(temp, mServer.url() + "api/mobil/ficheiro/1/non-hai.mp3");
        assertTrue(AppLauncher.settle(() -> failed[0], 5_000));
    }
}
