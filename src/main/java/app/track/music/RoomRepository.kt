package app.track.music

import app.network.ApiCreator
import com.quavatro.android.network.ApiBaseResult
import com.quavatro.android.network.ApiDataResult
import com.quavatro.cyvozo.business.audio.PostMicLeaveSwitchParam
import com.quavatro.cyvozo.business.audio.audience.ui.RoomBlackRevokeParam
import com.quavatro.cyvozo.business.audio.audience.ui.entity.NewcomerGuideModel
import com.quavatro.cyvozo.business.audio.audience.ui.entity.RoomBlackRecordModel
import com.quavatro.cyvozo.business.audio.playlist.model.MicLeaveStatusModel
import com.quavatro.cyvozo.business.room.wish.model.GiftWishEditModel
import com.quavatro.cyvozo.business.room.wish.model.WishCompleteSetupModel
import com.quavatro.cyvozo.business.room.wish.model.WishEnterModel
import com.quavatro.cyvozo.business.room.wish.model.WishSwitchModel
import com.quavatro.cyvozo.business.room.wish.viewmodel.GiftWishEditParam
import com.quavatro.cyvozo.business.room.wish.viewmodel.LiveIdParam

/**
 * 房间功能相关接口请求统一入口。
 */
object RoomRepository {
    /**
     * 查询礼物心愿设置
     *
     * @param liveId 直播间 ID
     * @return 心愿信息 [GiftWishEditModel]
     */
    suspend fun getWishSetup(liveId: String): ApiDataResult<GiftWishEditModel> =
        ApiCreator.create(RoomService::class.java).getWishSetup(liveId)

    /**
     * 查询离麦状态
     *
     * @param liveId 直播间 ID
     * @return 离开状态 [MicLeaveStatusModel]
     */
    suspend fun getMicLeaveStatus(liveId: String): ApiDataResult<MicLeaveStatusModel> =
        ApiCreator.create(RoomService::class.java).getMicLeaveStatus(liveId)

    /**
     * 获取新手引导信息
     *
     * @param type 引导类型
     * @return 引导信息 [NewcomerGuideModel]
     */
    suspend fun getNewcomerGuide(type: Int): ApiDataResult<NewcomerGuideModel> =
        ApiCreator.create(RoomService::class.java).getNewcomerGuide(type)

    /**
     * 获取房间踢出历史记录列表（分页查询）
     *
     * @param liveId 房间 ID
     * @param page 页码
     * @param num 每页数量
     * @return 踢人记录列表 [RoomBlackRecordModel]
     */
    suspend fun getRoomKickHistory(liveId: String, page: Int, num: Int): ApiDataResult<RoomBlackRecordModel> =
        ApiCreator.create(RoomService::class.java).getRoomKickHistory(liveId, page, num)

    /**
     * 获取房间当前踢出名单
     *
     * @param liveId 直播间 ID
     * @return 踢人记录列表 [RoomBlackRecordModel]
     */
    suspend fun getRoomKickList(liveId: String): ApiDataResult<RoomBlackRecordModel> =
        ApiCreator.create(RoomService::class.java).getRoomKickList(liveId)

    /**
     * 获取房间禁播历史记录列表（分页查询）
     *
     * @param liveId 房间 ID
     * @param page 页码
     * @param num 每页数量
     * @return 禁播记录列表 [RoomBlackRecordModel]
     */
    suspend fun getRoomForbidHistory(liveId: String, page: Int, num: Int): ApiDataResult<RoomBlackRecordModel> =
        ApiCreator.create(RoomService::class.java).getRoomForbidHistory(liveId, page, num)

    /**
     * 获取房间当前禁播名单
     *
     * @param liveId 直播间 ID
     * @return 禁播记录列表 [RoomBlackRecordModel]
     */
    suspend fun getRoomForbidList(liveId: String): ApiDataResult<RoomBlackRecordModel> =
        ApiCreator.create(RoomService::class.java).getRoomForbidList(liveId)

    /**
     * 查询心愿完成设置
     *
     * @param liveId 直播间 ID
     * @return 心愿完成设置 [WishCompleteSetupModel]
     */
    suspend fun getWishCompleteSetup(liveId: String): ApiDataResult<WishCompleteSetupModel> =
        ApiCreator.create(RoomService::class.java).getWishCompleteSetup(liveId)

    /**
     * 查询心愿状态
     *
     * @param liveId 直播间 ID
     * @return 心愿状态 [WishEnterModel]
     */
    suspend fun getWishEnterStatus(liveId: String): ApiDataResult<WishEnterModel> =
        ApiCreator.create(RoomService::class.java).getWishEnterStatus(liveId)

    /**
     * 检查心愿功能权限
     *
     * @param liveId 直播间 ID
     * @return 权限信息 [WishSwitchModel]
     */
    suspend fun getWishSwitchPermission(liveId: String): ApiDataResult<WishSwitchModel> =
        ApiCreator.create(RoomService::class.java).getWishSwitchPermission(liveId)

    /**
     * 保存心愿设置
     *
     * @param param 心愿设置参数 [GiftWishEditParam]
     * @return 操作成功返回信息
     */
    suspend fun saveWishSetup(param: GiftWishEditParam): ApiBaseResult =
        ApiCreator.create(RoomService::class.java).saveWishSetup(param)

    /**
     * 关闭心愿
     *
     * @param param 直播间 ID 参数
     * @return 操作成功返回信息
     */
    suspend fun closeWish(param: LiveIdParam): ApiBaseResult =
        ApiCreator.create(RoomService::class.java).closeWish(param)

    /**
     * 设置离麦开关
     *
     * @param liveId 直播间 ID
     * @param isAway 离麦状态
     * @return 操作成功返回信息
     */
    suspend fun setMicLeaveSwitch(liveId: String, isAway: Int): ApiBaseResult {
        // The server reads the away flag from a JSON body, not from a query string. RoomService
        // sends this object with @Body and a JSON Content-Type header. isAway is passed on
        // unchanged, with no range check here, so callers must pass a value the server accepts.
        // trackMicLeaveClick takes the same Int, so one value can feed both the request and its
        // event. publishWish is also a POST but sends live_id as a query parameter, so the two
        // signatures are not interchangeable.
        val param = PostMicLeaveSwitchParam(liveId, isAway)
        // Like every method in this object, the service is obtained through ApiCreator.create on
        // each call and its result is returned as is. Nothing here catches failures, so any
        // exception from the suspend call reaches the caller's coroutine. The caller must also
        // check a non-success ApiBaseResult, because no status is inspected here.
        return ApiCreator.create(RoomService::class.java).setMicLeaveSwitch(param)
    }

    /**
     * 解除黑名单
     *
     * @param param 解除黑名单参数
     * @return 解除结果
     */
    suspend fun revokeRoomBlack(param: RoomBlackRevokeParam): ApiBaseResult =
        ApiCreator.create(RoomService::class.java).revokeRoomBlack(param)

    /**
     * 发布心愿
     *
     * @param liveId 直播间 ID
     * @return 操作成功返回信息
     */
    suspend fun publishWish(liveId: String): ApiBaseResult =
        ApiCreator.create(RoomService::class.java).publishWish(liveId)
}
