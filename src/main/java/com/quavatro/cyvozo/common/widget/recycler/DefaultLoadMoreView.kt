/*
 * A footer view for a list's load-more row. It inflates its layout into itself, and each time
 * loadMoreStatus is assigned it rewrites the label and shows or hides the spinner for one of four
 * states: 0 idle, 1 loading, 2 failed, 3 no more. Custom loadingText and noMoreText replace the
 * built-in messages only when they are non-empty, and they show at the next status assignment or
 * refreshLoadMoreView call. Child views are looked up once and kept in a map that is built on
 * first use.
 */
package com.quavatro.cyvozo.common.widget.recycler

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.quavatro.cyvozo.common.R

import app.ui.loadmore.LoadMoreView

class DefaultLoadMoreView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attributeSet, defStyleAttr), LoadMoreView {
    init {
        // Passing this as the root attaches the inflated children to this layout, which
        // findCachedView needs before any status is set.
        View.inflate(context, R.layout.default_loading_more, this)
    }

    override val view: View
        get() = this

    /**
     * The setter refreshes even when the value is unchanged. Values outside 0 to 3 leave the views
     * as they were. Nothing refreshes at construction, so the first look comes from the layout
     * file.
     */
    override var loadMoreStatus: Int = 0
        set(value) {
            field = value
            refreshLoadMoreView()
        }

    var loadingText: String? = null
    var noMoreText: String? = null
    private var viewCache: HashMap<Int, View>? = null

    fun refreshLoadMoreView() {
        when (loadMoreStatus) {
            // 空闲
            0 -> {
                findCachedView<TextView>(R.id.tvLoadMore).text = ""
                findCachedView<ProgressBar>(R.id.loadMoreProcess).visibility = View.GONE
            }
            // 加载中
            1 -> {
                findCachedView<TextView>(R.id.tvLoadMore).text = when {
                    // TextUtils.isEmpty is true for both null and "", so either falls back to the
                    // built-in text.
                    TextUtils.isEmpty(loadingText) -> "加载中，请稍后..."
                    else -> loadingText
                }
                findCachedView<ProgressBar>(R.id.loadMoreProcess).visibility = View.VISIBLE
            }
            // 加载失败
            2 -> {
                // The failed state always shows the built-in message, because no custom text is
                // consulted here.
                findCachedView<TextView>(R.id.tvLoadMore).text = "网络异常，请稍后再试..."
                findCachedView<ProgressBar>(R.id.loadMoreProcess).visibility = View.GONE
            }
            // 没有更多
            3 -> {
                findCachedView<TextView>(R.id.tvLoadMore).text = when {
                    TextUtils.isEmpty(noMoreText) -> "没有更多数据了哦"
                    else -> noMoreText
                }
                findCachedView<ProgressBar>(R.id.loadMoreProcess).visibility = View.GONE
            }
        }
    }

    private fun <V : View> findCachedView(id: Int): V {
        val viewMap = viewCache ?: run {
            val map = hashMapOf<Int, View>()
            viewCache = map
            map
        }
        // The first lookup of an id caches the found view. If the id is absent, the !! throws a
        // NullPointerException. The cast to V is unchecked, so a wrong type fails only where the
        // result is used.
        return viewMap.getOrPut(id) { findViewById<View>(id)!! } as V
    }

}
