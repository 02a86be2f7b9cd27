/*
 * Asynchronous search operations, each taking a keyword with an offset and count for paging and
 * reporting a list of ListItem rows through a ResultCallback.
 */
package app.search.dao;

import com.quavatro.cyvozo.business.user.search.entity.SearchModel;

import app.load.more.ListItem;
import app.network2.ResultCallback;

import java.util.List;

public interface SearchDataSource {

    void searchUsers(String keyword, int offset, int count, ResultCallback<List<ListItem>> callback);


    void searchRooms(String keyword, int offset, int count, ResultCallback<List<ListItem>> callback);

    void searchStars(String keyword, int offset, int count, ResultCallback<List<ListItem>> callback);

    void searchTopics(String keyword, int offset, int count, ResultCallback<List<ListItem>> callback);

    /**
     * newSession asks the implementation to start a new search session before loading the search
     * model.
     */
    void loadSearchModel(ResultCallback<SearchModel> callback, boolean newSession);
}
