/*
 * Exercises TestAapter by hand. A linear list starts with 20 numbered strings, and each load-more
 * callback appends 20 more. A TestHeadView added as a header has buttons that add headers and
 * footers and toggle load more. initView must run before loadInitialItems, because adapter is a
 * lateinit set only there and reading it earlier throws.
 */
package com.quavatro.cyvozo.test

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.loadmore.Refreshable
import com.ixvivo.starstar.R
import com.quavatro.cyvozo.common.widget.view.GlobalTitleBar

class TestAdapterActivity : FragmentActivity() {
    private lateinit var adapter: TestAapter;
    private lateinit var recyclerView: RecyclerView
    fun initView() {
        findViewById<GlobalTitleBar>(com.quavatro.cyvozo.R.id.titleBar)?.apply {
            setTitle("测试")
        }

        findViewById<GlobalTitleBar>(com.quavatro.cyvozo.R.id.titleBar)?.setOnClick {
            finish()
        }
        recyclerView = findViewById(R.id.testRecyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = TestAapter()
        recyclerView.adapter = adapter
        // Refreshable.refresh serves as the load-more trigger here; it only appends and never
        // reloads.
        adapter.setLoadMoreListener(object : Refreshable {
            override fun refresh() {
                appendMoreItems()
            }
        })

        TestHeadView(this).apply {
            // The header needs this adapter reference before its buttons are tapped, or their
            // actions do nothing.
            this.adapter = this@TestAdapterActivity.adapter
            this@TestAdapterActivity.adapter.addHeaderView(this)
        }

    }

    companion object {
        /**
         * Initial and per-load counts are both 20, and the prefix is shared so numbering reads as
         * one sequence.
         */
        private const val InitialItemsCount = 20
        private const val LoadMoreItemsCount = 20
        private const val InitialItemPrefix = "test---------"

        fun start(context: Context) {
            context.startActivity(Intent(context, TestAdapterActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.b8)
        initView()
        loadInitialItems()
    }

    private fun loadInitialItems() {
        // Builds "test---------0" through "test---------19" and hands them to setData.
        val initialItems = ArrayList<String>().apply {
            repeat(InitialItemsCount) { index ->
                add("$InitialItemPrefix$index")
            }
        }
        adapter.setData(initialItems)
    }

    private fun appendMoreItems() {
        val moreItems = ArrayList<String>()
        // Numbering continues from adapter.itemCount; the range excludes its end, so with itemCount 20
        // it adds indices 20 to 39, 20 items.
        var startIndex = adapter.itemCount
        val endIndex = adapter.itemCount + LoadMoreItemsCount
        if (startIndex <= endIndex) {
            (startIndex until endIndex).forEach { index ->
                moreItems.add("$InitialItemPrefix$index")
            }
        }
        adapter.addMoreData(moreItems)
    }
}
