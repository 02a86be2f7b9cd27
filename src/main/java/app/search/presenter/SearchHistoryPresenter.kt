/*
 * Forwards save, query and delete to a search history DAO; the factory accepts only "skill" and
 * throws RuntimeException for any other type.
 */
package app.search.presenter

import com.quavatro.cyvozo.business.user.search.entity.SearchHistoryModel
import app.search.dao.SearchHistoryDao
import app.search.dao.SearchHistoryDaoImpl

class SearchHistoryPresenter(private val dao: SearchHistoryDao) {

    fun save(item: SearchHistoryModel) = dao.saveHistory(item)

    /**
     * Throws if the DAO returns null, as SearchHistoryDaoImpl does when no database is available.
     */
    fun query(uid: Int, limit: Int): List<SearchHistoryModel> = dao.loadHistory(uid, limit)!!

    fun delete(uid: Int) = dao.deleteHistory(uid)

    companion object {
        fun create(type: String): SearchHistoryPresenter = when (type) {
            "skill" -> SearchHistoryPresenter(SearchHistoryDaoImpl())
            else -> throw RuntimeException("没可匹配类型，注意入参是否正确")
        }
    }
}
