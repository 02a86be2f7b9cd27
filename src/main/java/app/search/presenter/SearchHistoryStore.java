/*
 * Forwards per-user search history delete, load and save calls to one SQLite-backed DAO held in a
 * field.
 */
package app.search.presenter;

import com.quavatro.cyvozo.business.user.search.entity.SearchHistoryModel;

import app.search.dao.SearchHistoryDao;
import app.search.dao.SqliteSearchHistoryDao;

import java.util.List;

/**
 * Search History Persist Store
 * <p>
 * 历史搜索记录 Store
 */
public class SearchHistoryStore {

    public SearchHistoryDao deleteHistory = new SqliteSearchHistoryDao();

    public void deleteHistory(int uid) {
        deleteHistory.deleteHistory(uid);
    }

    public List<SearchHistoryModel> loadHistory(int uid) {
        // The limit is fixed here, so callers cannot ask for more than 20 rows.
        return deleteHistory.loadHistory(uid, 20);//默认显示最近搜索20条搜索记录
    }

    public boolean saveHistory(SearchHistoryModel bean) {
        return deleteHistory.saveHistory(bean);
    }
}
