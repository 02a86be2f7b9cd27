/*
 * Loads the discover screens' data from OrderRepository in coroutines on viewModelScope and
 * publishes the results through LiveData fields that observers read. The home load starts the
 * skill-tab, banner and recommend-page requests concurrently and publishes only when all three
 * succeed. The detail load combines one item with its recommended rooms into a single typed list.
 * Each launch installs its own exception handler that logs the failure. Only the home-page handler
 * also signals pull-to-refresh to stop.
 */
package com.quavatro.cyvozo.business.main.order.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.quavatro.cyvozo.business.main.home.model.entity.HomeBannerItemModel
import com.quavatro.cyvozo.business.main.order.DiscoverDetailClickOrderBtnParam
import com.quavatro.cyvozo.business.main.order.OrderRepository
import com.quavatro.cyvozo.business.main.order.model.DiscoverRecommendModel
import com.quavatro.cyvozo.business.main.order.model.HomeDiscoverListItem
import com.quavatro.cyvozo.business.main.order.model.SkillTabItem
import com.quavatro.cyvozo.business.main.order.model.SkillTabModel
import app.ui.swipeback.event.ActivityEventListener
import com.quavatro.cyvozo.common.widget.base.arch.BaseViewModel
import com.quavatro.cyvozo.common.widget.base.arch.SingleLiveEvent
import com.quavatro.cyvozo.logger.IKLog
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * Passes the ActivityEventListener straight to BaseViewModel; the nested handler classes hold a
 * reference to this instance to read its log tag and, for the home load, its refresh LiveData.
 */
class DiscoverViewModel(iViewController: ActivityEventListener) :
    BaseViewModel(iViewController) {

    /**
     * Log tag shared by the methods below and by the nested exception handlers through their model
     * reference.
     */
    private var mTag = "HomeDiscoverTag"

    /**
     * Page size sent with every recommend-page request, from both the home load and the paging
     * load.
     */
    private val num = 20

    // 技能标签
    val mSkillTabData = SingleLiveEvent<SkillTabModel>()

    // 原始技能标签数据
    val mSkillTabOriginData = SingleLiveEvent<SkillTabModel>()

    // 首页推荐列表
    val mRecommendOrderData = SingleLiveEvent<DiscoverRecommendModel>()

    // 详情页数据
    val mDiscoverDetailPageData = SingleLiveEvent<ArrayList<HomeDiscoverListItem>>()
    /**
     * Unlike the other results, this is set with postValue in the home load, so it reaches
     * observers after the values set synchronously in the same pass.
     */
    val mBannerList = SingleLiveEvent<List<HomeBannerItemModel>>()

    val enablePullToRefresh = MutableLiveData<Boolean>()

    /**
     * Set to true only by HomeDiscoverPageExceptionHandler, when the home load throws.
     */
    val dismissPullToRefresh = MutableLiveData<Boolean>()

    /**
     * True only when the response's has_more equals 1; any other value, including 0, means no
     * further page.
     */
    val hasMoreRoom = MutableLiveData<Boolean>()

    // 获取首页及banner数据
    fun getHomeDiscoverPageData(page: Int, skillId: Int) {
        IKLog.d(mTag, "getHomeDiscoverPageData()")
        // The three async calls start together, and the awaits below only read their results in
        // order. An exception in any child cancels this launch and reaches the handler instead of
        // being rethrown.
        viewModelScope.launch(HomeDiscoverPageExceptionHandler(this)) {
            val skillTabs = async { OrderRepository.fetchSkillTabs() }
            val banners = async { OrderRepository.fetchHomeBanner(7) }
            val recommendRooms = async {
                OrderRepository.fetchDiscoverRecommendPage(
                    page,
                    num,
                    skillId
                )
            }
            // The results gate each other in order: a failed or null tab result skips the banners
            // and the rooms, and a failed banner result skips the rooms. Nothing is published
            // unless all three succeed.
            val skillTabResult = skillTabs.await()
            if (skillTabResult != null && skillTabResult.success()) {
                val bannerResult = banners.await()
                if (bannerResult != null && bannerResult.isSuccess) {
                    val recommendRoomResult = recommendRooms.await()
                    if (recommendRoomResult != null && recommendRoomResult.success()) {
                        // The full model goes to mSkillTabOriginData, and a new model carrying the
                        // possibly trimmed list goes to mSkillTabData.
                        skillTabResult.data?.run {
                            mSkillTabOriginData.value = this
                            val data = SkillTabModel()
                            var list = this.list
                            list?.run {
                                // Tabs are cut when there are more than four, the same as in
                                // getSkillTabData.
                                if (this.size > 4) {
                                    // Builds a new list, so the origin model's list keeps all its
                                    // tabs. With 6 tabs the display list holds tabs 0–3 plus a
                                    // "more" entry with id 0, 5 entries in all. With 4 or fewer
                                    // tabs it is the same list object, unchanged.
                                    list =
                                        arrayListOf<SkillTabItem>(this[0], this[1], this[2], this[3])
                                    val item = SkillTabItem()
                                    item.id = 0
                                    item.text = "更多"
                                    item.pic = "https://images.example/tab_more.png"
                                    list!!.add(item)
                                }
                            }
                            data.list = list
                            mSkillTabData.value = data
                        }
                        bannerResult.banner_list?.run {
                            mBannerList.postValue(this)
                        }
                        // Stamps the requested tab and page onto the response so observers can
                        // tell which request it answers.
                        recommendRoomResult.data?.run {
                            this.tabId = skillId
                            this.page = page
                            hasMoreRoom.value = this.has_more == 1
                            mRecommendOrderData.value = this
                        }
                    }
                }
            }
        }
    }

    fun getDiscoverRecommendOrder(page: Int, skillId: Int) {
        IKLog.d(mTag, "getDiscoverRecommendOrder() page = $page")
        // Fetches one recommend page on its own, for paging or a tab switch, without the tabs or
        // banners.
        viewModelScope.launch(RecommendOrderExceptionHandler(this)) {
            val home =
                OrderRepository.fetchDiscoverRecommendPage(
                    page,
                    num,
                    skillId
                )
            if (home != null && home.success()) {
                home.data?.run {
                    this.tabId = skillId
                    this.page = page
                    hasMoreRoom.value = this.has_more == 1
                }
                // Sent even when home.data is null, unlike the home load, which skips a null body.
                // Observers may therefore receive null.
                mRecommendOrderData.value = home.data
            }
        }
    }

    /**
     * Reloads only the skill tabs, trimming them the same way as the home load.
     */
    fun getSkillTabData() {
        IKLog.d(mTag, "getSkillTabData()")
        viewModelScope.launch(SkillTabExceptionHandler(this)) {
            val skillTabResult = OrderRepository.fetchSkillTabs()
            if (skillTabResult != null && skillTabResult.success()) {
                // 赋值标签
                mSkillTabOriginData.value = skillTabResult.data
                var list = skillTabResult.data?.list
                list?.let {
                    if (it.size > 4) {
                        list = arrayListOf<SkillTabItem>(it[0], it[1], it[2], it[3])
                        val item = SkillTabItem()
                        item.id = 0
                        item.text = "更多"
                        item.pic = "https://images.example/tab_more.png"
                        list!!.add(item)
                    }
                }
                // A new model is emitted even when the response list is null, so observers can get
                // a SkillTabModel whose list is null.
                val data = SkillTabModel()
                data.list = list
                mSkillTabData.value = data
            }
        }
    }

    /**
     * Null ids are sent as 0. Both requests run at once, and a failed item result returns before
     * the recommend result is read, so nothing is published.
     */
    fun getDiscoverDetailPageData(tid: Int?, skillId: Int?) {
        IKLog.d(mTag, "getDiscoverDetailPageData() tid = $tid")
        viewModelScope.launch(DiscoverDetailPageExceptionHandler(this)) {
            // 需要获取推荐数据和Item数据
            val itemFuture = async { OrderRepository.fetchRecommendItem(tid ?: 0, skillId ?: 0) }
            val modelFuture =
                async { OrderRepository.fetchDiscoverRecommend(tid ?: 0, skillId ?: 0) }

            val itemResult = itemFuture.await()
            if (itemResult == null || !itemResult.success()) {
                return@launch
            }
            val modelResult = modelFuture.await()
            if (modelResult == null || !modelResult.success()) {
                return@launch
            }
            val item = itemResult.data
            val model = modelResult.data
            // Order matters to the list: the item comes first with itemType 4, then each
            // recommended room with itemType 3. An item with 3 rooms gives a list of size 4.
            val recommendList = ArrayList<HomeDiscoverListItem>()
            // item first
            val itemViewModel = HomeDiscoverListItem()
            itemViewModel.recommendItem = item
            itemViewModel.itemType = 4
            recommendList.add(itemViewModel)
            // following recommend room
            model?.apply {
                list?.apply {
                    for (i in this) {
                        val viewModel = HomeDiscoverListItem()
                        viewModel.recommendItem = i
                        viewModel.itemType = 3
                        recommendList.add(viewModel)
                    }
                }
            }
            mDiscoverDetailPageData.value = recommendList
        }
    }

    // 根据status 获取是否可以下单
    val isCanMakeOrder = SingleLiveEvent<Boolean>()
    /**
     * Emits true only when is_can_make equals 1. A successful response with null data emits false,
     * and a null or failed response emits nothing. Null ids become 0.
     */
    fun getDetailOrderStatus(
        tid: Int?,
        skillId: Int?
    ) {
        IKLog.d(mTag, "getDetailOrderStatus() tid = $tid")
        viewModelScope.launch(DetailOrderStatusExceptionHandler(this)) {
            val statusModel = OrderRepository.fetchOrderStatus(tid ?: 0, skillId ?: 0)
            statusModel?.run {
                if (this.success()) {
                    isCanMakeOrder.value = (this.data?.is_can_make == 1)
                }
            }
        }
    }

    /**
     * Reports the order-button click. The result is only logged, and only when it is non-null and
     * unsuccessful, so nothing is published to observers.
     */
    fun postDiscoverDetailClickOrderBtn(
        tid: Int,
        skillId: Int
    ) {
        viewModelScope.launch(PostDetailOrderExceptionHandler()) {
            val param = DiscoverDetailClickOrderBtnParam(tid, skillId)
            val result = OrderRepository.reportDiscoverOrderClick(param)
            if (result != null && !result.success()) {
                IKLog.d("skill order postDiscoverDetailClickOrderBtn", result.message)
            }
        }
    }

    /**
     * Each handler is a context element keyed by CoroutineExceptionHandler. Passing it to launch
     * makes it receive that coroutine's uncaught exceptions, which it logs with the name of its
     * method.
     */
    class SkillTabExceptionHandler(private val model: DiscoverViewModel) :
        AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            IKLog.d(model.mTag, "CoroutineExceptionHandler getSkillTabData", exception.message)
        }
    }

    class DetailOrderStatusExceptionHandler(private val model: DiscoverViewModel) :
        AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            IKLog.d(model.mTag, "CoroutineExceptionHandler getDetailOrderStatus", exception.message)
        }
    }

    /**
     * Besides logging, posts true to dismissPullToRefresh so observers can end the refresh after a
     * failed home load. postValue allows the call from whatever thread runs the handler.
     */
    class HomeDiscoverPageExceptionHandler(private val model: DiscoverViewModel) :
        AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            IKLog.d(model.mTag, "CoroutineExceptionHandler getHomeDiscoverPageData", exception.message)
            model.dismissPullToRefresh.postValue(true)
        }
    }

    class DiscoverDetailPageExceptionHandler(private val model: DiscoverViewModel) :
        AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            IKLog.d(model.mTag, "CoroutineExceptionHandler getDiscoverDetailPageData", exception.message)
        }
    }

    class RecommendOrderExceptionHandler(private val model: DiscoverViewModel) :
        AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            IKLog.d(model.mTag, "CoroutineExceptionHandler getDiscoverRecommendOrder", exception.message)
        }
    }

    /**
     * Holds no view model, so it logs under a fixed tag and passes the whole throwable rather than
     * its message.
     */
    class PostDetailOrderExceptionHandler :
        AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            IKLog.d("CoroutineExceptionHandler postDiscoverDetailClickOrderBtn", exception)
        }
    }
}
