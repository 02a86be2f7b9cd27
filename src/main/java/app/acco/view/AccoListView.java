/*
 * Receives pages from the presenter: setData replaces the list and gets null for an empty or
 * failed refresh, while appendData adds a page.
 */
package app.acco.view;

import java.util.List;

public interface AccoListView<T> {

    void setData(List<T> data);

    void appendData(List<T> data);

}
