/*
 * Callback for search actions: running a paged search request, or picking a division by spelling,
 * type and id.
 */
package gal.xunta.microtoponimia.ui.listeners;

import gal.xunta.microtoponimia.model.network.request.ToponimoPaxinadoRequest;

public interface SearchListener {

    public void onClickSearchFirstItem(ToponimoPaxinadoRequest info);
    public void onClickDivision(String spelling, Integer divisionType, Integer divisionId);
}
