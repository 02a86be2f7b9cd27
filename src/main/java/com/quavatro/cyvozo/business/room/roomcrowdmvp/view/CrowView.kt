/*
 * Shows a scrollable list of a room's online users, fed in pages by RankPresenter through the
 * RankView callbacks setData for the first page and appendUsers for later ones. Building the view
 * inflates the layout, wires up the list and at once asks for the first page of 30 users, unless
 * localOnly is set, in which case the caller must hand the list to setData. The loading and
 * hasMore flags decide whether scrolling to the end fetches another page, using the current item
 * count as the offset. When a list ends early or is cut at its cap, an extra item with id -2 is
 * appended. For type "noble", users with vip_lv 0 also get a bar that opens the nobility screen.
 */
package com.quavatro.cyvozo.business.room.roomcrowdmvp.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util2.DensityUtils
import modules.base.common.kit.app.utils.ListUtils
import app.login.UserSessionManager
import app.room.rank.api.RankView
import app.room.rank.presenter.RankPresenter
import com.ixvivo.starstar.R
import torviNor.widget.SafeLinearLayoutManager
import com.quavatro.cyvozo.business.room.entity.live.LiveOnlineUserModel
import com.quavatro.cyvozo.business.room.ui.adapter.RoomOnlineUserAdapter
import com.quavatro.cyvozo.common.widget.InkeLoadingView
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseView
import com.quavatro.cyvozo.user.nobility.UserNobilityActivity
import com.quavatro.cyvozo.user.privilege.widget.UserHeadView

/**
 * 房间内在线用户列表
 */
class CrowView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, val mRoomId: String? = null,
                                         private val localOnly: Boolean = false, val type: String = "common") : CyvoZoBaseView(context, attrs, defStyleAttr), RankView, View.OnClickListener {

    /**
     * Page size sent with every request; a reply shorter than this means no more pages.
     */
    private val pageSize = 30
    private var presenter: RankPresenter? = null
    private val adapter: RoomOnlineUserAdapter by lazy {
        RoomOnlineUserAdapter(context)
    }
    /**
     * Cap on users shown in paged mode; once the adapter holds this many, no further pages are
     * kept.
     */
    val LIVE_MAX: Int = 100
    private var loading = false
    private var hasMore = false

    /**
     * Size of a full local list; a local list of exactly this size gets the -2 item appended in
     * setData.
     */
    private val limit = 50
    /**
     * 直播间地址
     */
    var liveLocation: String? = null

    /**
     * 城市白名单
     */
    var mCityWhiteNames: Set<String> = HashSet()
    /**
     * Handles each later page. Example: with 90 items shown and 30 arriving, 90+30 ≥ 100 and
     * 100−90 = 10 fits within 30, so only the first 10 are kept, the -2 item is added and paging
     * stops.
     */
    override fun appendUsers(users: ArrayList<LiveOnlineUserModel>) {
        loading = false
        if (ListUtils.isEmpty(users)) {
            hasMore = false
            return
        }
        // Counted before adding, so it includes any earlier -2 item.
        val total = adapter.itemCount
        var mData: MutableList<LiveOnlineUserModel> = users
        if (users.size < pageSize) hasMore = false
        if (total >= LIVE_MAX) {
            hasMore = false
            return
        }
        if (total + users.size >= LIVE_MAX && LIVE_MAX - total >= 0 && LIVE_MAX - total <= users.size) {
            mData = truncateWithPlaceholder(users, LIVE_MAX - total)
            hasMore = false
        } else if (users.size < pageSize) {
            // A short final page is kept whole, but still gets the -2 item to mark the end.
            mData = truncateWithPlaceholder(users, users.size)
            hasMore = false
        }
        adapter.dataList.addAll(mData)
        adapter.notifyDataSetChanged()
    }

    init {
        // The layout must be inflated before initViews looks up its child views.
        setContentView(R.layout.vv)
        initViews()
    }

    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Convenience constructor for creating the view in code with no XML attributes.
     */
    constructor(context: Context, mRoomId: String, localOnly: Boolean, type: String) : this(context, null, 0, mRoomId, localOnly, type)


    fun initViews() {
        presenter = RankPresenter(this)
        findViewCached<LinearLayout>(R.id.emptyView)?.setOnClickListener(this)
        findViewCached<RecyclerView>(R.id.crowdList)?.setHasFixedSize(true)
        val layoutManager = SafeLinearLayoutManager(context)
        findViewCached<RecyclerView>(R.id.crowdList)?.layoutManager = layoutManager
        // Loads the next page only when scrolling stops with the last item visible, more pages are
        // expected, and no request is in flight.
        findViewCached<RecyclerView>(R.id.crowdList)?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val isLastItem = if (newState == RecyclerView.SCROLL_STATE_IDLE && recyclerView.adapter != null) {
                    val lastVisibleItem = (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                    lastVisibleItem == recyclerView.adapter!!.itemCount - 1
                } else {
                    false
                }
                if (isLastItem && hasMore && !loading) {
                    // An empty list has nothing to page after, so the first page must come back
                    // first.
                    if (ListUtils.isEmpty(adapter.dataList)) return
                    loading = true
                    getMorePage()
                }
            }


        })
        findViewCached<RecyclerView>(R.id.crowdList)?.adapter = adapter
        getFirstPage()
        val userModel = UserSessionManager.getInstance().currentUserModel
        // The bar is only for noble lists viewed by a user whose vip_lv is 0.
        if (userModel != null && userModel.vip_lv == 0 && type == "noble") {
            findViewCached<TextView>(R.id.txtBarName)!!.text = userModel.nick
            findViewCached<UserHeadView>(R.id.userHeadView)!!.setData(
                    userModel.portrait,
                    userModel.head_frame_url,
                    userModel.head_frame_dy_url,
                    userModel.headFramePluginUrl
            )
            // The 50dp bottom margin keeps space under the list while the bar is visible.
            findViewCached<ConstraintLayout>(R.id.layoutNobilityBar)!!.visibility = View.VISIBLE
            (findViewCached<RecyclerView>(R.id.crowdList)!!.layoutParams as FrameLayout.LayoutParams).bottomMargin =
                    DensityUtils.dip2px(context, 50f)
            findViewCached<TextView>(R.id.btnBarOperator)!!.setOnClickListener(object : OnClickListener {
                override fun onClick(v: View?) {
                    UserNobilityActivity.start(context)
                }

            })
        }
    }

    /**
     * Returns the first requestSize entries followed by an item with id -2; requestSize must be
     * between 0 and data.size.
     */
    fun truncateWithPlaceholder(data: MutableList<LiveOnlineUserModel>, requestSize: Int): MutableList<LiveOnlineUserModel> {
        val tmp = data.subList(0, requestSize)
        val tail = LiveOnlineUserModel()
        tail.id = -2

        tmp.add(tail)
        return tmp
    }

    /**
     * Also serves as the retry when the empty view is clicked. In local mode it makes no request,
     * so the loading view stays up until setData is called.
     */
    fun getFirstPage() {
        loading = true
        findViewCached<InkeLoadingView>(R.id.loadingView)?.show()
        findViewCached<LinearLayout>(R.id.emptyView)?.visibility = View.GONE
        if (localOnly == false)
            // The last argument is 1 for noble lists and 0 otherwise.
            presenter?.loadPage(mRoomId, 0, pageSize, if (type == "noble") 1 else 0)
        else
            hasMore = false
    }

    fun getMorePage() {
        loading = true
        // The offset is the number of items already held, so each page starts where the list ends.
        presenter?.loadPage(mRoomId, adapter.dataList?.size ?: 0, pageSize, if (type == "noble") 1 else 0)
    }

    /**
     * Looks a view up by id once and caches it. A null result is not reused, so the next call
     * tries findViewById again. The cast is unchecked, so the caller's type must match the view.
     */
    private fun <T> findViewCached(id: Int): T? {
        if (null == viewCache) {
            viewCache = HashMap()
        }
        var view = viewCache?.get(id)
        if (null == view) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        @Suppress("UNCHECKED_CAST")
        return view as T?
    }

    override fun onClick(v: View) {
        if (v.id == R.id.emptyView) {
            getFirstPage()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Releases the presenter when the view leaves the window, so that replies arriving later
        // are not handled.
        presenter?.release()
    }


    /**
     * Replaces the whole list. An empty or null list clears the adapter and shows the empty view,
     * which can be clicked to retry. Only remote lists of 30 or more turn paging on.
     */
    override fun setData(list: ArrayList<LiveOnlineUserModel>?) {
        findViewCached<InkeLoadingView>(R.id.loadingView)?.hide()
        loading = false
        hasMore = false
        if (list == null || ListUtils.isEmpty(list)) {
            adapter.dataList.clear()
            adapter.notifyDataSetChanged()
            findViewCached<LinearLayout>(R.id.emptyView)?.visibility = View.VISIBLE
            return
        }
        findViewCached<LinearLayout>(R.id.emptyView)?.visibility = View.GONE
        if (localOnly == false) {
            hasMore = if (list.size >= pageSize) true else false
        }
        if (localOnly && list.size == limit) {
            var tail = LiveOnlineUserModel()
            tail.id = -2
            list.add(tail)
        }
        adapter.dataList = list
        adapter.notifyDataSetChanged()
    }

    fun setItemClick(onItemClick: (LiveOnlineUserModel) -> Unit) {
        adapter.onUserClick = onItemClick
    }
}
