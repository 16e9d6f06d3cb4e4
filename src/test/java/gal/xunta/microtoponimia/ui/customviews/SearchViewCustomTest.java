/*
 * Builds a SearchViewCustom in a plain AppCompatActivity and wires it to a SearchResultAdapter and
 * a RecyclerView. It then checks that clearSearchView empties the text, hides the result list and
 * empties the adapter.
 */
package gal.xunta.microtoponimia.ui.customviews;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;

import gal.xunta.microtoponimia.model.filter.ToponimoFilterType;
import gal.xunta.microtoponimia.ui.adapters.SearchResultAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchViewCustomTest {

    @Test
    public void clearSearchViewEmptiesTextAndSuggestions() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        SearchViewCustom searchView = new SearchViewCustom(activity);
        searchView.initSearchView();
        SearchResultAdapter adapter = new SearchResultAdapter(activity);
        RecyclerView results = new RecyclerView(activity);
        searchView.setmAdapter(adapter);
        searchView.setmSearchResults(results);

        // The second argument, false, sets the text without submitting it.
        searchView.setQuery("Lugo", false);
        // One concello gives the adapter rows, so the zero count after clearing shows that
        // clearing removed them.
        adapter.updateData(Collections.singletonMap(27, "Lugo"), Collections.emptyMap(), ToponimoFilterType.ALL_TOPONIMOS);
        // getSearchText exposes the field that setQuery filled.
        assertEquals("Lugo", searchView.getSearchText().getText().toString());

        searchView.clearSearchView();
        assertEquals("", searchView.getSearchText().getText().toString());
        assertEquals(View.GONE, searchView.getmSearchResults().getVisibility());
        assertEquals(0, adapter.getItemCount());
    }
}
