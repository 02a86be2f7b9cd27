/*
 * Wraps the skill-card HTTP endpoints as RxJava Observables and tells registered
 * java.util.Observer listeners when card data changes, through two NotifyEvents channels. Each
 * endpoint is a nested ParamEntity subclass whose URLBuilder.Path annotation supplies the path and
 * the InkeURLBuilder, and HttpWorkerWrapper sends it as GET or POST with a typed ApiResult and a
 * cache byte of 0. Fetching a user's cards maps each response through a step that posts the card
 * model, or null, to the user-cards channel. Topping or applying a card posts null to the
 * skill-cards channel only when the call succeeds, as a signal to reload.
 */
package com.quavatro.cyvozo.user.skill.repo

import com.quavatro.cyvozo.common.plugin.model.BaseModel
import com.quavatro.cyvozo.mechanism.http.build.InkeURLBuilder
import com.quavatro.cyvozo.network.http.param.ParamEntity
import com.quavatro.cyvozo.user.skill.model.RoomSkillCardsModel
import com.quavatro.cyvozo.user.skill.model.SkillCardConfigModel
import com.quavatro.cyvozo.user.skill.model.UserSkillCardsModel
import rx.Observable
import rx.functions.Func1
import com.quavatro.cyvozo.mechanism.http.HttpWorkerWrapper
import com.quavatro.cyvozo.business.imchat.utils.upload.QueenUploadManager
import notify.event.NotifyEvents
import com.quavatro.cyvozo.business.imchat.utils.upload.UploadAudioModel
import com.quavatro.cyvozo.network.builder.URLBuilder
import app.http.result.ApiResult
import com.pelvonia.amino.network.http.responser.RspUpLoad
import java.util.Observer

object UserSkillRepository {
    /**
     * Carries no payload: observers only learn that a top or apply call succeeded and must fetch
     * fresh data themselves.
     */
    private val skillCardsObservable = NotifyEvents()
    /**
     * Holds the latest outcome of getUserSkillCards: the UserSkillCardsModel on success, otherwise
     * null.
     */
    private val userSkillCardsObservable = NotifyEvents()
    /**
     * Returns the response unchanged, and a null response stays null, so subscribers of
     * topSkillCard and applySkill still receive failures. Failed calls post nothing.
     */
    private val refreshUserSkillMapFunc =
        object : Func1<ApiResult<BaseModel>?, ApiResult<BaseModel>?> {
            override fun call(rsp: ApiResult<BaseModel>?): ApiResult<BaseModel>? {
                return rsp?.apply {
                    if (isSuccess) {
                        skillCardsObservable.post(null)
                    }
                }
            }
        }

    private val updateUserSkillMapFunc =
        object : Func1<ApiResult<UserSkillCardsModel>?, ApiResult<UserSkillCardsModel>?> {
            override fun call(rsp: ApiResult<UserSkillCardsModel>?): ApiResult<UserSkillCardsModel>? {
                // Posts on every response, failures included, so observers can clear stale cards.
                // For example, isSuccess true with a null result still posts null.
                if (rsp != null && rsp.isSuccess && rsp.result != null) {
                    userSkillCardsObservable.post(rsp.result)
                } else {
                    userSkillCardsObservable.post(null)
                }
                return rsp
            }
        }

    /**
     * Null observers are ignored here and in the other three add and remove methods, so callers
     * may pass a possibly-null reference.
     */
    fun addSkillCardsObserver(observer: Observer?) {
        observer?.let { skillCardsObservable.addObserver(it) }
    }

    fun addUserSkillCardsObserver(observer: Observer?) {
        observer?.let {
            userSkillCardsObservable.addObserver(it)
        }
    }

    fun removeSkillCardsObserver(observer: Observer?) {
        observer?.let {
            skillCardsObservable.deleteObserver(it)
        }
    }

    fun removeUserSkillCardsObserver(observer: Observer?) {
        observer?.let {
            userSkillCardsObservable.deleteObserver(it)
        }
    }

    /**
     * All five parameter classes share this pattern: the annotation gives the endpoint path and
     * disables retry, and the constructor fields are the request values.
     */
    @URLBuilder.Path(
        urlKey = "App/api/user/skill_card/get_official",
        builder = InkeURLBuilder::class,
        isRetry = false
    )
    class SkillConfigParam(var id: Int = 0) : ParamEntity()

    @URLBuilder.Path(
        urlKey = "App/api/user/skill_card/chosen_partners",
        builder = InkeURLBuilder::class,
        isRetry = false
    )
    class RoomRecommendSkillParam(var live_id: String) : ParamEntity()

    @URLBuilder.Path(
        urlKey = "App/api/user/skill_card/apply",
        builder = InkeURLBuilder::class,
        isRetry = false
    )
    class ApplySkillParam(
        var id: Int = 0,
        var explain: String = "",
        var tag_ids: Array<Int> = emptyArray(),
        var images: Array<String> = emptyArray(),
        var voice: String = "",
        var voice_time: Int = 0
    ) : ParamEntity()

    @URLBuilder.Path(
        urlKey = "App/api/user/skill_card/get_info",
        builder = InkeURLBuilder::class,
        isRetry = false
    )
    class UserSkillParam(var tid: Int, page: Int = 0) : ParamEntity()

    @URLBuilder.Path(
        urlKey = "App/api/user/skill_card/top",
        builder = InkeURLBuilder::class,
        isRetry = false
    )
    class SkillCardOrderTopParam(var id: Int) : ParamEntity()


    /**
     * The return type is inferred from HttpWorkerWrapper.get. Unlike the card fetch, there is no
     * map step, so no channel is notified.
     */
    fun getRoomRecommendSkills(liveId: String) =
        HttpWorkerWrapper.get(
            RoomRecommendSkillParam(liveId),
            ApiResult(RoomSkillCardsModel::class.java),
            null,
            0.toByte() // no cache
        )

    fun getSkillCardConfig(
        id: Int = 0
    ): Observable<ApiResult<SkillCardConfigModel>> {
        return HttpWorkerWrapper.get(
            SkillConfigParam(id),
            ApiResult(SkillCardConfigModel::class.java),
            null,
            0.toByte() // no cache
        )
    }


    /**
     * Both the subscriber and the user-cards observers receive the same response, because the map
     * step posts it and then returns it.
     */
    fun getUserSkillCards(
        tid: Int,
        page: Int = 0
    ): Observable<ApiResult<UserSkillCardsModel>?> {
        return HttpWorkerWrapper.get(
            UserSkillParam(tid, page),
            ApiResult(UserSkillCardsModel::class.java),
            null,
            0.toByte() // no cache
        ).map(updateUserSkillMapFunc)
    }

    /**
     * Sent as POST. On success the skill-cards channel fires, so open card lists can reload in the
     * new order.
     */
    fun topSkillCard(id: Int): Observable<ApiResult<BaseModel>?> {
        return HttpWorkerWrapper.post(
            SkillCardOrderTopParam(id),
            ApiResult(BaseModel::class.java),
            null,
            0.toByte() // no cache
        ).map(refreshUserSkillMapFunc)
    }

    /**
     * The caller builds the ApplySkillParam, whose defaults are an empty explanation, no tags, no
     * images and no voice.
     */
    fun applySkill(param: UserSkillRepository.ApplySkillParam): Observable<ApiResult<BaseModel>?> {
        return HttpWorkerWrapper.post(param, ApiResult(BaseModel::class.java), null, 0.toByte()).map(refreshUserSkillMapFunc)
    }

    /**
     * 上传音频
     */
    fun uploadSkillVoice(path: String?): Observable<RspUpLoad> {
        // Goes through QueenUploadManager, not HttpWorkerWrapper, and passes the path on as given,
        // null included. Neither channel is notified.
        val model = UploadAudioModel(path)
        return QueenUploadManager.getInstance().uploadVoice(model)
    }
}
