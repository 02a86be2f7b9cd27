/*
 * Runs emoticon keyword searches in the view model's coroutine scope. Each successful, non-empty
 * response is posted to results paired with its keyword, so observers can match a list to its
 * query. resetResults posts an empty keyword with an empty list.
 */
package com.quavatro.cyvozo.business.imchat.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.imchat.emoticon.EmoticonApi
import com.quavatro.cyvozo.business.imchat.model.EmoticonsItemModel
import com.quavatro.cyvozo.common.widget.base.arch.SingleLiveEvent
import com.quavatro.cyvozo.logger.IKLog
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

class EmoticonsViewModel : ViewModel() {
    private var tag: String = "EmoticonsTag"
    val results: SingleLiveEvent<Pair<String, List<EmoticonsItemModel>>> =
        SingleLiveEvent()

    fun getSearchEmoticonsResult(keyWord: String) {
        IKLog.d(tag, "getSearchEmoticonsResult()")
        // Exceptions from the search are only logged, so a failed request posts nothing.
        viewModelScope.launch(CoroutineExceptionHandler { _, exception ->
            IKLog.d(tag, "CoroutineExceptionHandler getSearchEmoticonsResult", exception.message)
        }) {
            // A null response, a non-success response or a missing list also posts nothing; this
            // check keeps the later !! from throwing.
            EmoticonApi.searchEmoticons(keyWord)?.takeIf {
                it.success() && it.data?.list != null
            }?.let {
                val list = it.data?.list
                results.postValue(Pair(keyWord, list!!))
            }
        }
    }

    fun resetResults() {
        results.postValue(Pair("", emptyList()))
    }
}
