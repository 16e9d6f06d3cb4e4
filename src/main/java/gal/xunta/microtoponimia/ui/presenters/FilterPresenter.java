/*
 * Receives one on/off flag per place-name type filter, in order.
 */
package gal.xunta.microtoponimia.ui.presenters;

import java.util.List;

public interface FilterPresenter {
    void setToponimoFilter(List<Boolean> filterValues);
}
