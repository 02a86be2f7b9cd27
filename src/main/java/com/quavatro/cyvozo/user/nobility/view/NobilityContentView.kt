/*
 * Shows one nobility level as a single-column list of privilege cards, with a header row above it
 * for the logged-in user. The header shows the user's avatar with this level's head frame, a
 * verify badge, a validity label, points and coins. Only the constructor that takes a
 * NobilityConfigItemModel runs initView, which fills the adapter and keeps references to the
 * header's text views. Later calls to bindNobilityInfo and setCoinValue write into those kept
 * views, so on an instance built through the other constructors they change nothing. Taps on the
 * coin and point views open an explanation web page, and the list's scroll states are passed on to
 * an optional ScrollStateListener.
 */
package com.quavatro.cyvozo.user.nobility.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvivo.starstar.R
import com.quavatro.cyvozo.common.widget.webkit.InKeWebActivity
import com.quavatro.cyvozo.business.audio.base.widget.SafetySimpleDraweeView
import com.quavatro.cyvozo.mechanism.network.H5Url
import com.quavatro.cyvozo.mechanism.servicecenter.webservice.WebKitParam
import com.quavatro.cyvozo.user.nobility.adapter.NobilityCardAdapter
import com.quavatro.cyvozo.user.nobility.model.NobilityConfigItemModel
import com.quavatro.cyvozo.user.nobility.model.UserNobilityInfoModel
import com.quavatro.cyvozo.user.privilege.widget.UserHeadView
import app.user.profile.avatar.AvatarFrameLoader
import com.pelvonia.amino.base.UserManager
import app.home.format.NumberFormatter

/**
 * Nobility
 */
class NobilityContentView : FrameLayout, View.OnClickListener {
    private var verifyTextView: TextView? = null
    private var verifyDateTextView: TextView? = null
    private var coinTextView: TextView? = null
    private var pointTextView: TextView? = null
    private var pointUnitTextView: TextView? = null
    private var coinUnitLayout: LinearLayout? = null
    private var headView: UserHeadView? = null
    /**
     * Holds the privilege cards, with the header view added in initView.
     */
    var mAdapter = NobilityCardAdapter()
    private var nobilityItem: NobilityConfigItemModel? = null
    var mHeaderView: View? = null
    fun releaseAdapter() {
        mAdapter.clearData()
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    /**
     * The item is stored before initView runs because the header code reads this.nobilityItem, not
     * the parameter; swapping these lines would give the header a null frame and badge.
     */
    constructor(context: Context, nobilityItem: NobilityConfigItemModel?) : super(context, null, -1) {
        this.nobilityItem = nobilityItem

        initView(nobilityItem)
    }

    fun initView(nobilityItem: NobilityConfigItemModel?) {
        inflate(context, R.layout.vj, this)
        val nobilityListView = findViewById<RecyclerView>(R.id.nobilityListView)!!
        // A span count of 1 makes the grid a plain vertical list.
        nobilityListView.layoutManager = GridLayoutManager(context, 1)
        // When the item or its privilegeArray is null, setData is skipped and the list shows only
        // the header.
        if (nobilityItem != null) {
            val privilegeArray = nobilityItem.privilegeArray
            if (privilegeArray != null) {
                mAdapter.setData(privilegeArray)
            }
        }
        nobilityListView.adapter = mAdapter

        // addHeadView
        val loginInfoHeaderView = inflate(context, R.layout.hl, null)
        mHeaderView = loginInfoHeaderView
        if (loginInfoHeaderView != null) {
            mAdapter.addHeaderView(loginInfoHeaderView)
            // Both lookups search the header, not this view. The verify icon uses a non-null cast,
            // so a header layout without iconVipVerify makes this throw.
            headView = loginInfoHeaderView.findViewById<View>(R.id.userHeadView) as UserHeadView?
            val iconVipVerify = loginInfoHeaderView.findViewById<View>(R.id.iconVipVerify) as SafetySimpleDraweeView
            val manager = UserManager.ins()
            val currentUserModel = manager.getUserModel()
            // The portrait comes from the current user, while the frame, its dynamic variant and
            // the plugin URL come from the nobility item; any of these may be null.
            headView?.setData(currentUserModel?.portrait, this.nobilityItem?.nobilityHeadFrame,
                    this.nobilityItem?.nobilityHeadFrameDy, this.nobilityItem?.headFramePluginUrl)
            AvatarFrameLoader.loadAvatarFrame(iconVipVerify, this.nobilityItem?.nobilityVerify, 22)
            verifyTextView = loginInfoHeaderView.findViewById<View>(R.id.txtVipVerify) as TextView?
            verifyDateTextView = loginInfoHeaderView.findViewById<View>(R.id.txtVipVerifyDate) as TextView?
            coinTextView = loginInfoHeaderView.findViewById<View>(R.id.txtVipCoin) as TextView?
            pointTextView = loginInfoHeaderView.findViewById<View>(R.id.txtVipPoint) as TextView?
            pointUnitTextView = loginInfoHeaderView.findViewById<View>(R.id.txtVipPointUnit) as TextView?
            coinUnitLayout = loginInfoHeaderView.findViewById<View>(R.id.llVipCoinUnit) as LinearLayout?
            coinTextView?.setOnClickListener(this)
            pointTextView?.setOnClickListener(this)
            pointUnitTextView?.setOnClickListener(this)
            coinUnitLayout?.setOnClickListener(this)
        }
        // footerViewListener is read when each scroll event arrives, so a listener set after
        // construction still receives the events.
        nobilityListView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    footerViewListener?.onScrollDragging()
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    footerViewListener?.onScrollIdle()
                }
            }
        })
    }

    /**
     * The labels are reset to the default first, so rebinding with different info never leaves the
     * previous state showing. If the user's nobilityLevel equals this item's level, the view shows
     * the validity label and the expire date. If instead nobilityLevelNear matches, it shows the
     * expired label with the other colour. Example: user level 2, near level 3, item level 3 gives
     * the expired label. A null info compares equal to a null item level, so that case takes the
     * first branch.
     */
    fun bindNobilityInfo(nobilityInfoModel: UserNobilityInfoModel?) {
        val userNobInfo: UserNobilityInfoModel? = nobilityInfoModel
        verifyTextView?.text = "暂未开通"
        verifyDateTextView?.visibility = View.GONE
        verifyTextView?.setTextColor(resources.getColor(R.color.ye))
        verifyDateTextView?.setTextColor(resources.getColor(R.color.ye))
        if (userNobInfo?.nobilityLevel == nobilityItem?.nobilityLevel) {
            verifyTextView?.text = "有效期"
            verifyDateTextView?.visibility = View.VISIBLE
            verifyDateTextView?.text = userNobInfo?.expireDate
        } else if (userNobInfo?.nobilityLevelNear == nobilityItem?.nobilityLevel) {
            // 到期 有效日期
            verifyTextView?.text = "已过期"
            verifyDateTextView?.visibility = View.VISIBLE
            verifyDateTextView?.text = userNobInfo?.expireDate
            verifyTextView?.setTextColor(resources.getColor(R.color.yf))
            verifyDateTextView?.setTextColor(resources.getColor(R.color.yf))
        }
        // A missing score is shown as a formatted 0.
        pointTextView?.setText(NumberFormatter.formatDouble((userNobInfo?.nobilityScore ?: 0).toDouble()))
    }


    fun setCoinValue(coinValue: Double) {
        coinTextView?.setText(NumberFormatter.formatDouble(coinValue))
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    /**
     * Any of the four coin and point views opens the VIP explanation URL. Clicks from other views
     * are ignored.
     */
    override fun onClick(view: View?) {
        if (view?.id == R.id.llVipCoinUnit ||
                view?.id == R.id.txtVipPointUnit ||
                view?.id == R.id.txtVipCoin ||
                view?.id == R.id.txtVipPoint
        ) {
            // h5 跳转
            val webKitParam = WebKitParam(H5Url.URL_VIP_EXPLAIN.url)
            InKeWebActivity.openLink(context, webKitParam)
        }

    }


    /**
     * The header avatar is released each time this view leaves the window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        headView?.recycle2()
    }

    /**
     * Lets the host react when the user starts dragging the list and when scrolling settles.
     */
    interface ScrollStateListener {
        fun onScrollDragging()
        fun onScrollIdle()
    }

    /**
     * Property initializers run before the secondary constructor body, so this null is set before
     * initView adds the scroll listener and never overwrites a listener set later.
     */
    private var footerViewListener: ScrollStateListener? = null

    fun setOnFooterViewListener(footerViewListener: ScrollStateListener?) {
        this.footerViewListener = footerViewListener
    }
}
