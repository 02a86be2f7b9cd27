/*
 * View contract for a recommend list: refresh, replace ListItems, and toggle the publish button.
 */
package app.home.recommend.view;

import app.load.more.ListItem;

import java.util.ArrayList;

public interface RecommendListView {

    void refresh();

    void showItems(ArrayList<ListItem> items);

    /** 发布按钮是否可用 */
    void setPublishEnable(boolean enable);
}
