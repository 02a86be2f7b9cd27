/*
 * Header strip for the adapter test. It inflates w1 into itself and wires three buttons: add a
 * header TextView, add a footer TextView, and flip load more on the held adapter. Every action is
 * skipped while adapter is null.
 */
package com.quavatro.cyvozo.test

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.ixvivo.starstar.R

class TestHeadView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    var adapter: TestAapter? = null

    fun addFootView() {
        adapter?.addFooterView(TextView(context).apply {
            text = "---------foot------------"
            // Height 100 is in pixels, not dp.
            layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT, 100
            )
        })
    }

    fun addHeadView() {
        adapter?.addHeaderView(TextView(context).apply {
            text = "---------head------------"
            layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT, 100
            )
        })
    }

    fun toggleLoadMore() {
        // The flag starts false, so the first tap enables load more and the label then offers to
        // turn it off.
        loadmoreEnabled = !loadmoreEnabled
        tvLoadMore.text = if (loadmoreEnabled) {
            "关闭loadMore"
        } else {
            "打开loadMore"
        }
        adapter?.enableLoadMore(context, loadmoreEnabled)
    }

    /**
     * Lazy, so the lookup runs on first use in init, after inflate has added the views; an eager
     * initializer here would run before inflate and find nothing.
     */
    private val tvLoadMore by lazy {
        findViewById<TextView>(R.id.tvEnableLoadMore)
    }
    var loadmoreEnabled = false

    init {
        inflate(context, R.layout.w1, this)
        findViewById<View>(R.id.tvAddHead).setOnClickListener {
            addHeadView()
        }
        findViewById<View>(R.id.tvAddFoot).setOnClickListener {
            addFootView()
        }

        tvLoadMore.setOnClickListener {
            toggleLoadMore()
        }
    }
}
