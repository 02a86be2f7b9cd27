/*
 * Backs the hot tab of the home screen. It loads the tag list, each tag's live rooms page by page,
 * the tag's banners and the note tags, and publishes each result through its own LiveData for the
 * view to observe. Replies for tab content and banners are kept only while their tag id still
 * matches mCurrentTabModel, so the caller must set that field before requesting a tag.
 * mCurrentPage is shared: getTabContent moves it forward or resets it, and the error path of
 * getTabData can step it back. Every request's Subscription is added to mSubscription from
 * BaseViewModel.
 */
package com.quavatro.cyvozo.business.main.home.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import app.home.broadcast.NotesTagCache
import app.home.format.HomeHotRefresher
import com.quavatro.cyvozo.network.builder.URLBuilder
import app.http.result.ApiResult
import app.network2.RequestHelper
import app.ui.swipeback.event.ActivityEventListener
import com.quavatro.cyvozo.business.main.home.model.HomeContentNetManager
import com.quavatro.cyvozo.business.main.home.model.HomeHeadRecommendModelImpl
import com.quavatro.cyvozo.business.main.home.model.entity.HomeBannerItemModel
import com.quavatro.cyvozo.business.main.home.model.entity.HomeBannerResponseModel
import com.quavatro.cyvozo.business.main.home.model.entity.HomeHeadRecommendResultModel
import com.quavatro.cyvozo.business.main.home.model.entity.HomeHotBroadcastModel
import com.quavatro.cyvozo.business.main.home.model.entity.HomeNotesContentModel
import com.quavatro.cyvozo.business.main.home.model.entity.HomeNotesTagResultModel
import com.quavatro.cyvozo.business.main.home.model.entity.HomeRecommendTagModel
import com.quavatro.cyvozo.common.plugin.model.LiveModel
import com.quavatro.cyvozo.common.widget.base.arch.BaseViewModel
import com.quavatro.cyvozo.logger.IKLog
import com.quavatro.cyvozo.mechanism.http.build.InkeURLBuilder
import com.quavatro.cyvozo.network.http.param.ParamEntity
import rx.Subscriber
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

class HomeHotViewModel(iViewController: ActivityEventListener) : BaseViewModel(iViewController) {

    private val tabList = MutableLiveData<List<HomeRecommendTagModel>>()
    private val bannerList = MutableLiveData<List<HomeBannerItemModel>>()
    private val liveModelList = MutableLiveData<List<LiveModel>>()
    private val isGetNoteTagsSuccess = MutableLiveData<Boolean>()
    private val hasMoreRoom = MutableLiveData<Boolean>()
    private val enablePullToRefresh = MutableLiveData<Boolean>()

    /**
     * 是否隐藏/显示标签
     */
    private val isShowOrHideTabs = MutableLiveData<Boolean>()
    private val isHideMatchView = MutableLiveData<Boolean>()
    private val broadcastModel = MutableLiveData<HomeHotBroadcastModel>()
    private val noteList = MutableLiveData<HomeNotesContentModel>()

    /**
     * Page number of the live list. A refresh resets it to 1, each load-more raises it, and a
     * failed load-more lowers it again.
     */
    var mCurrentPage: Int = 1
    val mModel = HomeHeadRecommendModelImpl()
    /**
     * Tab the view is showing. Its tagid, or 0 when it is null, is what every tab and banner reply
     * is matched against.
     */
    var mCurrentTabModel: HomeRecommendTagModel? = null


    /**
     * Shared request path for the tag list (isGetTabList 1) and a tag's live rooms (isGetTabList
     * 0). Either reply sets hasMoreRoom, then goes to tabList or liveModelList.
     */
    private fun getTabData(tagId: Int, isGetTabList: Int, pageSize: Int, page: Int) {
        val subscription = mModel.requestHeadRecommend(pageSize, tagId, isGetTabList, page)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<HomeHeadRecommendResultModel>() {
                override fun onNext(model: HomeHeadRecommendResultModel) {
                    IKLog.d("HomeHot/getTabData onNext: tagId= $tagId, curTagId=${mCurrentTabModel?.tagid}, isGetTabList= $isGetTabList, page=$page")
                    // Drops a stale reply. If tag 5 was requested but the user has since switched
                    // to tag 7, then 5 differs from 7 and nothing is posted.
                    if (tagId != (mCurrentTabModel?.tagid ?: 0)) {
                        return
                    }
                    hasMoreRoom.postValue(model.hasMore())
                    if (isGetTabList == 1) {
                        tabList.postValue(model.tags)
                    } else {
                        liveModelList.postValue(model.lives)
                    }
                }

                override fun onError(e: Throwable) {
                    // Only a load-more that is still the latest request gives its page back. If a
                    // refresh has reset the counter or a later load-more has moved it on, page no
                    // longer equals mCurrentPage and the counter stays. Page 1 is never given
                    // back.
                    IKLog.d("HomeHot/getTabData error = ${e.message}")
                    // A failed load-more gives its page back, so the next load-more asks for it again.
                    if (isGetTabList == 0 && page > 1 && page == mCurrentPage) {
                        mCurrentPage--
                    }
                }

                override fun onCompleted() {
                }
            })
        mSubscription.add(subscription)
    }

    /**
     * With loadMore, page 2 becomes 3 before the request is sent. Without it, the list restarts at
     * page 1. Either way, 30 rooms are asked for.
     */
    fun getTabContent(tagId: Int, loadMore: Boolean) {
        if (loadMore) {
            mCurrentPage++
        } else {
            mCurrentPage = 1
        }

        getTabData(tagId, 0, 30, mCurrentPage)
    }

    fun loadTabList() {
        // Asks for tag 0 with page size 6 and page 0. Because of the tag check in getTabData, the
        // tags are posted only while mCurrentTabModel is null or has tagid 0.
        getTabData(0, 1, 6, 0)
    }

    /**
     * Returns null both when the tags haven't loaded yet and when defaultIndex is out of range.
     */
    fun getTab(defaultIndex: Int): HomeRecommendTagModel? = tabList.value?.getOrNull(defaultIndex)

    fun getTabList(): MutableLiveData<List<HomeRecommendTagModel>> {
        return this.tabList
    }

    /**
     * There is no observeOn here, so the reply may arrive on a background thread, which postValue
     * handles. The same stale-tag check as in getTabData applies.
     */
    fun getBanner(tagId: Int) {
        val subscription: Subscription = HomeContentNetManager.getHomeBanners(tagId, 2)
            .subscribe(object : Subscriber<ApiResult<HomeBannerResponseModel>>() {
                override fun onError(e: Throwable) {
                    IKLog.d("HomeHot/getBanner error ${e.message}")
                }

                override fun onNext(response: ApiResult<HomeBannerResponseModel>?) {
                    if (tagId != (mCurrentTabModel?.tagid ?: 0)) {
                        return
                    }
                    // Posts null when the response or its entity is missing, so observers must
                    // accept a null list.
                    bannerList.postValue(response?.resultEntity?.banner_list)
                }

                override fun onCompleted() {}
            })
        mSubscription.add(subscription)
    }

    fun getBannerList(): MutableLiveData<List<HomeBannerItemModel>> {
        return this.bannerList
    }

    fun getLiveModelList(): MutableLiveData<List<LiveModel>> {
        return this.liveModelList
    }

    fun isGetNoteTagsSuccess(): MutableLiveData<Boolean> {
        return this.isGetNoteTagsSuccess
    }

    fun getHasMoreRoom(): MutableLiveData<Boolean> {
        return this.hasMoreRoom
    }

    fun getEnablePullToRefresh(): MutableLiveData<Boolean> {
        return this.enablePullToRefresh
    }

    fun isShowOrHideTabs(): MutableLiveData<Boolean> {
        return this.isShowOrHideTabs
    }

    fun isHideMatchView(): MutableLiveData<Boolean> {
        return isHideMatchView
    }

    fun getBroadcastModel(): MutableLiveData<HomeHotBroadcastModel> {
        return this.broadcastModel
    }

    fun getNoteList(): MutableLiveData<HomeNotesContentModel> {
        return this.noteList
    }

    /**
     * Loads the note tags once into the NotesTagCache singleton. Later calls answer from the cache
     * without sending a request.
     */
    fun getNoteTags() {
        val noteTagCache = NotesTagCache.getInstance()
        if (noteTagCache.hasTags()) {
            // This uses setValue, not postValue, so the cached path must run on the main thread.
            isGetNoteTagsSuccess.value = true
            return
        }
        val subscription = RequestHelper.sendList(NotesTagListParam(),
            ApiResult(HomeNotesTagResultModel::class.java), null, 0).subscribe(object : Subscriber<ApiResult<HomeNotesTagResultModel>>() {
            override fun onNext(response: ApiResult<HomeNotesTagResultModel>?) {
                // A missing or failed reply just returns, which leaves isGetNoteTagsSuccess
                // unchanged rather than set to false.
                if (response == null || response.resultEntity == null || !response.isSuccess) {
                    return
                }
                NotesTagCache.getInstance().tags = response.resultEntity.tagModels
                isGetNoteTagsSuccess.postValue(true)

                val tags = response.resultEntity.tagModels
                if (tags.isNotEmpty()) {
                    val tagId = response.resultEntity.tagModels[0].tag_id
                    // Note auto refresh starts with the first tag only after a network load. The
                    // cached path at the top never starts it.
                    HomeHotRefresher.instance.startNoteAutoRefresh(true, tagId)
                }
            }

            override fun onError(e: Throwable) {
                IKLog.d("HomeHot/getBanner error ${e.message}")
            }

            override fun onCompleted() {}
        })
        mSubscription.add(subscription)
    }

    @URLBuilder.Path(builder = InkeURLBuilder::class, isRetry = true, urlKey = "App/api/homepage/get_letter_tag_list")
    class NotesTagListParam : ParamEntity()
}
