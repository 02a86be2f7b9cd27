/*
 * View contract for a list: refresh, replace or append ListItems, report emptiness.
 */
package app.home.recommend.view;

import app.load.more.ListItem;

import java.util.ArrayList;

public interface ItemListView {

    void refresh();

    void showItems(ArrayList<ListItem> items);

    void addItem(ListItem item);

    boolean isEmpty();
}
