/*
 * Per-user search history storage: load limited entries, delete all, save one.
 */
package app.search.dao;

import com.quavatro.cyvozo.business.user.search.entity.SearchHistoryModel;

import java.util.List;

public interface SearchHistoryDao {
    List<SearchHistoryModel> loadHistory(int userId, int count);

    void deleteHistory(int userId);

    boolean saveHistory(SearchHistoryModel searchHistory);
}
