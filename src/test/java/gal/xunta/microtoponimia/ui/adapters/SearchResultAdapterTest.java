/*
 * Fills a SearchResultAdapter with a search text, two concellos and two parroquias and checks the
 * row types in order. It then taps rows bound through a real RecyclerView and records what the
 * SearchListener receives. A tap on an area row empties the adapter down to the search row, so the
 * data is set again before the next taps.
 */
package gal.xunta.microtoponimia.ui.adapters;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import gal.xunta.microtoponimia.R;
import gal.xunta.microtoponimia.model.filter.ToponimoFilterType;
import gal.xunta.microtoponimia.model.network.request.ToponimoPaxinadoRequest;
import gal.xunta.microtoponimia.ui.listeners.SearchListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The suggestion rows: "search «text»", a title, the concellos, then the parroquias; each row's tap. */
@RunWith(RobolectricTestRunner.class)
public class SearchResultAdapterTest {

    @Test
    public void rowsAreLaidOutInOrderAndEachTapSearchesItsArea() {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        // Each callback appends one string, so taps are checked in order by index.
        List<String> taps = new ArrayList<>();
        SearchResultAdapter adapter = new SearchResultAdapter(context);
        adapter.setmSearchListener(new SearchListener() {
            @Override
            public void onClickDivision(String query, Integer type, Integer id) {
                taps.add(query + " " + type + " " + id);
            }

            @Override
            public void onClickSearchFirstItem(ToponimoPaxinadoRequest request) {
                taps.add(request.getNome() + " " + request.getOnlyToponimo());
            }
        });
        // This is the text that the search row at position 0 carries into its request.
        adapter.setFirstItem("o");
        // LinkedHashMap keeps insertion order, and the concello and parroquia rows follow that
        // order.
        LinkedHashMap<Integer, String> concellos = new LinkedHashMap<>();
        concellos.put(15078, "Santiago de Compostela");
        concellos.put(36038, "Pontevedra");
        LinkedHashMap<Integer, String> parroquias = new LinkedHashMap<>();
        parroquias.put(150780101, "Conxo");
        parroquias.put(360570101, "Bouzas");
        adapter.updateData(concellos, parroquias, ToponimoFilterType.ALL_TOPONIMOS);

        // 1 search row + 1 title + 2 concellos + 2 parroquias = 6.
        assertEquals(6, adapter.getItemCount());
        int[] types = {SearchResultAdapter.TOPONIMO_SEARCH, SearchResultAdapter.TOPONIMO_TITLE,
                SearchResultAdapter.TOPONIMO_TYPE_CONCELLO, SearchResultAdapter.TOPONIMO_TYPE_CONCELLO,
                SearchResultAdapter.TOPONIMO_TYPE_PARROQUIA, SearchResultAdapter.TOPONIMO_TYPE_PARROQUIA};
        for (int i = 0; i < types.length; i++) {
            assertEquals(types[i], adapter.getItemViewType(i));
        }

        row(adapter, 5).performClick();
        // Row 5 is the second parroquia, Bouzas. The listener receives its name, type 2 and its
        // map key.
        assertEquals("Bouzas 2 360570101", taps.get(0));
        // A tap clears the area rows; the search row stays.
        assertEquals(1, adapter.getItemCount());

        adapter.updateData(concellos, parroquias, ToponimoFilterType.ALL_TOPONIMOS);
        row(adapter, 3).performClick();
        row(adapter, 0).performClick();
        // After the refill, row 3 is the second concello, reported with type 1. Row 0 sends a
        // request carrying the typed text with getOnlyToponimo true.
        assertEquals("Pontevedra 1 36038", taps.get(1));
        assertEquals("o true", taps.get(2));
    }

    /**
     * Binds the adapter to a fresh RecyclerView and lays it out at 480 by 2000 pixels so the
     * holder for the position exists. findViewHolderForAdapterPosition returns null for a row that
     * is not laid out.
     */
    private static View row(SearchResultAdapter adapter, int position) {
        RecyclerView list = new RecyclerView(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        list.setLayoutManager(new LinearLayoutManager(list.getContext()));
        list.setAdapter(adapter);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
