package gal.xunta.microtoponimia.ui.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import gal.xunta.microtoponimia.R;
import gal.xunta.microtoponimia.ui.adapters.SearchResultAdapter;

import timber.log.Timber;

/**
 * Toolbar search view shared by the map and the list. The fragment that owns the suggestion list
 * hands its adapter and RecyclerView over, so clearing the search also empties and hides them.
 */
public class SearchViewCustom extends SearchView {

    /**
     * The text field inside the search view, set by initSearchView.
     */
    public EditText searchText;
    public SearchResultAdapter mAdapter;
    public RecyclerView mSearchResults;

    public SearchViewCustom(Context context) {
        super(context);
    }

    public SearchViewCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchViewCustom(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Looks up the inner text field and sets the hint. Safe to call again when another fragment
     * takes the search view over.
     */
    public void initSearchView() {
        searchText = findViewById(androidx.appcompat.R.id.search_src_text);
        setQueryHint(getContext().getString(R.string.search_hint));
    }

    /**
     * Empties the text and the suggestions, hides the suggestion list and drops the focus.
     */
    public void clearSearchView() {
        Timber.d("clearSearchView");
        setQuery("", false);
        if (mAdapter != null) {
            mAdapter.reset();
        }
        if (mSearchResults != null) {
            mSearchResults.setVisibility(View.GONE);
        }
        clearFocus();
    }

    public EditText getSearchText() {
        return searchText;
    }

    public View getmSearchResults() {
        return mSearchResults;
    }

    public void setmAdapter(SearchResultAdapter mAdapter) {
        this.mAdapter = mAdapter;
    }

    public void setmSearchResults(RecyclerView mSearchResults) {
        this.mSearchResults = mSearchResults;
    }
}
