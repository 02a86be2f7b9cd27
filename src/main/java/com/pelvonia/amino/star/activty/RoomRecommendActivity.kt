/*
 * Shows a recommendation screen: a ViewPager holding one RecommendFragment, plus search, back and
 * a create-room button that asks HomeViewModel to create or open the user's own room. The view
 * model answers through two LiveData streams observed in setupSubscribers. Each stream opens a
 * confirm dialog: one leads to BindPhoneDialog, the other goes straight to the real-name
 * certification web page. When binding succeeds, a BindPhoneSuccessEvent carrying the dialog's tag
 * arrives on the main thread and continues to certification, so the tag used to show the dialog
 * and the tag checked in the handler must stay equal. currentPosition tracks the selected page so
 * that header or tab taps scroll the visible fragment back to its top.
 */
package com.pelvonia.amino.star.activty

import android.content.Context
import android.content.Intent
import android.graphics.Color
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.quavatro.cyvozo.mechanism.network.H5Url
import com.pelvonia.amino.base.arch.BaseViewModelActivity
import com.pelvonia.amino.mainpage.MainPageAdapter
import com.pelvonia.amino.star.dialog.BindPhoneDialog
import com.pelvonia.amino.star.event.BindPhoneSuccessEvent
import com.pelvonia.amino.star.fragment.RecommendFragment
import com.pelvonia.amino.star.viewmodel.HomeViewModel
import com.pelvonia.amino.util.TrackerUtility
import com.pelvonia.amino.webkit.WebActivity
import com.pelvonia.amino.webkit.WebKitParam
import com.ixvivo.starstar.R
import com.quavatro.cyvozo.base.ui.dialog.DialogUtil
import com.quavatro.cyvozo.base.ui.dialog.InkeAlertDialog
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_room_recommend.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RoomRecommendActivity : BaseViewModelActivity<HomeViewModel>() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, RoomRecommendActivity::class.java))
        }
    }

    /**
     * Index last reported by onPageSelected; it starts at 0 to match the item set in
     * showUIAndSetCurItem, and backToContentTop switches on it.
     */
    private var currentPosition = 0
    private var liveListFragment:RecommendFragment?=null
    private var mPagerApter: MainPageAdapter? = null
    /**
     * Passed to BindPhoneDialog.show and compared with BindPhoneSuccessEvent.tag, so success
     * events carrying any other tag are ignored here.
     */
    private val mBindPhoneDialogTag = "CreateRoomBind"

    override fun getLayoutId(): Int {
        return R.layout.activity_room_recommend
    }

    override fun getViewModelClass(): Class<HomeViewModel> = HomeViewModel::class.java

    override fun initImmersionBar() {
        super.initImmersionBar()
        mImmersionBar.statusBarDarkFont(true, 0.2f).init()
    }

    override fun initViews() {
        super.initViews()
        toptabview_live.setText(resources.getString(R.string.home_recommend))
        toptabview_live.onClick(6)
        liveListFragment = RecommendFragment.newInstance()
        mPagerApter = MainPageAdapter(this.supportFragmentManager)
        vp_starhome.adapter = mPagerApter


        // The adapter gets exactly one page, the recommend fragment, so position 0 is the only
        // page that exists.
        mPagerApter?.setFragmentList(arrayListOf<Fragment>(liveListFragment!!))
        vp_starhome.offscreenPageLimit = 1
        vp_starhome.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // Kept so backToContentTop knows which fragment to scroll without asking the
                // pager.
                currentPosition = position
            }

        })

        // Runs after the adapter and listener are attached, so selecting item 0 goes through the
        // listener.
        showUIAndSetCurItem()
        // Paired with removeEventListener in onDestroy, so onBindPhoneSuccessEvent is only reached
        // while this activity is alive.
        registerEventListener()
        iv_search.setOnClickListener {
            TrackerUtility.leaveTrace(this,"HomeFragment","SquareSearchClick")
            MobclickAgent.onEvent(this,"SquareSearchClick")
            startActivity(Intent(this, SearchStarActivity::class.java))
        }
        ll_top.setOnClickListener {
            backToContentTop()
        }
        toptabview_live.setOnClickListener {
            scrollToContentTop(0)
        }

        iv_live_new.setOnClickListener {
            // The outcome comes back through binePhoneData or certificationData, observed in
            // setupSubscribers, which open the matching dialog.
            activityViewModel.createOrOpenSelfRoom()
        }

        iv_back.setOnClickListener {
            finish()
        }
    }

    /**
     * A tap on a page that is not current only switches to it; a tap on the current page scrolls
     * it to top. With currentItem 0 and selectPosition 0, the call goes to backToContentTop.
     */
    private fun scrollToContentTop(selectPosition: Int) {
        if (vp_starhome.currentItem != selectPosition) {
            vp_starhome.currentItem = selectPosition
            return
        }
        backToContentTop()
    }

    fun backToContentTop() {
        // Only position 0 has an action, forwarding to the recommend fragment; any other position
        // does nothing.
        when (currentPosition) {
            0 -> {
                liveListFragment?.let {
                    liveListFragment?.backToContentTop()
                }
            }
            else -> {
            }
        }
    }

    override fun setupSubscribers() {
        super.setupSubscribers()
        // Both streams carry Void?, so only the fact that a value was emitted matters, never the
        // value itself.
        activityViewModel.binePhoneData.observe(this, Observer { showBindPhoneDialog(it) })
        activityViewModel.certificationData.observe(this, Observer{showCertificationDialog(it)})
    }

    private fun showUIAndSetCurItem() {

        vp_starhome ?: return

        vp_starhome.currentItem = 0
    }

    override fun onDestroy() {
        super.onDestroy()
        removeEventListener()
    }

    /**
     * The right button opens BindPhoneDialog under mBindPhoneDialogTag, whose success event later
     * leads on to certification; the left button only closes the dialog.
     */
    private fun showBindPhoneDialog(value: Void?) {
        DialogUtil.showAlertDialogNoCloseButtonWithColor(this@RoomRecommendActivity, "提示", "绑定手机后才能开房间哦", "取消",
                "绑定", Color.WHITE, resources.getColor(R.color.inke_color_1),
                object : InkeAlertDialog.OnDialogBtnClickListener {
                    override fun onRightBtnClicked(dialog: InkeAlertDialog) {
                        val bindPhoneDialog = BindPhoneDialog.newInstance("", true)
        supportFragmentManager.let {
            bindPhoneDialog.show(it, mBindPhoneDialogTag)
        }
                        dialog.dismiss()
                    }

                    override fun onLeftBtnClicked(dialog: InkeAlertDialog) {
                        dialog.dismiss()
                    }
                })
    }

    /**
     * Unlike the bind dialog, the right button here opens the certification page directly, with no
     * event in between.
     */
    private fun showCertificationDialog(value: Void?) {
        DialogUtil.showAlertDialogNoCloseButtonWithColor(this@RoomRecommendActivity, "提示", "实名认证后才能开房间哦", "取消",
                "立即认证", Color.WHITE, resources.getColor(R.color.inke_color_1),
                object : InkeAlertDialog.OnDialogBtnClickListener {
                    override fun onRightBtnClicked(dialog: InkeAlertDialog) {
                           gotoCertificationWebView()
                        dialog.dismiss()
                    }

                    override fun onLeftBtnClicked(dialog: InkeAlertDialog) {
                        dialog.dismiss()
                    }
                })
    }

    /**
     * Delivered on the main thread, so the WebActivity launch in gotoCertificationWebView runs on
     * the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBindPhoneSuccessEvent(event: BindPhoneSuccessEvent) {
        if (event.tag == mBindPhoneDialogTag) {
            gotoCertificationWebView()
        }
    }

    private fun gotoCertificationWebView(){
        val certificationUrl = H5Url.REAL_NAME_CERTIFICATE.url
        val param = WebKitParam().also {
            it.isNeedAtom = true
            // The "?" is appended directly, so the base URL is expected to carry no query string
            // of its own.
            it.url = "$certificationUrl?closePage=1&"
        }
        WebActivity.openLink(this, param, false, false)
    }

}
