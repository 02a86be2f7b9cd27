/*
 * Loads the data shown on a user's detail page (CP relations, medals, received gifts, union id,
 * skill cards and an animated SVGA background) and exposes each result through its own LiveData.
 * Each loader sends a request built from one of the nested ParamEntity classes, whose annotation
 * gives its URL key, and turns failures into null, an empty list, 0 or a toast. Subscriptions from
 * loadDynamicBg, loadUserMedals, loadUserGifts, loadUnionId and requestUserSkillCardInfo go into
 * one CompositeSubscription that onCleared clears. An observer registered in init reloads skill
 * cards for the session user and is removed in onCleared. dropCpRelation refreshes CP data for
 * targetUid, so it relies on loadCpInfo having run first.
 */
package com.quavatro.cyvozo.business.user.account.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.base.AppContext
import com.pelvonia.amino.base.ui.toast.ToastUtils
import com.quavatro.cyvozo.network.builder.URLBuilder
import app.network.http.HttpCallback
import app.http.result.ApiResult
import app.user.profile.callback.PersonalBgManager
import app.network2.JsonModelParser
import app.network2.RequestHelper
import app.login.UserSessionManager
import com.ixvivo.starstar.R
import com.quavatro.cyvozo.business.user.account.model.PersonalDynamicBgModel
import com.quavatro.cyvozo.business.user.account.model.entity.UserCpListModel
import com.quavatro.cyvozo.business.user.account.model.entity.UserMedalBean
import com.quavatro.cyvozo.business.user.account.model.entity.UserMedalModel
import com.quavatro.cyvozo.business.user.account.model.entity.UserUnionIDModel
import com.quavatro.cyvozo.common.plugin.model.BaseModel
import com.quavatro.cyvozo.logger.IKLog
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder
import com.quavatro.cyvozo.network.http.param.ParamEntity
import com.quavatro.cyvozo.user.gift.model.entity.UserGiftBean
import com.quavatro.cyvozo.user.gift.model.entity.UserGiftModel
import com.quavatro.cyvozo.user.privilege.DynamicBgRepository
import com.quavatro.cyvozo.user.skill.model.UserSkillCardsModel
import com.quavatro.cyvozo.user.skill.repo.UserSkillRepository
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import rx.subscriptions.CompositeSubscription
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.util.Observer

class UserDetailViewModel : ViewModel() {
    private val tag = "UserDetailViewModel"

    /**
     * Written only by loadCpInfo and stays 0 until then; dropCpRelation reloads CP info for this
     * uid after a successful drop.
     */
    var targetUid = 0
        private set
    /**
     * Ignores the notification's arguments and reloads skill cards for the logged-in user's uid,
     * not targetUid, so it overwrites whatever skillCards held.
     */
    private val userChangeObserver: Observer = Observer { _, _ ->
        UserSessionManager.getInstance().let {
            requestUserSkillCardInfo(it.uid)
        }
    }




    private var subscriptions = CompositeSubscription()

    /**
     * Holds null after any unsuccessful skill card response.
     */
    var skillCards = MutableLiveData<UserSkillCardsModel?>()

    val cpList = MutableLiveData<UserCpListModel?>()
    /**
     * Medals from every verify group, flattened into one list; empty when the response has no
     * groups.
     */
    val medals = MutableLiveData<List<UserMedalBean>>()

    val gifts = MutableLiveData<List<UserGiftBean>>()
    /**
     * Falls back to 0 when the response or its model lacks a union id.
     */
    val unionId = MutableLiveData<Int>()

    /**
     * Kept private so observers only get the read-only svgaVideoLive view.
     */
    private val svgaVideo = MutableLiveData<SVGAVideoEntity?>()
    val svgaVideoLive: LiveData<SVGAVideoEntity?> = svgaVideo

    /**
     * Lazy, so the parser is built only when a cached background file is first decoded.
     */
    private val svgaParser by lazy {
        SVGAParser(AppContext.getContext())
    }

    /**
     * Paired with removeSkillCardsObserver in onCleared, so the repository does not keep a cleared
     * ViewModel registered.
     */
    init {
        UserSkillRepository.addSkillCardsObserver(userChangeObserver)
    }

    /**
     * 请求取消用户CP关系
     *
     * @param tid 请求被取消的用户Id
     */
    fun dropCpRelation(tid: Int) {
        val callback =
            object : HttpCallback<ApiResult<BaseModel?>> {
                override fun onSuccess(rsp: ApiResult<BaseModel?>) {
                    // Both checks must pass: a response with isSuccess true but code -1 still
                    // shows its msg instead of reloading.
                    if (rsp.isSuccess && rsp.code() != -1) {
                        ToastUtils.showResource(R.string.jb)
                        loadCpInfo(targetUid)
                    } else {
                        ToastUtils.showText(rsp.msg)
                    }
                }

                override fun onFail(code: Int, msg: String) {
                    ToastUtils.showText(msg)
                }
            }
        RequestHelper.sendWithRetry(
            ReqCpDismissParam(tid), ApiResult(
                BaseModel::class.java
            ), callback, 0
        ).subscribe()
    }

    fun loadDynamicBg(uid: Int) {
        val observable = DynamicBgRepository.fetchPersonalDynamicBg(uid)
        // A null result, an unsuccessful result or a missing model item returns early and leaves
        // svgaVideo unchanged.
        subscriptions.add(observable?.subscribe({ result ->
            if (result == null || !result.success || result.model == null || result.model.item == null) {
                return@subscribe
            }
            // A missing item id falls back to -1, which loadSvga treats as no background and
            // clears the video.
            loadSvga(result.model.item?.id ?: -1)
        }) { t ->
            IKLog.d("UserDetailViewModel.getPersonalDynamicBg", t.toString())
        })
    }

    /**
     * Here uid carries the background item id passed in from loadDynamicBg.
     */
    private fun loadSvga(uid: Int) {
        // Any non-positive id, such as the -1 fallback, clears the current video.
        if (uid <= 0) {
            svgaVideo.value = null
            return
        }

        // Decodes only a file already cached for this id; with no cached file svgaVideo keeps its
        // previous value.
        PersonalBgManager.getCachedFile(uid)?.let {
            try {
                // The file path serves as the parser's cache key, and the final true tells it to
                // close the input stream after decoding.
                svgaParser.decodeFromInputStream(FileInputStream(it), it.path, object :
                    SVGAParser.ParseCompletion {
                    override fun onError() {
                        ToastUtils.showText("加载动态背景失败，请重试")
                        IKLog.e("$tag.loadSvga-onError:$uid")
                    }

                    override fun onComplete(videoItem: SVGAVideoEntity) {
                        svgaVideo.value = videoItem
                    }
                }, true)
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
                IKLog.e("$tag.loadSvga-FileNotFoundException:$uid")
            }
        }

    }

    /**
     * 请求用户CP的信息
     *
     * @param uid 要查询CP信息的用户的uid
     */
    fun loadCpInfo(uid: Int) {
        // Stored before the request, so targetUid changes even if this request fails.
        targetUid = uid

        val callback =
            object : HttpCallback<JsonModelParser<UserCpListModel>> {
                override fun onSuccess(rsp: JsonModelParser<UserCpListModel>) {
                    if (rsp.isSuccess) {
                        cpList.value = rsp.model
                    } else {
                        cpList.value = null
                        ToastUtils.showText(rsp.errorMessage)
                    }
                }

                override fun onFail(code: Int, msg: String) {
                    ToastUtils.showText(msg)
                    cpList.value = null
                }
            }
        // The CP target id is set in apply because ReqCpInfoParam takes no constructor argument.
        val info = ReqCpInfoParam().apply {
            tid = uid
        }
        RequestHelper.send(
            info,
            JsonModelParser(UserCpListModel::class.java),
            callback,
            0
        ).subscribe()
    }

    /**
     * 加载用户徽章
     */
    fun loadUserMedals(uid: Int) {
       // No callback is passed; the result is handled in the subscribe lambda and the subscription
       // is kept for onCleared.
       RequestHelper.sendList(
            UserMedalInfoParam(uid),
            ApiResult(
                UserMedalModel::class.java
            ), null, 0).subscribe({ result ->
                medals.value = if(result?.resultEntity == null || result.resultEntity.verify_group == null) {
                    emptyList()
                } else {
                    // Groups are concatenated in order: groups with 2 and 3 medals give a 5-item
                    // list.
                    val verifyGroupList = result.resultEntity.verify_group
                    val medalBeans: MutableList<UserMedalBean> = ArrayList()
                    for (itemGroup in verifyGroupList) {
                        medalBeans.addAll(itemGroup.list)
                    }
                    medalBeans
                }
            }){
            IKLog.d("UserDetailViewModel.requestUserMedal", it.toString())
        }.let { subscriptions.add(it) }
    }

    fun loadUserGifts(uid: Int) {
        RequestHelper.sendList(
            UserGiftInfoParam(uid),
            ApiResult(
                UserGiftModel::class.java
            ), null, 0
        ).subscribe({ result ->
            gifts.value = if (result?.resultEntity == null || result.resultEntity.gift == null) {
                emptyList()
            } else {
                result.resultEntity.gift
            }
        }) {
            IKLog.d("UserDetailViewModel.requestUserGift", it.toString())
        }.let { subscriptions.add(it) }
    }

    override fun onCleared() {
        super.onCleared()
        // clear unsubscribes every stored subscription, so late results no longer update the
        // LiveData.
        subscriptions.clear()
        UserSkillRepository.removeSkillCardsObserver(userChangeObserver)
    }

    fun loadUnionId(uid: Int) {
        RequestHelper.send(
            UserUnionIDParam(uid),
            JsonModelParser(
                UserUnionIDModel::class.java
            ), null, 0
        ).subscribe({ result -> unionId.postValue(result?.model?.unionId ?: 0) }) {
            IKLog.d("UserDetailViewModel.requestUserPartyID", it.toString())
        }.let { subscriptions.add(it) }
    }

    /**
     * The annotation supplies the URL key and builder for this request; other_uid is the target
     * user.
     */
    @URLBuilder.Path(builder = InkeDefaultURLBuilder::class, urlKey = "App/api/labor/person/get_bind_room_id")
    class UserUnionIDParam(var other_uid: Int) : ParamEntity()

    @URLBuilder.Path(builder = InkeDefaultURLBuilder::class, urlKey = "App/api/gift/user_statistic")
    class UserGiftInfoParam(var other_uid: Int) : ParamEntity()

    /**
     * 用户徽章信息请求
     */
    @URLBuilder.Path(builder = InkeDefaultURLBuilder::class, urlKey = "App/api/user/info/verify_list_new")
    class UserMedalInfoParam(var tid: Int) : ParamEntity()

    /**
     * 解除CP关系请求
     */
    @URLBuilder.Path(builder = InkeDefaultURLBuilder::class, urlKey = "App/api/pattern/cancel")
    class ReqCpDismissParam(var tid: Int) : ParamEntity()

    /**
     * CP信息的请求
     */
    @URLBuilder.Path(builder = InkeDefaultURLBuilder::class, urlKey = "App/api/pattern/infos")
    class ReqCpInfoParam : ParamEntity() {
        /**
         * Defaults to 0 until loadCpInfo assigns the uid to query.
         */
        var tid: Int = 0
    }

    /**
     * Called from outside and from userChangeObserver with the session uid; the latest response
     * wins.
     */
    fun requestUserSkillCardInfo(uid: Int) {
        subscriptions.add(UserSkillRepository.getUserSkillCards(uid).subscribe({
            if (it?.isSuccess == true) {
                // The non-null assertion holds because isSuccess == true already rules out a null
                // response.
                skillCards.value = it!!.resultEntity
            } else {
                skillCards.value = null
                // Logs the code as -2 and the message as emptyErrorMsg when the response itself is
                // null.
                IKLog.d(
                    "SkillEditViewModel.applySkill",
                    (it?.code() ?: -2).toString() + ", " + (it?.msg ?: "emptyErrorMsg")
                )
            }

        }) {
            IKLog.d("SkillEditViewModel.applySkill", it.toString())
        })
    }
}
