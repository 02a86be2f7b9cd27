/*
 * Shows a scrollable list of room VIP privilege cards. onCreate sets the layout, attaches the
 * toolbar and a RecyclerView to one adapter instance, then subscribes to the view model's
 * privilege list before asking it to fetch. Each non-null list the LiveData emits replaces the
 * adapter's rows wholesale.
 */
package com.quavatro.cyvozo.business.room.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.quavatro.cyvozo.R
import torviNor.widget.SafeLinearLayoutManager
import com.quavatro.cyvozo.business.room.ui.adapter.VisitantExplainAdapter
import com.quavatro.cyvozo.business.room.viewmodel.RoomVipViewModel
import com.quavatro.cyvozo.common.widget.base.OnePageSwipebackActivity
import com.galleza.common.ui.app.annotation.Immerse

@Immerse(
    fitSystemWindows = true,
    translucentStatus = true,
    darkStatusBar = true,
)
class VisitantExplainActivity : OnePageSwipebackActivity() {

    /**
     * Created on first access and scoped to this activity through ViewModelProviders, so the same
     * instance is returned for this screen across configuration changes.
     */
    val viewModel by lazy {
        ViewModelProviders.of(this).get(RoomVipViewModel::class.java)
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, VisitantExplainActivity::class.java)
            context.startActivity(intent)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout has to be set before initView, because initView finds the toolbar and
        // RecyclerView by id and those lookups would fail on an empty window.
        setContentView(com.ixvivo.starstar.R.layout.bc)
        initView()
        observeData()
    }

    /**
     * Built at construction, before onCreate runs, so initView attaches it and the observer fills
     * this same instance.
     */
    private val adapter = VisitantExplainAdapter()

    /**
     * Overridden with an empty body, so no swipe-back setup runs here.
     */
    override fun configSwipeBack() {
    }

    fun initView() {
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            finish()
        }
        findViewById<RecyclerView>(R.id.rvExplain).apply {
            layoutManager = SafeLinearLayoutManager(this@VisitantExplainActivity)
            adapter = this@VisitantExplainActivity.adapter
        }
    }

    fun observeData() {
        viewModel.privilegeListData.observe(this, Observer {
            // Null emissions are ignored and the current rows stay. toList copies the emitted
            // collection into a new list before the adapter gets it.
            if (it != null) adapter.setData(it.toList())
        })
        viewModel.fetchPrivilege()
    }


}
