/*
 * Drives the account tab: it shows the signed-in user's avatar, nickname, ID, badges and follow
 * and fan counts, and routes taps on its entries to other screens, web pages or the room-creation
 * flow. Data is rendered first from the session and SelfCenterCache, then refreshed through
 * MyTabViewModel, whose LiveData results are bound here and written back into those caches.
 * requestAllData runs again on resume and whenever the tab becomes visible again, and
 * MessageDispatcher handlers refetch or reset the header when messages of their registered types
 * arrive. Room creation goes through a lazily built CreateRoomController that reports back through
 * the preLiveCallback object.
 */
package com.quavatro.cyvozo.business.user.account.ui

import android.content.Context
import android.text.TextUtils
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.facebook.imagepipeline.request.ImageRequest
import com.huawei.android.hms.agent.common.ThreadUtil
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.business.audio.club.SwitchConfigManager
import com.quavatro.cyvozo.business.main.order.ui.MyOrderCenterActivity
import com.quavatro.cyvozo.business.user.account.model.UnionSwitchModel
import com.quavatro.cyvozo.business.user.account.ui.viewmodel.MyTabViewModel
import com.quavatro.cyvozo.business.user.entity.UserNumrelationsModel
import com.quavatro.cyvozo.business.user.entity.UserResultModel
import com.quavatro.cyvozo.common.plugin.model.FromEntity
import com.quavatro.cyvozo.common.plugin.model.FromEntityConfig
import com.quavatro.cyvozo.common.plugin.model.LiveModel
import com.quavatro.cyvozo.common.plugin.model.UserModel
import com.quavatro.cyvozo.common.widget.base.arch.BaseViewModelFragment
import com.quavatro.cyvozo.common.widget.dialog.InkeLoadingDialog
import com.quavatro.cyvozo.common.widget.webkit.InKeWebActivity
import com.quavatro.cyvozo.mechanism.network.H5Url
import com.pelvonia.amino.network.Network
import com.quavatro.cyvozo.mechanism.route.DMGT
import com.quavatro.cyvozo.mechanism.servicecenter.webservice.WebKitParam
import com.quavatro.cyvozo.mechanism.track.codegen.TrackPayFirstRecharge
import com.quavatro.cyvozo.test.TestActivity
import com.quavatro.cyvozo.tracker.Trackers
import com.quavatro.cyvozo.user.nobility.UserNobilityActivity
import com.quavatro.cyvozo.user.recall.FriendRecallActivity
import ui.display.ScreenUtils
import com.pelvonia.amino.base.ui.toast.ToastUtils
import app.base.AppContext
import com.quavatro.cyvozo.base.utils.android.ClickUtils
import app.signin.SignInTracker
import app.platform.common.business.campaign.order.trackUcOrderCenterClick
import app.activity.campaign.SignInTaskCenter
import app.user.PhoneBindHelper
import app.user.SelfCenterCache
import app.track.TrackHelper
import app.user.home.view.AvatarPathEvent
import app.font.FontCache
import app.fresco.util.PicLoadUtils
import app.room.model.MessageDispatcher
import app.room.model.MessageListener
import app.ui.common.service.ServiceLocator
import app.ui.common.service.sharesender.ShareSender
import app.login.UserSessionManager
import app.room.create.CreateRoomController
import app.room.create.CreateRoomView
import app.room.create.RoomModelCache
import app.ui.dialog.DialogHelper
import app.floating2.FloatingWindowManager
import app.util2.DensityUtils
import app.util2.ProfileViewHelper
import kotlinx.android.synthetic.main.gt.*
import java.math.BigDecimal
import java.util.Observable
import java.util.Observer

class MyTabFragment:BaseViewModelFragment<MyTabViewModel>(), View.OnClickListener{

    /**
     * Passed as the origin to the edit, home and web pages opened from this tab.
     */
    private val fromSource = ""

    private val TAG = "MyTabTag"

    /**
     * Gate for entering a created room: showLoading clears it and hideLoading sets it, so
     * onRoomCreated navigates only if hideLoading ran after the latest showLoading; it starts
     * false, so nothing is entered before the first hideLoading.
     */
    private var preLiveEnabled: Boolean = false

    /**
     * 首次可见
     */
    private var firstVisible = true

    /**
     * 用户信息模型
     */
    private var userModel: UserModel? = null

    override fun getLayoutId(): Int {
        return R.layout.gt
    }

    override fun getViewModelClass(): Class<MyTabViewModel> {
        return MyTabViewModel::class.java
    }

    override fun initData() {
        // Caps the badge row at screen width minus 152dp; for example, a 1080px screen at density
        // 3 gives 1080 - 456 = 624px.
        userFlowLayout?.layoutParams?.width = ScreenUtils.getScreenWidth(context)-DensityUtils.dpToPxInt(152)
        userFlowLayout?.setHorizontalSpacing(DensityUtils.dpToPx(5f))
        userFlowLayout?.setVerticalSpacing(DensityUtils.dpToPx(5f))

        // Requires an attached context; the typeface is loaded from assets through FontCache and
        // applied to both counters.
        val typeface = FontCache.getInstance().loadTypeface(context!!.getAssets(), "Komet_Pro_Heavy_Italic.otf")
        txtFansNum?.setTypeface(typeface)
        txtFollowNum?.setTypeface(typeface)

        // Counters start at zero, so no stale numbers show before cached or fetched counts arrive.
        txtFansNum?.text ="0"
        txtFollowNum?.text ="0"
        userHeadView?.let {view->
            val layoutParams = view.layoutParams as? ConstraintLayout.LayoutParams
            // Places the avatar below the status bar: status bar height plus 15dp of top margin,
            // reassigned so the view picks up the change.
            layoutParams?.topMargin = ScreenUtils.getStatusBarHeight(context)+DensityUtils.dpToPxInt(15)
            view.layoutParams = layoutParams
        }
        //点击事件
        btnCopyId?.setOnClickListener(this)
        userIdView?.setOnClickListener(this)
        btnEditUser?.setOnClickListener(this)
        topBackgroundView?.setOnClickListener(this)
        userFollowView?.setOnClickListener(this)
        userFansView?.setOnClickListener(this)
        userMyRoomView?.setOnClickListener(this)
        userFavoriteView?.setOnClickListener(this)
        userAccountView?.setOnClickListener(this)
        userGainView?.setOnClickListener(this)
        userPrivilegeView?.setOnClickListener(this)
        userLevelView?.setOnClickListener(this)
        btn_my_task_center?.setOnClickListener(this)
        btn_my_nobility?.setOnClickListener(this)
        btn_my_union?.setOnClickListener(this)
        btn_my_recall?.setOnClickListener(this)
        btn_help_feed?.setOnClickListener(this)
        btn_setting?.setOnClickListener(this)

        btn_order_center?.setOnClickListener(this)

        // Registered here and removed in onDestroyView, so the handlers and observers live only as
        // long as the view.
        registerEventBus()
        loadSelfData()

        //好友召回的总开关控制显示与隐藏
        btn_my_recall?.visibility = if (SwitchConfigManager.recallSwitch == 1) View.VISIBLE else View.GONE
    }

    override fun onClick(v: View?) {
        // Drops null views and taps that ClickUtils flags as too fast, so a double tap cannot open
        // a screen twice.
        if (v == null || ClickUtils.isFastDoubleClick(v)) {
            return
        }

        // Every entry below is handled only when a context exists and checkLogin returns true for
        // it.
        if (context != null && UserSessionManager.getInstance().checkLogin(context)) {
            when (v.id) {
                //复制ID
                R.id.btnCopyId,
                R.id.userIdView -> {
                    copyUserId()
                }
                //编辑用户
                R.id.btnEditUser -> {
                    DMGT.openUserInfoEdit(context, "", fromSource)
                }
                //帮助与反馈
                R.id.btn_help_feed -> {
                    val webKitParam = WebKitParam(AppContext.getString(R.string.a45), H5Url.URL_HELP.value())
                    webKitParam.setFrom(fromSource)
                    InKeWebActivity.openLink(context, webKitParam)
                    TrackHelper.sendMyFeedbackClick()
                }
                //贵族
                R.id.btn_my_nobility -> {
                    context?.let {
                        UserNobilityActivity.start(it)
                        TrackHelper.sendUcNobleClick()
                    }
                }
                //好友召回
                R.id.btn_my_recall -> {
                    context?.let {
                        FriendRecallActivity.start(it)
                        TrackHelper.sendFriendRecallTabClick()
                    }
                }
                //已设置我的任务入口
                R.id.btn_my_task_center -> {

                    // The task center URL comes from SignInTaskCenter; taskCenterObserver controls
                    // whether this entry is visible at all.
                    val s1 = WebKitParam(SignInTaskCenter.getTaskCenterH5Url())
                    s1.setFrom(fromSource)
                    InKeWebActivity.openLink(context, s1)

                    SignInTracker.trackUcMissionTabClick()

                }
                //公会入口
                R.id.btn_my_union -> {
                    // The union button itself is shown only when unionSwitchConfigData reports
                    // isHaveLive.
                    val s1 = WebKitParam(H5Url.USER_ENTER_UNION.getUrl())

                    s1.setFrom(fromSource)
                    InKeWebActivity.openLink(context, s1)

                    TrackHelper.sendMyLiveClick()
                }
                R.id.btn_order_center -> {
                    context?.let {
                        MyOrderCenterActivity.startActivity(it)
                    }
                    trackUcOrderCenterClick()
                }
                //测试页面
                R.id.btn_test -> {
                    context?.let {
                        TestActivity.start(it)
                    }
                }
                //跳转设置
                R.id.btn_setting -> {
                    DMGT.openUserSettings(context)
                    TrackHelper.sendMySettingClick()
                }

                //跳转个人主页
                R.id.topBackgroundView -> {
                    // The home page needs the bound user's id, so the tap is ignored until
                    // bindUserModel has run.
                    userModel?.let {
                        DMGT.openUserHomeFrom(context, it.id, fromSource)
                    }
                }
                //账户
                R.id.userAccountView -> {
                    TrackHelper.sendMyWalletClick()
                    context?.let {
                        val uid = UserSessionManager.getInstance().uid
                        // The wallet flow depends on a bound phone: bound users trigger
                        // ShareSender.sendFile with "click_charge" and a first-recharge track
                        // event of type "0"; others get the bind-phone dialog instead.
                        if (PhoneBindHelper.isPhoneBound(uid)) {
                            ServiceLocator.get(ShareSender::class.java).sendFile(it, "", "click_charge")

                            val trackPayFirstRecharge = TrackPayFirstRecharge()
                            trackPayFirstRecharge.enter = ""
                            trackPayFirstRecharge.stage = ""
                            trackPayFirstRecharge.type = "0"

                            Trackers.getInstance().sendTrackData(trackPayFirstRecharge)
                        } else {
                            val tips = resources.getString(R.string.or)
                            PhoneBindHelper.showBindPhoneDialog(it, tips)
                        }
                    }
                }
                //粉丝
                R.id.userFansView -> {
                    DMGT.openUserRelationship(context, "", "fans_type")
                }
                //收藏
                R.id.userFavoriteView -> {
                    DMGT.openMyFavorite(context)
                    TrackHelper.sendMytabCollectionClick()
                }
                //关注
                R.id.userFollowView -> {
                    DMGT.openUserRelationship(context, "", "follow_type")
                }
                //收益
                R.id.userGainView -> {
                    // Income is blocked while the floating window manager is enabled; the toast
                    // asks the user to leave the room first, and the return skips both navigation
                    // and tracking.
                    if (FloatingWindowManager.getInstance().isEnabled) {
                        ToastUtils.show("退出房间才可以查看收益哦")
                        return
                    }

                    DMGT.openMyGain(context)
                    TrackHelper.sendMyIncomeClick()
                }
                //等级
                R.id.userLevelView -> {
                    val webKitParam = WebKitParam(H5Url.USER_LEVEL.getUrl())
                    webKitParam.setFrom(fromSource)
                    InKeWebActivity.openLink(context, webKitParam)
                    TrackHelper.sendMyLevelClick()
                }
                //开直播
                R.id.userMyRoomView -> {
                    // Starts the create-room check on the lazily built controller; all results
                    // come back through preLiveCallback.
                    preLivePresenter.checkAndCreate()
                }
                //魅力特权
                R.id.userPrivilegeView -> {
                    // The privilege page receives the bound user's select_verify_list, so nothing
                    // happens until a user is bound.
                    userModel?.let {
                        //特权
                        TrackHelper.sendMyPrivilegeClick()
                        DMGT.openUserPrivilege(context, it.select_verify_list)
                    }
                }
            }
        }
    }

    /**
     * 复制用户ID
     */
    fun copyUserId() {
        userModel?.let {
            // Prefers good_id when it is non-empty and otherwise falls back to the numeric id; for
            // example, an empty good_id with id 42 copies "42".
            val value = if(it.good_id.isNullOrEmpty()) it.id.toString() else it.good_id.toString()
            //复制到剪贴板
            ProfileViewHelper.copyTextWithToast(context, value, true)
        }
    }

    /**
     * 加载自己的数据
     */
    fun loadSelfData() {
        //无网络
        if (Network.getNetworkMode() === Network.NetworkMode.NO_AVAILABLE_NETWORK) {
            // A missing network only shows a toast; the cached render and the requests below still
            // proceed.
            ToastUtils.show(AppContext.getString(R.string.sx))
        }

        //已经登录
        if (UserSessionManager.getInstance().isLoggedIn) {
            //缓存加载渲染
            bindUserModel(UserSessionManager.getInstance().currentUserModel)

            // Cached counts render immediately, and the relationship observer later overwrites
            // them. When logged out, nothing is bound or requested.
            val cacheSelectUser = SelfCenterCache.getInstance().model
            cacheSelectUser?.let {
                bindFollowFans(it.follow_num, it.fans_num)
            }
            //网络请求刷新
            requestAllData()
        }
    }

    /**
     * 请求所有数据
     */
    fun requestAllData() {
        // Skips the whole refresh while a user info request is pending, so repeated triggers do
        // not stack requests; only isLoadingUserInfo is checked, not relationship or union
        // loading.
        if (viewModel?.isLoadingUserInfo == true) {
            return
        }
        requestUserInfo()
        requestUserRelationship()
        // The result arrives through unionSwitchConfigData and toggles the union button.
        viewModel?.requestUnionSwitchConfig()
    }

    /**
     * 请求用户信息
     */
    fun requestUserInfo() {
        // Always uses the current session uid, so after a login it fetches the new account.
        viewModel?.requestUserInfo(UserSessionManager.getInstance().uid)
    }

    /**
     * 请求用户关系
     */
    fun requestUserRelationship() {
        viewModel?.requestUserRelationship(UserSessionManager.getInstance().uid)
    }

    /**
     * 绑定用户信息模型
     */
    fun bindUserModel(user: UserModel?) {
        // A null user is ignored and the previous display is kept; a non-null one becomes
        // userModel before the views are filled.
        user?.also{ userModel = it
            userHeadView?.setData(it.portrait, it.head_frame_url, it.head_frame_dy_url, it.headFramePluginUrl)
            // An empty nickname leaves whatever text the view already had.
            if(!it.nick.isNullOrEmpty()){
                userNickView?.text = it.nick
            }
            // The copy button is made visible again because logoutHandler hides it.
            btnCopyId?.visibility = View.VISIBLE
            val value = if(it.good_id.isNullOrEmpty()) it.id.toString() else it.good_id.toString()
            userIdView?.text = AppContext.getFormattedString(R.string.ad9, value)
            ProfileViewHelper.refreshBadges(it.select_verify_list, userFlowLayout, it.level, it.charmLevel, it.gender, null)
        }
    }

    /**
     * 绑定关注粉丝数
     */
    fun bindFollowFans(follow: Int, fans: Int) {
        // The follow count is always shown in full, whatever its size.
        txtFollowNum?.text = follow.toString()
        txtFansNum?.let{
            // Only fan counts strictly above 100000 are abbreviated: 123456 / 10000.0 = 12.3456,
            // rounded half up to one decimal gives 12.3, formatted with R.string.nr; exactly
            // 100000 prints as "100000".
            it.text = if(fans > 100000){
                val fansResult = BigDecimal(fans/10000.0).setScale(1, BigDecimal.ROUND_HALF_UP)
                AppContext.getFormattedString(R.string.nr, fansResult.toDouble())
            }else{
                fans.toString()
            }
        }
    }

    override fun initViewModel() {
        super.initViewModel()

        //观察用户信息
        viewModel.userStaticInfoData.observe(this, androidx.lifecycle.Observer<UserResultModel> {
            // Results without a user are ignored; a user is bound and written into the session, so
            // later cached renders start from it.
            it?.let { model->
                model.user?.also {
                    bindUserModel(it)
                    //更新缓存用户信息
                    UserSessionManager.getInstance().updateUser(it)
                }
            }
        })

        //观察关系
        viewModel.userRelationshipData.observe(this, androidx.lifecycle.Observer<UserNumrelationsModel> {
            // Counts are bound and then copied into the existing SelfCenterCache model, so the
            // next loadSelfData starts from them; no model is created when the cache is empty.
            it?.let { model ->
                //绑定关注粉丝数
                bindFollowFans(model.num_followings, model.num_followers)
                //更新自己的信息
                SelfCenterCache.getInstance().model?.also {
                    it.follow_num = model.num_followings
                    it.fans_num = model.num_followers
                }
            }
        })

        //观察公会入口开关
        viewModel.unionSwitchConfigData.observe(this, androidx.lifecycle.Observer<UnionSwitchModel> {
            // Anything but a model whose isHaveLive is true, including null, hides the union
            // entry.
            val showUnion = it?.isHaveLive() == true
            //公会入口
            btn_my_union?.visibility = if (showUnion) View.VISIBLE else View.GONE
        })

    }

    /**
     * lazy defers construction to the first room-entry tap; an eager initializer would run before
     * preLiveCallback, declared below, is assigned and would pass null.
     */
    private val preLivePresenter: CreateRoomController by lazy {
        CreateRoomController(preLiveCallback, FromEntityConfig.getMine())
    }

    /**
     * Receives callbacks from CreateRoomController: it manages the loading dialog and
     * preLiveEnabled, reports failures, and enters the created room.
     */
    private val preLiveCallback = object : CreateRoomView {

        override fun getContext(): Context {
            return mActivity
        }

        override fun showLoading() {
            preLiveEnabled = false
            // The loading dialog is created once and reused on later calls.
            if (mLoadingDialog == null) {
                mLoadingDialog = InkeLoadingDialog.create(mActivity, true)
            }
            showLoadingDialog()
        }

        override fun hideLoading() {
            preLiveEnabled = true
            hideLoadingDialog()
        }

        override fun onCreateFail(errorCode: Int, msg: String?) {
            // Empty text or error code -1 shows a generic message from resources; otherwise msg is
            // shown as given.
            ToastUtils.show(if (TextUtils.isEmpty(msg) || errorCode == -1) AppContext.getString(R.string.pp) else msg)
        }

        override fun onRoomCreated(viewers: LiveModel?, fromEntity: FromEntity?) {
            // The model is cached even when navigation is skipped.
            RoomModelCache.getInstance().cacheModel(viewers)

            if (preLiveEnabled) {
                viewers?.let {
                    DMGT.gotoRoom2(context, it, FromEntityConfig.my)

                    // Only a first creation also reports success to analytics, through
                    // PreLiveShowRunnable handed to ThreadUtil.INST.
                    if (viewers.first_create) {
                        ThreadUtil.INST.execute(PreLiveShowRunnable(viewers))
                    }
                }
            }
        }

        override fun showToast(toast: String?) {
            // Empty or null text shows nothing; other text appears in a one-button dialog whose
            // button only dismisses it.
            if (TextUtils.isEmpty(toast)) {
                return
            }
            DialogHelper.createOneButtonDialog(context,
                    AppContext.getString(R.string.a_p),
                    toast,
                    AppContext.getString(R.string.pd),
                    DismissButtonListener.DISMISS_LISTENER)
        }
    }

    private val taskCenterObserver = object : Observer {
        override fun update(observable: Observable?, isTaskDone: Any?) {
            // Only a Boolean true argument shows the task entry; false, null or any other value
            // hides it.
            btn_my_task_center?.visibility = if (isTaskDone == true) View.VISIBLE else View.GONE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removes everything registerEventBus added in initData, so no handler outlives the view.
        unregisterEventBus()
    }

    fun onEventMainThread(event: AvatarPathEvent) {
        // Replaces only the portrait URL with the path carried by the event; the frames and the
        // other views stay as they are.
        userHeadView?.setPortraitUrl(event.path)
    }

    override fun onResume() {
        super.onResume()
        // Skips resumes before the first visibility event because initData already loaded the
        // data.
        if(!firstVisible){
            this.requestAllData()
        }
    }

    override fun onVisibleChanged2(isVisible: Boolean) {
        super.onVisibleChanged2(isVisible)
        // The first visibility event only clears the flag; later ones refresh when the tab turns
        // visible, and requestAllData drops the call while user info is still loading.
        if(firstVisible){
            //首次可见就不处理了（因为已经主动请求过数据了）
            firstVisible = false
        }else{
            //不可见到可见的数据请求
            if(isVisible){
                this.requestAllData()
            }
        }
    }

    override fun registerEventBus() {
        super.registerEventBus()
        // Handlers are keyed by message type codes; unregisterEventBus must remove exactly the
        // same code and handler pairs.
        SignInTaskCenter.registerObserver(taskCenterObserver)

        MessageDispatcher.getInstance().register(50103, userInfoHandler)
        MessageDispatcher.getInstance().register(50102, relationshipHandler)
        MessageDispatcher.getInstance().register(1001, loginStateHandler)
        MessageDispatcher.getInstance().register(1002, logoutHandler)
    }

    override fun unregisterEventBus() {
        super.unregisterEventBus()
        SignInTaskCenter.unregisterObserver(taskCenterObserver)

        MessageDispatcher.getInstance().unregister(50103, userInfoHandler)
        MessageDispatcher.getInstance().unregister(50102, relationshipHandler)
        MessageDispatcher.getInstance().unregister(1001, loginStateHandler)
        MessageDispatcher.getInstance().unregister(1002, logoutHandler)
    }


    /**
     * Any message of its registered type refetches user info, with no action or login check.
     */
    private val userInfoHandler = object : MessageListener{
        override fun handleMessage(msgType: Int, action: Int, param: Int, obj: Any?) {
            //用户信息
            requestUserInfo()
        }

    }
    /**
     * Refetches the counts only for action 0 while a session is logged in.
     */
    private val relationshipHandler = object : MessageListener{
        override fun handleMessage(msgType: Int, action: Int, param: Int, obj: Any?) {
            //关系
            if(action == 0){
                if(UserSessionManager.getInstance().isLoggedIn){
                    requestUserRelationship()
                }
            }
        }
    }

    /**
     * Action 0 with a logged-in session refetches user info only; relationship counts are not
     * requested here.
     */
    private val loginStateHandler = object : MessageListener{
        override fun handleMessage(msgType: Int, action: Int, param: Int, obj: Any?) {
            if (action == 0) {
                val isLoggedIn = UserSessionManager.getInstance().isLoggedIn
                if (isLoggedIn) {
                    requestUserInfo()
                }
            }
        }
    }

    /**
     * Action 0 with no session resets the header to logged-out defaults: placeholder avatar,
     * default nickname, empty ID, zero counts, and hidden copy button and badges.
     */
    private val logoutHandler = object : MessageListener{
        override fun handleMessage(msgType: Int, action: Int, param: Int, obj: Any?) {
            if (action == 0) {
                if(!UserSessionManager.getInstance().isLoggedIn){
                    userModel = null

                    userHeadView?.setData(null, null, null, null)//头像清空
                    // Loads the placeholder drawable into the portrait at the view's size, using
                    // Fresco's small image cache.
                    userHeadView?.let { PicLoadUtils.loadPicSizedChoice(null, it.portraitView, R.drawable.a18, it.size, it.size, ImageRequest.CacheChoice.SMALL) }
                    userNickView?.text = AppContext.getString(R.string.acq)//昵称清空
                    userIdView?.text = ""//id号清空
                    txtFollowNum?.text = "0"//关注清空
                    txtFansNum?.text = "0"//粉丝清空

                    btnCopyId?.visibility = View.GONE
                    userFlowLayout.visibility = View.GONE

                }
            }
        }
    }
}
