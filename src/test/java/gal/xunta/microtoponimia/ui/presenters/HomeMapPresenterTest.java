/*
 * Tests HomeMapPresenter under Robolectric, with its view as a Proxy that answers getMap with the
 * test's mMap field and null for everything else. The first test sets a typology filter and checks
 * which toponyms applyFilter keeps: with a total of 0, with filter values given as a list, and
 * with the view gone. The second test creates a MapView, waits for its map and moves the camera.
 * It then checks that getScreenLatLang writes the visible region into the request, widened on
 * every side.
 */
package gal.xunta.microtoponimia.ui.presenters;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import gal.xunta.microtoponimia.model.network.request.ToponimoPaxinadoRequest;
import gal.xunta.microtoponimia.model.network.response.TipoloxiaResponse;
import gal.xunta.microtoponimia.model.network.response.ToponimoPaxinadoResponse;
import gal.xunta.microtoponimia.model.network.response.ToponimoResponse;
import gal.xunta.microtoponimia.ui.contracts.HomeMapContract;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules of the map's presenter: the typology filter of a search and the area a search asks for. */
@RunWith(RobolectricTestRunner.class)
public class HomeMapPresenterTest {

    private final HomeMapPresenter mPresenter = new HomeMapPresenter();
    /**
     * Null until getMapAsync delivers the map in the second test; the view proxy reads it at each
     * call, so it sees the later value.
     */
    private GoogleMap mMap;

    public HomeMapPresenterTest() {
        mPresenter.setmMapView((HomeMapContract.View) Proxy.newProxyInstance(HomeMapContract.View.class.getClassLoader(),
                new Class<?>[] {HomeMapContract.View.class},
                (proxy, method, args) -> "getMap".equals(method.getName()) ? mMap : null));
    }

    @Test
    public void applyFilterDropsOnlyTheTypologiesSwitchedOff() {
        LinkedHashMap<Integer, Boolean> filter = new LinkedHashMap<>();
        filter.put(14, true);
        filter.put(18, false);
        // LinkedHashMap keeps insertion order, 14 then 18, and setToponimoFilter below relies on
        // that order to match list values to ids.
        mPresenter.setmToponimoFilter(filter);

        // Augas (16) has no entry in the filter: it stays.
        assertEquals(Arrays.asList("Vidán", "Río Sarela"),
                names(mPresenter.applyFilter(response(3, toponimo("Vidán", 14), toponimo("Agra de Sar", 18), toponimo("Río Sarela", 16)))));
        // A total of 0 is left as it came.
        assertEquals(Arrays.asList("Agra de Sar"), names(mPresenter.applyFilter(response(0, toponimo("Agra de Sar", 18)))));
        // Values follow the filter's order, as the filter dialog sends them.
        mPresenter.setToponimoFilter(Arrays.asList(false, true));
        // The list false, true maps to 14=false and 18=true in key order, so Vidán is now the one
        // dropped.
        assertEquals(Arrays.asList("Agra de Sar"),
                names(mPresenter.applyFilter(response(2, toponimo("Vidán", 14), toponimo("Agra de Sar", 18)))));
        // Without a view nothing is filtered.
        mPresenter.dropView();
        assertEquals(Arrays.asList("Vidán"), names(mPresenter.applyFilter(response(1, toponimo("Vidán", 14)))));
    }

    @Test
    public void aSearchOfTheScreenAsksForTheVisibleRegionWidened() {
        MapView view = new MapView(RuntimeEnvironment.getApplication());
        // The map arrives through a callback, so mMap is still null right after this call.
        view.getMapAsync(map -> mMap = map);
        // Runs what is pending on the main looper so that the callback above has set mMap before
        // it is used.
        shadowOf(Looper.getMainLooper()).idle();
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(42.878, -8.548), 15));
        LatLngBounds visible = mMap.getProjection().getVisibleRegion().latLngBounds;
        double width = visible.northeast.longitude - visible.southwest.longitude;
        // Worked case: a visible width of 0.02° becomes 0.04° once half is added on each side, and
        // a height of 0.03° becomes 0.05° with a third added on each side.
        double height = visible.northeast.latitude - visible.southwest.latitude;

        ToponimoPaxinadoRequest request = new ToponimoPaxinadoRequest();
        mPresenter.getScreenLatLang(request);

        // x is longitude, y latitude: half the width more on each side, a third of the height.
        assertEquals(visible.southwest.longitude - width / 2, request.getXmin(), 1e-9);
        assertEquals(visible.northeast.longitude + width / 2, request.getXmax(), 1e-9);
        assertEquals(visible.southwest.latitude - height / 3, request.getYmin(), 1e-9);
        assertEquals(visible.northeast.latitude + height / 3, request.getYmax(), 1e-9);
    }

    /**
     * Every toponym here has a typology, unlike the toponyms built by the list test's helper.
     */
    private static ToponimoResponse toponimo(String name, int tipoloxia) {
        ToponimoResponse toponimo = new ToponimoResponse();
        toponimo.setSpelling(name);
        toponimo.setTipoloxia(new TipoloxiaResponse());
        toponimo.getTipoloxia().setId(tipoloxia);
        return toponimo;
    }

    /**
     * The total is set apart from the list, so a response can claim 0 while holding items, as the
     * second check of the first test needs.
     */
    private static ToponimoPaxinadoResponse response(int total, ToponimoResponse... toponimos) {
        ToponimoPaxinadoResponse response = new ToponimoPaxinadoResponse();
        response.setTotal(total);
        response.setToponimos(new ArrayList<>(Arrays.asList(toponimos)));
        return response;
    }

    private static List<String> names(ToponimoPaxinadoResponse response) {
        List<String> names = new ArrayList<>();
        for (ToponimoResponse toponimo : response.getToponimos()) {
            names.add(toponimo.getSpelling());
        }
        return names;
    }
}
