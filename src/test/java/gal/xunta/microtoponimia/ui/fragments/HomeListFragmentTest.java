/*
 * Drives the home screen's result list under Robolectric. The test starts at Santiago, switches
 * from the map to HomeListFragment and checks the four region results. It then runs a text search
 * and a typology filter on the list and opens the first row. It borrows the launching, clicking,
 * filter toggling and marker lookup helpers from HomeMapFragmentTest, so both tests share the same
 * pacing and the same view of the shadowed map. The list's contents are always read through its
 * presenter's filtered toponyms and cross-checked against the adapter.
 */
package gal.xunta.microtoponimia.ui.fragments;

import static gal.xunta.microtoponimia.ui.fragments.HomeMapFragmentTest.click;
import static gal.xunta.microtoponimia.ui.fragments.HomeMapFragmentTest.mapOf;
import static gal.xunta.microtoponimia.ui.fragments.HomeMapFragmentTest.marker;
import static gal.xunta.microtoponimia.ui.fragments.HomeMapFragmentTest.toggleInFilter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import gal.xunta.microtoponimia.AppLauncher;
import gal.xunta.microtoponimia.StandInTest;
import gal.xunta.microtoponimia.model.network.response.ToponimoResponse;
import gal.xunta.microtoponimia.ui.activities.HomeActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job of issue 6: the result list (switch_search), its search and filter, and a row opening its toponym. */
@RunWith(RobolectricTestRunner.class)
public class HomeListFragmentTest extends StandInTest {

    @Test
    public void theListShowsTheResultsFiltersThemAndOpensAToponym() {
        // startAt returns only after the map has drawn markers, so the list opened below already
        // holds the region's results.
        HomeActivity home = HomeMapFragmentTest.startAt(new LatLng(42.878, -8.548));
        GoogleMap map = mapOf(home);

        click(home.mSwitchSearch);
        // The switch replaces the current fragment asynchronously, so the cast below waits until
        // settle sees a HomeListFragment.
        assertTrue(AppLauncher.settle(() -> home.getCurrentFragment() instanceof HomeListFragment, 5_000));
        HomeListFragment list = (HomeListFragment) home.getCurrentFragment();
        // The map's results: the Franco pair, Carballeira and Camiño da Ponte Vella.
        assertEquals(4, list.mResults.getAdapter().getItemCount());

        // A search from the list keeps the validated toponyms, by name.
        home.mSearchViewMain.setQuery("o", true);
        // Waiting for more than four rows tells the search answer apart from the four region
        // results still shown before it arrives.
        assertTrue(AppLauncher.settle(() -> list.mResults.getAdapter().getItemCount() > 4, 5_000));
        List<String> names = names(list);
        assertFalse(names.contains("Camiño da Ponte Vella"));
        // The copy is sorted and compared with the original, so this passes only if the presenter
        // already orders by String.compareTo. That is code-point order, not locale collation:
        // "Río" comes before "Rúa" because í (U+00ED) is below ú (U+00FA).
        List<String> sorted = new ArrayList<>(names);
        sorted.sort(String::compareTo);
        assertEquals(sorted, names);

        toggleInFilter(home, "Augas");
        // Río Sarela disappearing while Rúa do Franco stays shows the filter drops only the
        // toggled typology, not the whole list.
        assertTrue(AppLauncher.settle(() -> !names(list).contains("Río Sarela"), 5_000));
        assertTrue(names(list).contains("Rúa do Franco"));

        // After sorting, position 0 is the alphabetically first name, which the camera target
        // checked below places at Agra de Sar.
        click(list.mResults.findViewHolderForAdapterPosition(0).itemView);
        // Both conditions are awaited together: the list fragment detached and the selected-marker
        // panel present.
        assertTrue(AppLauncher.settle(() -> !list.isAdded() && home.findSelectedFragment() != null, 5_000));
        assertEquals(MarkerSelectedFragment.EstadoMarker.FULL, home.findSelectedFragment().getState());
        assertEquals(new LatLng(42.8741, -8.5331), map.getCameraPosition().target); // Agra de Sar
        // The map keeps the filter: no Augas toponym on it.
        assertTrue(AppLauncher.settle(() -> marker(map, "Rúa do Franco") != null, 5_000));
        // These absences are checked only after Rúa do Franco's marker exists, so they cannot pass
        // merely because the map is not yet redrawn.
        assertNull(marker(map, "Río Sarela"));
        assertNull(marker(map, "Fonte do Franco"));
    }

    /**
     * Maps each filtered toponym to its spelling in presenter order; the cast relies on
     * getFilteredToponimos holding ToponimoResponse objects. Asserting the size against the
     * adapter ties the presenter's list to the rows the RecyclerView shows, so every name check
     * also covers the visible list.
     */
    private static List<String> names(HomeListFragment list) {
        List<String> names = new ArrayList<>();
        for (Object toponimo : list.mPresenter.getFilteredToponimos()) {
            names.add(((ToponimoResponse) toponimo).getSpelling());
        }
        assertEquals(names.size(), list.mResults.getAdapter().getItemCount());
        return names;
    }
}
