/*
 * Wraps one place name as an item for the map clustering library. It holds a fixed LatLng, plus
 * the title and snippet that the library reads. It can also keep the ToponimoResponse the marker
 * came from, so callers can get back to the full record through getmToponimo.
 */
package gal.xunta.microtoponimia.ui.fragments;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

import gal.xunta.microtoponimia.model.network.response.ToponimoResponse;

public class ToponimoMarker implements ClusterItem {

    private LatLng mPosition;
    private String mTitle;
    private String mSnippet;
    private ToponimoResponse mToponimo;

    /**
     * This constructor leaves mToponimo null until setmToponimo is called.
     */
    public ToponimoMarker(double lat, double lng, String title, String snippet) {
        mPosition = new LatLng(lat, lng);
        mTitle = title;
        mSnippet = snippet;
    }

    /**
     * The title comes from the response's spelling, and the snippet is always empty. tn must be
     * non-null, or getSpelling throws a NullPointerException.
     */
    public ToponimoMarker(double lat, double lng, ToponimoResponse tn) {
        mPosition = new LatLng(lat, lng);
        mTitle = tn.getSpelling();
        mSnippet = "";
        this.mToponimo = tn;

    }

    @Override
    public LatLng getPosition() {
        return mPosition;
    }

    @Override
    public String getSnippet() {
        return mSnippet;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    public  ToponimoResponse getmToponimo() {
        return mToponimo;
    }

    public void setmToponimo( ToponimoResponse mToponimo) {
        this.mToponimo = mToponimo;
    }


}
