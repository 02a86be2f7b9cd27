/*
 * Shows a pull-to-refresh list of room orders and lets the user join an order's room. onCreate
 * calls initView first, which reads the list type from the intent and sets up the refresh handler,
 * item spacing, optional scroll tracking and the adapter. observeViewModel then subscribes to
 * OrderCenterViewModel and starts the first load. List pages, the loading flag and enter-room
 * results all come back through LiveData observers, which update the adapter, the empty state and
 * navigation. The initial load, pull-to-refresh and the reload after an enter-room result of 3 all
 * call the same loadOrderList.
 */
package com.quavatro.cyvozo.business.main.order.ui

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvivo.starstar.R
import torviNor.widget.SafeLinearLayoutManager
import com.quavatro.cyvozo.business.main.order.adapter.RoomOrderListAdapter
import com.quavatro.cyvozo.business.main.order.model.OrderDetailModel
import com.quavatro.cyvozo.business.main.order.viewmodel.OrderCenterViewModel
import com.quavatro.cyvozo.common.plugin.model.FromEntityConfig
import com.quavatro.cyvozo.common.widget.base.SwipeBackActivity
import com.quavatro.cyvozo.mechanism.route.DMGT
import com.quavatro.cyvozo.user.skill.activity.SkillIdentifyActivity
import com.galleza.common.ui.app.annotation.Immerse
import com.pelvonia.amino.base.ui.toast.ToastUtils
import app.base.AppContext
import app.track.order.trackMsgOrderCenterJoinClick
import app.track.order.trackMsgOrderCenterShow
import app.util2.DensityUtils
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import kotlinx.android.synthetic.main.activity_order_list.*

/**
 * @Description 订单列表页
 */
@Immerse(translucentStatus = true, darkStatusBar = true, fitSystemWindows = true)
class OrderListActivity : SwipeBackActivity() {
    companion object {
        /**
         * Starts the screen with the given list type; 3 is also the fallback when the extra is
         * missing, and it selects the records title.
         */
        @JvmStatic
        fun start(context: Context, type: Int) {
            context.startActivity(Intent(context, OrderListActivity::class.java).apply {
                putExtra("ORDER_LIST_TYPE", type)
            })
        }
    }

    // Scoped to this activity by ViewModelProvider, so it survives configuration changes; it is
    // first touched in observeViewModel, because initView only uses it inside callbacks.
    private val viewModel by lazy { ViewModelProvider(this).get(OrderCenterViewModel::class.java) }
    // Pixel size of 15dp, used as the left, right and bottom offset of every list item; items get
    // no top offset.
    private val padding = DensityUtils.dpToPxInt(15)

    private var listType: Int = 0
    private var adapter: RoomOrderListAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_list)
        // Must run before observeViewModel so the adapter exists when the first list result
        // arrives; otherwise the adapter?. calls would drop that data.
        initView()
        observeViewModel()
    }

    fun observeViewModel() {
        viewModel.loading.observe(this, Observer {
            progress_loading.visibility = if (it == true) View.VISIBLE else View.GONE
        })
        // Each emission is a pair: first is true for a full reload, which replaces the data and
        // reports the shown items, and false for a page that is appended; a null second is treated
        // as an empty list.
        viewModel.orderList.observe(this, Observer {
            viewPullToRefresh.finishRefresh()
            // Load more is enabled only when the page reports hasMore == 1; a null page disables
            // it.
            adapter?.enableLoadMore(this, it.second?.hasMore == 1)
            if (it.first) {
                adapter?.setData(it.second?.list ?: emptyList())
                trackMsgOrderCenterShow(adapter?.data.orEmpty())
            } else adapter?.addMoreData(it.second?.list ?: emptyList())
            // Worked out after the merge, so the empty views reflect the whole adapter list, not
            // just this page.
            ivEmpty.visibility = if (adapter?.data.isNullOrEmpty()) View.VISIBLE else View.GONE
            tvEmpty.visibility = if (adapter?.data.isNullOrEmpty()) View.VISIBLE else View.GONE
        })
        // first is a result code: 2 opens the room with the id in second (an empty string if
        // null), 1 sends the user to skill identification, and 3 shows a tip and reloads the list.
        // Any other code does nothing.
        viewModel.enterRoomResult.observe(this, Observer {
            if (it.first == 2)
                DMGT.gotoRoomById(this, it.second ?: "", FromEntityConfig.order_center)
            else if (it.first == 1) {
                ToastUtils.show(R.string.order_skill_identify_tip)
                SkillIdentifyActivity.start(this)
            } else if (it.first == 3) {
                ToastUtils.show(R.string.order_list_refresh_tip)
                viewModel.loadOrderList()
            }
        })
        // Runs after all observers are attached, so the first result and loading state are not
        // missed.
        viewModel.loadOrderList()
    }

    fun initView() {
        listType = intent.getIntExtra("ORDER_LIST_TYPE", 3)
        viewPullToRefresh.setPullRefreshEnable(true)
        viewPullToRefresh.setPtrHandler(object : PtrDefaultHandler() {
            override fun onRefreshBegin(ptrFrameLayout: PtrFrameLayout?) {
                viewModel.loadOrderList()
            }
        })
        toolbar.setNavigationOnClickListener { finish() }
        tvTitle.text = AppContext.getString(if (listType == 3) R.string.order_records_title else R.string.order_list_title)

        rvOrder.layoutManager = SafeLinearLayoutManager(this)
        rvOrder.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                outRect.set(padding, 0, padding, padding)
            }
        })
        // Scroll-based visibility tracking is added only for type 2; other types report shown
        // items only on full reloads.
        if (listType == 2)
            rvOrder.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        val fp = (rvOrder.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                        val lp = (rvOrder.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                        // findFirstVisibleItemPosition returns -1 when nothing is visible, and
                        // slice throws past the end. For example, fp=2 and lp=5 with 4 items is
                        // skipped rather than sliced.
                        if (fp >= 0 && lp < (adapter?.data?.size ?: 0))
                            trackMsgOrderCenterShow(adapter?.data?.slice(fp..lp) ?: emptyList())
                    }
                }
            })

        // the second constructor argument keeps its default value
        adapter = RoomOrderListAdapter(listType) { data: OrderDetailModel, discountPrice: Int ->
            if (progress_loading.visibility != View.VISIBLE) {
                // Runs only while the loading indicator is hidden, so a repeated tap during a
                // pending check starts no second checkEnterRoom; missing ids are sent as empty
                // strings.
                viewModel.checkEnterRoom(data.order_id ?: "", data.live_id ?: "")
                trackMsgOrderCenterJoinClick(data.live_id ?: "", (data.order_id ?: 0).toString())
            }
        }
        // Assigned after the adapter is built; the observers reach it through the nullable field.
        rvOrder.adapter = adapter
    }
}
