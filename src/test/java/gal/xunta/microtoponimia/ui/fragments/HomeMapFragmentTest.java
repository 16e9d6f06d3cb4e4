/*
 * Exercises HomeMapFragment under Robolectric with shadowed Google Maps classes, reading markers,
 * camera, icons and tile overlays back from the shadows instead of a rendered map. Most tests
 * begin with startAt. It grants location, fixes the device position, stores a session and waits
 * for the first markers. The tests then drive the UI through click, tap and moveByHand, each of
 * which idles 600 ms first. Some tests write to the test server with OkHttp or swap the
 * presenter's ToponimoService for a dynamic proxy, to reach answers the server never gives. The
 * static helpers are also used by HomeListFragmentTest.
 */
package gal.xunta.microtoponimia.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.github.clans.fab.FloatingActionButton;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.gson.Gson;

import gal.xunta.microtoponimia.AppLauncher;
import gal.xunta.microtoponimia.R;
import gal.xunta.microtoponimia.StandInTest;
import gal.xunta.microtoponimia.api.ToponimoService;
import gal.xunta.microtoponimia.data.repository.SharedPreferencesHelper;
import gal.xunta.microtoponimia.model.network.Token;
import gal.xunta.microtoponimia.model.network.response.ToponimoPaxinadoResponse;
import gal.xunta.microtoponimia.stubs.gms.ShadowBitmapDescriptorFactory;
import gal.xunta.microtoponimia.stubs.gms.ShadowGoogleMap;
import gal.xunta.microtoponimia.stubs.gms.ShadowMapView;
import gal.xunta.microtoponimia.stubs.gms.ShadowMarker;
import gal.xunta.microtoponimia.stubs.gms.ShadowTileOverlay;
import gal.xunta.microtoponimia.stubs.gms.StandInLocation;
import gal.xunta.microtoponimia.ui.activities.HomeActivity;
import gal.xunta.microtoponimia.ui.activities.MainActivity;
import gal.xunta.microtoponimia.ui.customviews.ToponimoRenderer;
import gal.xunta.microtoponimia.ui.presenters.HomeMapPresenter;
import gal.xunta.microtoponimia.util.TileProvider;

import io.reactivex.Single;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import retrofit2.HttpException;

/**
 * Jobs of the home map (issue 6): the region around the device and "search this area", clusters,
 * the base layer, the text search with its suggestions, the typology filter and the guest's FAB.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeMapFragmentTest extends StandInTest {

    /**
     * Device positions for the two regions the tests load: the Santiago markers and the Praia do
     * Vao one.
     */
    private static final LatLng SANTIAGO = new LatLng(42.878, -8.548);
    private static final LatLng PRAIA_DO_VAO = new LatLng(42.1973, -8.7951);

    /**
     * Application context used for resource strings, drawables and the shared preferences the app
     * reads.
     */
    private final Context mContext = RuntimeEnvironment.getApplication();

    @Test
    public void startLoadsTheRegionAroundTheDeviceAndSearchThisAreaReloads() {
        HomeActivity home = startAt(SANTIAGO);
        GoogleMap map = mapOf(home);

        // Start centres the camera exactly on the device position at zoom 16, compared with exact
        // float equality.
        assertEquals(SANTIAGO, map.getCameraPosition().target);
        assertEquals(16f, map.getCameraPosition().zoom, 0f);
        // Icons by typology and state: a validated Terras, a Vías still under review.
        assertTrue(iconOf(marker(map, "Carballeira de Santa Susana")).sameAs(bitmap(R.drawable.ic_marker_terras)));
        assertTrue(iconOf(marker(map, "Camiño da Ponte Vella")).sameAs(bitmap(R.drawable.ic_vias_warning)));
        // Fonte do Franco and Rúa do Franco, 90 m apart, make one cluster.
        assertNotNull(marker(map, null));
        assertNull(marker(map, "Fonte do Franco"));

        HomeMapFragment fragment = home.findHomeMap();
        // Gesture moves count as user moves: at zoom 13 the search-this-area button stays
        // disabled, and at zoom 14 it is shown and enabled.
        moveByHand(map, PRAIA_DO_VAO, 13);
        assertFalse(fragment.mNewSearch.isEnabled());
        moveByHand(map, PRAIA_DO_VAO, 14);
        assertTrue(fragment.mNewSearch.isShown() && fragment.mNewSearch.isEnabled());
        click(fragment.mNewSearch);
        // Pressing it replaces the region: the Praia do Vao marker appears and the Santiago one is
        // gone.
        assertTrue(AppLauncher.settle(() -> marker(map, "Praia do Vao") != null, 5_000));
        assertNull(marker(map, "Carballeira de Santa Susana"));
    }

    @Test
    public void clusterTapZoomsInOrSpreadsTheToponymsOfOneSpot() throws Exception {
        // All three new toponyms share this exact spot, so no zoom level can separate them into
        // distinct positions.
        LatLng spot = new LatLng(42.8775, -8.5475);
        // Logs in through the server's API as another device would and keeps the returned token
        // for the writes below.
        String token = new Gson().fromJson(post("api/mobil/usuario/login",
                "{\"login\":\"proba\",\"contrasinal\":\"Proba.1234\"}", null), Token.class).getToken();
        // Posted before startAt so the first region load already contains them; tipoloxia 18 is
        // the key the filter test reads as Terras.
        for (String nome : new String[] {"Eira Vella", "Eira Nova", "Eira do Medio"}) {
            post("api/mobil/toponimos/gardartoponimo", "{\"nome\":\"" + nome + "\",\"latitude\":" + spot.latitude
                    + ",\"lonxitude\":" + spot.longitude + ",\"tipoloxia\":18}", token);
        }
        HomeActivity home = startAt(SANTIAGO);
        GoogleMap map = mapOf(home);

        // The cluster at this position is the Franco pair. Tapping it zooms to 17, where both
        // members show individually.
        tap(map, marker(map, null, new LatLng(42.8791, -8.5462)));
        assertTrue(AppLauncher.settle(() -> marker(map, "Fonte do Franco") != null, 5_000));
        assertEquals(17f, map.getCameraPosition().zoom, 0f);
        assertNotNull(marker(map, "Rúa do Franco"));

        // Back to zoom 16 so the Eira cluster forms again before it is tapped.
        moveByHand(map, SANTIAGO, 16);
        tap(map, marker(map, null, spot));
        assertTrue(AppLauncher.settle(() -> marker(map, "Eira Vella") != null && marker(map, "Eira Nova") != null
                && marker(map, "Eira do Medio") != null, 5_000));
        // Members at one position cannot be split by zooming, so the camera goes to the map's
        // maximum zoom and the markers are spread apart.
        assertEquals(map.getMaxZoomLevel(), map.getCameraPosition().zoom, 0f);
        assertFalse(marker(map, "Eira Vella").getPosition().equals(marker(map, "Eira Nova").getPosition()));
    }

    @Test
    public void theChosenLayerIsShownAndKeptForTheNextStart() {
        HomeActivity home = startAt(SANTIAGO);
        GoogleMap map = mapOf(home);
        // With no layer chosen, the map is plain satellite with no tile overlay.
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map.getMapType());

        // Index 2 in the layer dialog yields an overlay whose TileProvider has the map type
        // orto_2002_2003.
        chooseLayer(home, 2);
        assertEquals("orto_2002_2003", overlayOf(map).getMapType());

        home.finish();
        HomeActivity again = AppLauncher.launch(HomeActivity.class);
        // This settle's result is not asserted; overlayOf below fails instead if there is not
        // exactly one overlay.
        AppLauncher.settle(() -> mapOf(again) != null && !ShadowGoogleMap.shadowOf(mapOf(again)).getTileOverlays().isEmpty(), 5_000);
        assertEquals("orto_2002_2003", overlayOf(mapOf(again)).getMapType());

        // Index 0 removes the overlay and leaves the satellite base.
        chooseLayer(again, 0);
        assertTrue(ShadowGoogleMap.shadowOf(mapOf(again)).getTileOverlays().isEmpty());
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, mapOf(again).getMapType());
    }

    @Test
    public void aLayerTileLetsItsConnectionGo() throws Exception {
        TileProvider layer = new TileProvider(mContext, "Ortofoto 2002 - 2003", () -> null);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 1×1 PNG is the tile body, and its byte count is the Content-Length sent in both
        // answers.
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 0, png);
        // Port 0 picks any free port, bound to loopback only; try-with-resources closes the server
        // after the check.
        try (ServerSocket tiles = new ServerSocket(0, 0, InetAddress.getLoopbackAddress())) {
            // The layer's server answers the status check, then the tile, and waits for the app to hang up.
            FutureTask<Boolean> hungUp = new FutureTask<>(() -> {
                try (Socket check = tiles.accept()) {
                    answer(check, png.size(), new byte[0]);
                }
                try (Socket tile = tiles.accept()) {
                    answer(tile, png.size(), png.toByteArray());
                    // After sending the tile, the read blocks up to 3 s: -1 means the client
                    // closed its end (true), and a timeout means it kept the connection (false).
                    tile.setSoTimeout(3_000);
                    return tile.getInputStream().read() == -1;
                } catch (SocketTimeoutException e) {
                    return false;
                }
            });
            // The server runs on its own thread because getBitmapFromURL blocks the test thread
            // until the tile arrives.
            new Thread(hungUp).start();
            assertNotNull(layer.getBitmapFromURL("http://127.0.0.1:" + tiles.getLocalPort() + "/tile"));
            // get() waits for the server task, so it reports the hang-up only after both
            // connections are done.
            assertTrue(hungUp.get());
        }
    }

    @Test
    public void textSearchSuggestsAreasOpensASingleResultAndWarnsOfNone() {
        HomeActivity home = startAt(PRAIA_DO_VAO);
        GoogleMap map = mapOf(home);
        HomeMapFragment fragment = home.findHomeMap();

        // Typing into the focused field, not submitting, is what triggers suggestions; the settle
        // with a false condition is a fixed 600 ms pause.
        home.mSearchViewMain.setIconified(false);
        home.mSearchViewMain.getSearchText().requestFocus();
        home.mSearchViewMain.getSearchText().setText("sant");
        AppLauncher.settle(() -> false, 600);
        // texts reads row 0 as the echoed query, row 1 as a section header and rows 2 onwards as
        // area names.
        List<String> rows = texts(fragment.searchResults);
        assertTrue(rows.get(0), rows.get(0).contains("sant"));
        assertEquals("Santiago de Compostela", rows.get(2));
        click(fragment.searchResults.findViewHolderForAdapterPosition(2).itemView);
        // Starting from Praia do Vao at 42.1973, a latitude above 42.8 shows the camera moved to
        // the chosen area.
        assertTrue(AppLauncher.settle(() -> map.getCameraPosition().target.latitude > 42.8, 5_000));
        assertFalse(fragment.searchResults.isShown());

        // A query with a single match opens the selected panel and centres the camera exactly on
        // that toponym.
        home.mSearchViewMain.setQuery("sarela", true);
        assertTrue(AppLauncher.settle(() -> home.findSelectedFragment() != null, 5_000));
        assertEquals(new LatLng(42.8801, -8.5573), map.getCameraPosition().target);

        AppLauncher.settle(() -> false, 600);
        // Back closes the selected panel before the next search is submitted.
        home.onBackPressed();
        home.mSearchViewMain.setQuery("xyzzy", true);
        assertTrue(AppLauncher.settle(() -> mContext.getString(R.string.no_result_toponimo)
                .equals(ShadowToast.getTextOfLatestToast()), 5_000));
    }

    @Test
    public void searchFailuresShowTheirMessagesAndA401SendsToLogin() {
        HomeActivity home = startAt(SANTIAGO);
        HomeMapFragment fragment = home.findHomeMap();
        // Answers the stand-in cannot give: too many matches, a timeout, a server error, a 401.
        Single<?>[] answer = {null};
        ((HomeMapPresenter) fragment.getmPresenter()).mToponimoService = (ToponimoService) Proxy.newProxyInstance(
                ToponimoService.class.getClassLoader(), new Class<?>[] {ToponimoService.class}, (proxy, method, args) -> answer[0]);
        ToponimoPaxinadoResponse tooMany = new ToponimoPaxinadoResponse();
        // A total of 600 with an empty list is enough to produce the too-many message; the list
        // itself is never read.
        tooMany.setTotal(600);
        tooMany.setToponimos(new ArrayList<>());

        answer[0] = Single.just(tooMany);
        assertEquals(R.string.no_result_too_much, submit(home, "o"));
        // Unlike the other failures, the too-many case keeps the results panel shown.
        assertTrue(fragment.searchResults.isShown());
        // Search-this-area at zoom 15 goes through the same proxy and gets the same too-many
        // answer, but shows a different warning.
        moveByHand(mapOf(home), SANTIAGO, 15);
        click(fragment.mNewSearch);
        assertTrue(AppLauncher.settle(() -> mContext.getString(R.string.too_many_entries_warning)
                .equals(ShadowToast.getTextOfLatestToast()), 5_000));
        answer[0] = Single.error(new SocketTimeoutException());
        assertEquals(R.string.timeout_error, submit(home, "o"));
        answer[0] = Single.error(new HttpException(retrofit2.Response.error(503, ResponseBody.create(null, "{}"))));
        assertEquals(R.string.service_unavailable_text, submit(home, "o"));

        // A 401 leads to MainActivity and clears the stored session, which is read afresh from the
        // same preferences file startAt wrote.
        answer[0] = Single.error(new HttpException(retrofit2.Response.error(401, ResponseBody.create(null, "{}"))));
        home.mSearchViewMain.setQuery("o", true);
        assertTrue(AppLauncher.settle(() -> AppLauncher.current() instanceof MainActivity, 5_000));
        assertNull(new SharedPreferencesHelper(mContext.getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE)).getSession());
    }

    @Test
    public void theFilterHidesAndShowsATypologyOnTheMap() {
        HomeActivity home = startAt(SANTIAGO);
        GoogleMap map = mapOf(home);

        toggleInFilter(home, "Terras");
        assertTrue(AppLauncher.settle(() -> marker(map, "Carballeira de Santa Susana") == null, 5_000));
        // The filter map stores FALSE under key 18 once Terras is unticked.
        assertEquals(Boolean.FALSE, home.getmToponimoFilter().get(18));
        // The Vías marker stays, so only the toggled typology is hidden.
        assertNotNull(marker(map, "Camiño da Ponte Vella"));

        toggleInFilter(home, "Terras");
        assertTrue(AppLauncher.settle(() -> marker(map, "Carballeira de Santa Susana") != null, 5_000));
    }

    @Test
    public void aGuestIsAskedToLogInByTheNewToponymButton() {
        // Entering through keep-browsing leaves no stored session, so HomeActivity runs as a
        // guest.
        MainActivity main = AppLauncher.launch(MainActivity.class);
        AppLauncher.settle(() -> main.findViewById(R.id.login_kepp_browsing) != null, 5_000);
        click(main.findViewById(R.id.login_kepp_browsing));
        assertTrue(AppLauncher.settle(() -> AppLauncher.current() instanceof HomeActivity, 5_000));
        HomeActivity home = (HomeActivity) AppLauncher.current();

        // Picks a FloatingActionButton among the FAB menu's children other than
        // floating_button_next; if several match, the last one wins.
        View menuButton = null;
        for (int i = 0; i < home.getFab().getChildCount(); i++) {
            View child = home.getFab().getChildAt(i);
            if (child instanceof FloatingActionButton && child.getId() != R.id.floating_button_next) {
                menuButton = child;
            }
        }
        click(menuButton);
        // A guest gets an AlertDialog, and the menu is not left open behind it.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(home.getFab().isOpened());
        // The positive button leads back to MainActivity's login.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppLauncher.settle(() -> AppLauncher.current() instanceof MainActivity, 5_000));
    }

    @Test
    @Config(shadows = CountingMapView.class)
    public void removingTheMapFragmentDestroysItsMapView() {
        HomeActivity home = startAt(SANTIAGO);
        // The static counter is reset after startAt, so only the removal below is counted.
        CountingMapView.sDestroyed = 0;
        // commitNow runs the removal synchronously, so the count can be checked straight after.
        home.getSupportFragmentManager().beginTransaction().remove(home.findHomeMap()).commitNow();
        assertEquals(1, CountingMapView.sDestroyed);
    }

    /** The map stand-in, counting the MapView's onDestroy calls. */
    @Implements(MapView.class)
    public static class CountingMapView extends ShadowMapView {
        /**
         * Static because Robolectric creates the shadow per MapView and the test holds no
         * reference to that instance.
         */
        static int sDestroyed;

        @Implementation
        protected void onDestroy() {
            // Replaces onDestroy outright and does not call ShadowMapView's version.
            sDestroyed++;
        }
    }

    /** Reads a request's head and answers 200 with the length and body given. */
    private static void answer(Socket socket, int length, byte[] body) throws IOException {
        // Lines are read until the blank line that ends the head or until end of stream; any
        // request body is ignored.
        BufferedReader request = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.US_ASCII));
        for (String line = request.readLine(); line != null && !line.isEmpty(); line = request.readLine()) {
            // the head ends at a blank line
        }
        OutputStream out = socket.getOutputStream();
        // length is written separately from body, so an answer can announce bytes it does not
        // send.
        out.write(("HTTP/1.1 200 OK\r\nContent-Type: image/png\r\nContent-Length: " + length + "\r\n\r\n")
                .getBytes(StandardCharsets.US_ASCII));
        out.write(body);
        out.flush();
    }

    /** Submits a text search and returns the string id of the toast it shows. */
    private int submit(HomeActivity home, String query) {
        // The reset keeps a toast from an earlier search from being matched.
        ShadowToast.reset();
        home.mSearchViewMain.setQuery(query, true);
        AppLauncher.settle(() -> ShadowToast.getTextOfLatestToast() != null, 5_000);
        // Returns the first of the three known messages that matches the latest toast, or 0 if
        // none shows within 5 s.
        for (int id : new int[] {R.string.no_result_too_much, R.string.timeout_error, R.string.service_unavailable_text}) {
            if (mContext.getString(id).equals(ShadowToast.getTextOfLatestToast())) {
                return id;
            }
        }
        return 0;
    }

    /** A logged-in start, the device at {@code here}, until the region's markers are drawn. */
    static HomeActivity startAt(LatLng here) {
        Context context = RuntimeEnvironment.getApplication();
        // Permission, position and session are all set before launch, because HomeActivity reads
        // them as it starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        StandInLocation.set(here.latitude, here.longitude);
        new SharedPreferencesHelper(context.getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE))
                .saveSession(new Gson().fromJson("{\"token\":\"a-stored-token\"}", Token.class));
        HomeActivity home = AppLauncher.launch(HomeActivity.class);
        // Up to 10 s for the first region load; the start fails here if no marker is ever drawn.
        assertTrue(AppLauncher.settle(() -> mapOf(home) != null
                && !ShadowGoogleMap.shadowOf(mapOf(home)).getMarkers().isEmpty(), 10_000));
        return home;
    }

    static GoogleMap mapOf(HomeActivity home) {
        // Returns null when no HomeMapFragment is attached, so polling lambdas can call it during
        // fragment switches.
        return home.findHomeMap() == null ? null : ShadowMapView.mapOf(home.findHomeMap().mMapView);
    }

    /** The marker with that title (null: a cluster), or null. */
    static Marker marker(GoogleMap map, String title) {
        for (Marker marker : ShadowGoogleMap.shadowOf(map).getMarkers()) {
            // With title null, only untitled markers (clusters) match; otherwise the first marker
            // with an equal title is returned.
            if (title == null ? marker.getTitle() == null : title.equals(marker.getTitle())) {
                return marker;
            }
        }
        return null;
    }

    private static Marker marker(GoogleMap map, String title, LatLng at) {
        for (Marker marker : ShadowGoogleMap.shadowOf(map).getMarkers()) {
            // Titles are compared with ==, which matches null titles and only reference-equal
            // strings; positions must be exactly equal.
            if (marker.getTitle() == title && marker.getPosition().equals(at)) {
                return marker;
            }
        }
        // Throws instead of returning null, so a missing cluster fails at once rather than as a
        // null tap.
        throw new AssertionError("no marker at " + at);
    }

    private static Bitmap iconOf(Marker marker) {
        return ShadowBitmapDescriptorFactory.bitmapOf(ShadowMarker.iconOf(marker));
    }

    private Bitmap bitmap(int drawable) {
        return ToponimoRenderer.getBitmapFromVectorDrawable(mContext, drawable);
    }

    private static TileProvider overlayOf(GoogleMap map) {
        List<TileOverlay> overlays = ShadowGoogleMap.shadowOf(map).getTileOverlays();
        // Exactly one overlay is required, so a leftover overlay from an earlier layer also fails.
        assertEquals(1, overlays.size());
        return (TileProvider) ShadowTileOverlay.optionsOf(overlays.get(0)).getTileProvider();
    }

    private static void moveByHand(GoogleMap map, LatLng to, float zoom) {
        // A gesture move, unlike a programmatic one, is treated by the fragment as the user's
        // move; the 600 ms after lets it react.
        ShadowGoogleMap.shadowOf(map).moveCameraByGesture(CameraUpdateFactory.newLatLngZoom(to, zoom));
        AppLauncher.settle(() -> false, 600);
    }

    /** Taps after the app's 500 ms double-tap window. */
    static void click(View view) {
        AppLauncher.settle(() -> false, 600);
        view.performClick();
    }

    private static void tap(GoogleMap map, Marker marker) {
        // Same pause as click before tapping the marker through the map shadow.
        AppLauncher.settle(() -> false, 600);
        ShadowGoogleMap.shadowOf(map).tapMarker(marker);
    }

    private static void chooseLayer(HomeActivity home, int index) {
        click(home.findHomeMap().mLayerButton);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The item click must close the dialog within 300 ms.
        shadowOf(dialog.getListView()).performItemClick(index);
        AppLauncher.settle(() -> false, 300);
        assertFalse(dialog.isShowing());
    }

    static void toggleInFilter(HomeActivity home, String typology) {
        AppLauncher.settle(() -> false, 600);
        // Opens the filter dialog through the toolbar menu item, as the user would.
        home.toolbar.getMenu().performIdentifierAction(R.id.filter_toponimo, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView rows = dialog.findViewById(R.id.filter_list_toponimo);
        // A short pause lets the RecyclerView bind its rows, since
        // findViewHolderForAdapterPosition returns null for unbound positions.
        AppLauncher.settle(() -> false, 100);
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            View row = rows.findViewHolderForAdapterPosition(i).itemView;
            // Every row whose label equals the typology is clicked, toggling it; the change
            // applies only when the positive button confirms.
            if (typology.equals(((TextView) row.findViewById(R.id.filter_text)).getText().toString())) {
                row.performClick();
            }
        }
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static List<String> texts(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            // The row's text view id depends on its position: query echo, section header, then
            // area items.
            int id = i == 0 ? R.id.search_item_text : i == 1 ? R.id.section_text : R.id.text1;
            texts.add(((TextView) row.findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** A call to the server stand-in as another phone makes it. */
    private String post(String path, String json, String token) throws Exception {
        // Builds a JSON POST to the test server; the token header is added only for authenticated
        // calls.
        Request.Builder request = new Request.Builder().url(mServer.url() + path)
                .post(RequestBody.create(MediaType.parse("application/json"), json));
        if (token != null) {
            request.header("token", token);
        }
        // The body is read as a string inside try-with-resources so the response is closed
        // afterwards.
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            return response.body().string();
        }
    }
}
