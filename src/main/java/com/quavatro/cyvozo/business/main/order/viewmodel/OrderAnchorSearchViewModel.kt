/*
 * Drives an order-anchor search screen: a changed word either reloads saved search history (when
 * empty) or starts a page-0 search, and loadNextPage asks for the page after the last one that
 * arrived. Searches run as coroutines in viewModelScope, and each new one cancels a still-running
 * one, so only the latest word publishes results and the loading flag. History reads, saves and
 * clears run on RxJava io threads. Their disposables are collected and disposed in onCleared.
 */
package com.quavatro.cyvozo.business.main.order.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.quavatro.cyvozo.business.main.order.OrderRepository
import com.quavatro.cyvozo.business.main.order.model.OrderAnchorSearchModel
import com.quavatro.cyvozo.business.user.search.entity.SearchHistoryModel
import com.quavatro.cyvozo.logger.IKLog
import com.pelvonia.amino.base.ui.toast.ToastUtils
import com.pelvonia.amino.base.UserManager
import app.search.presenter.SearchHistoryPresenter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class OrderAnchorSearchViewModel : ViewModel() {
    private val disposables = CompositeDisposable()
    private var searchJob: Job? = null

    private val mutableLoading = MutableLiveData<Boolean>()
    val loading = mutableLoading as LiveData<Boolean>

    private val mutableSearchResult = MutableLiveData<Pair<Boolean, List<OrderAnchorSearchModel>>>()
    val searchResult = mutableSearchResult as LiveData<Pair<Boolean, List<OrderAnchorSearchModel>>>

    private val mutableSearchWord = MutableLiveData<String>().apply { value = "" }
    val searchWord = mutableSearchWord as LiveData<String>

    private val mutableHistory = MutableLiveData<List<SearchHistoryModel>>()
    val history = mutableHistory as LiveData<List<SearchHistoryModel>>

    /**
     * Last page whose result arrived successfully; doSearch sets it only on success, and a new
     * word resets it.
     */
    private var currentPage = 0

    private val historyRepository = SearchHistoryPresenter.create("skill")

    fun onSearchWordChanged(str: String?) {
        // Repeating the current word is ignored, so identical text from the view starts no second
        // search.
        if (str == searchWord.value) return
        mutableSearchWord.value = str
        if (str.isNullOrEmpty()) {
            loadSearchHistory()
        } else {
            // Reset here as well as in doSearch, because a failed first page never updates it: if
            // an old word had reached page 3 and the new word's page 0 fails, loadNextPage would
            // otherwise request page 4.
            currentPage = 0
            doSearch(str)
        }
    }

    fun loadNextPage() {
        // The page advances only when its result arrives and is reset by a new word.
        doSearch(searchWord.value ?: "", page = currentPage + 1)
    }

    fun doSearch(text: String, page: Int = 0, pageSize: Int = 20) {
        // Cancelling the stale search keeps an older word's late result from overwriting the new
        // one; the cancelled job skips its own loading reset, but this call sets loading again
        // anyway.
        searchJob?.apply { if (isActive) cancel() }

        mutableLoading.value = true
        searchJob = viewModelScope.launch(
            SearchErrorHandler(
                this
            )
        ) {
            val result = OrderRepository.searchOrderAnchor(text, page, pageSize)
            if (result?.success() == true) {
                // Updated only on success, so a failed next page is requested again with the same
                // number.
                currentPage = page
                // The Boolean marks a first page: page 0 emits (true, list), while loadNextPage
                // from page 1 emits (false, list) for page 2; a missing list becomes empty.
                mutableSearchResult.value = (page == 0) to (result.data?.list ?: emptyList())
            } else {
                ToastUtils.show(result?.message)
            }
            mutableLoading.value = false
        }
    }

    fun loadSearchHistory() {
        val disposable =
            Observable.just("")
                .map {
                    // Runs on the io scheduler and reads at most 50 entries for the signed-in
                    // user.
                    return@map historyRepository.query(
                        UserManager.ins().uid,
                        50
                    )
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<List<SearchHistoryModel>?> {
                    // Delivered on the main thread; a null query result is published as an empty
                    // list.
                    mutableHistory.value = it ?: emptyList()
                }, SearchHistoryErrorLogger)
        disposables.add(disposable)
    }

    fun addSearchHistory(title: String?) {

        if (title.isNullOrEmpty()) return

        val model = SearchHistoryModel().apply {
            // otherId and millisecond both take the current time.
            otherId = System.currentTimeMillis()
            uid = UserManager.ins().uid
            this.title = title
            millisecond = System.currentTimeMillis()
        }
        val disposable = Observable.just(model)
            .map {
                // The save result is not observed; the chain only moves the write off the main
                // thread.
                return@map historyRepository.save(model)
            }
            .subscribeOn(Schedulers.io())
            .subscribe()
        disposables.add(disposable)
    }

    fun clearSearchHistory() {
        val disposable =
            Observable.just("")
                .doOnNext {
                    historyRepository.delete(UserManager.ins().uid)
                }
                .subscribeOn(Schedulers.io())
                .subscribe()
        disposables.add(disposable)
        // The visible history is emptied at once, without waiting for the background delete.
        mutableHistory.value = emptyList()
    }

    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }


    /**
     * Runs only when the search coroutine throws, clearing the loading flag that the failed block
     * never reached; it holds the view model to do so.
     */
    private class SearchErrorHandler(private val model: OrderAnchorSearchViewModel) :
        CoroutineExceptionHandler,
        AbstractCoroutineContextElement(
            CoroutineExceptionHandler
        ) {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            model.mutableLoading.value = false
            IKLog.d("OrderAnchorSearchViewModel.doSearch", exception)
        }
    }

    /**
     * Logs a failed history query; mutableHistory keeps its previous value.
     */
    private object SearchHistoryErrorLogger : Consumer<Throwable> {
        override fun accept(e: Throwable?) {
            IKLog.d("OrderAnchorSearchViewModel.getAnchorSearchHistory", e)
        }
    }
}
