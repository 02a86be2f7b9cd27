package app.track.music

import app.network.ApiUrl
import com.quavatro.android.network.ApiBaseResult
import com.quavatro.android.network.ApiDataResult
import com.quavatro.cyvozo.business.audio.PostMicLeaveSwitchParam
import com.quavatro.cyvozo.business.audio.PostWelfareReceiveParam
import com.quavatro.cyvozo.business.audio.audience.ui.RoomBlackRevokeParam
import com.quavatro.cyvozo.business.audio.audience.ui.entity.NewcomerGuideModel
import com.quavatro.cyvozo.business.audio.audience.ui.entity.RoomBlackRecordModel
import com.quavatro.cyvozo.business.audio.playlist.model.MicLeaveStatusModel
import com.quavatro.cyvozo.business.audio.welfare.model.WelfareReceiveModel
import com.quavatro.cyvozo.business.audio.welfare.model.WelfareStatusModel
import com.quavatro.cyvozo.business.room.wish.model.GiftWishEditModel
import com.quavatro.cyvozo.business.room.wish.model.WishCompleteSetupModel
import com.quavatro.cyvozo.business.room.wish.model.WishEnterModel
import com.quavatro.cyvozo.business.room.wish.model.WishSwitchModel
import com.quavatro.cyvozo.business.room.wish.viewmodel.GiftWishEditParam
import com.quavatro.cyvozo.business.room.wish.viewmodel.LiveIdParam
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 房间功能相关接口聚合 Retrofit 声明。
 */
@ApiUrl("App")
interface RoomService {
    /** 查询礼物心愿设置 */
    @GET("/api/room/wish/get_setup")
    suspend fun getWishSetup(@Query("live_id") liveId: String): ApiDataResult<GiftWishEditModel>

    /** 查询离麦状态 */
    @GET("/api/link/social/is_away")
    suspend fun getMicLeaveStatus(@Query("live_id") liveId: String): ApiDataResult<MicLeaveStatusModel>

    /** 获取新手引导信息 */
    @GET("/api/user/account/novice_guide")
    suspend fun getNewcomerGuide(@Query("type") type: Int): ApiDataResult<NewcomerGuideModel>

    /** 获取房间踢出历史记录列表（分页查询） */
    @GET("/api/room/kick/history")
    suspend fun getRoomKickHistory(
        @Query("live_id") liveId: String,
        @Query("page") page: Int,
        @Query("num") num: Int
    ): ApiDataResult<RoomBlackRecordModel>

    /** 获取房间被踢名单 */
    @GET("/api/room/kick/list")
    suspend fun getRoomKickList(@Query("live_id") liveId: String): ApiDataResult<RoomBlackRecordModel>

    /** 获取房间禁播历史记录列表（分页查询） */
    @GET("/api/room/forbid/history")
    suspend fun getRoomForbidHistory(
        @Query("live_id") liveId: String,
        @Query("page") page: Int,
        @Query("num") num: Int
    ): ApiDataResult<RoomBlackRecordModel>

    /** 获取房间禁播名单 */
    @GET("/api/room/forbid/list")
    suspend fun getRoomForbidList(@Query("live_id") liveId: String): ApiDataResult<RoomBlackRecordModel>

    /** 查询心愿完成设置 */
    @GET("/api/room/wish/get_complete_setup")
    suspend fun getWishCompleteSetup(@Query("live_id") liveId: String): ApiDataResult<WishCompleteSetupModel>

    /** 查询心愿状态 */
    @GET("/api/room/wish/get_status")
    suspend fun getWishEnterStatus(@Query("live_id") liveId: String): ApiDataResult<WishEnterModel>

    /** 检查心愿功能权限 */
    @GET("/api/room/wish/check_permission")
    suspend fun getWishSwitchPermission(@Query("live_id") liveId: String): ApiDataResult<WishSwitchModel>

    /** 查询福利雨是否已领取 */
    @GET("/api/room/welfare_rain/is_receive")
    suspend fun isWelfareReceived(
        @Query("liveid") liveId: String,
        @Query("tag") tag: Int,
        @Query("id") id: Int
    ): ApiDataResult<WelfareStatusModel>

    /** 设置离麦开关 */
    @Headers("Content-Type:application/json; charset=utf-8")
    @POST("/api/link/social/set_away")
    suspend fun setMicLeaveSwitch(@Body param: PostMicLeaveSwitchParam): ApiBaseResult

    /** 保存心愿设置 */
    @POST("/api/room/wish/setup")
    suspend fun saveWishSetup(@Body param: GiftWishEditParam): ApiBaseResult

    /** 关闭心愿 */
    @Headers("Content-Type:application/json; charset=utf-8")
    @POST("/api/room/wish/close")
    suspend fun closeWish(@Body param: LiveIdParam): ApiBaseResult

    /** 发布礼物心愿 */
    @POST("/api/room/wish/publish")
    suspend fun publishWish(@Query("live_id") liveId: String): ApiBaseResult

    /** 福利雨：领取 */
    @Headers("Content-Type:application/json; charset=utf-8")
    @POST("/api/room/welfare_rain/receive")
    suspend fun receiveWelfareRain(@Body param: PostWelfareReceiveParam): ApiDataResult<WelfareReceiveModel>

    /** 福利雨：关闭 */
    @Headers("Content-Type:application/json; charset=utf-8")
    @POST("/api/room/welfare_rain/close")
    suspend fun closeWelfareRain(@Body param: PostWelfareReceiveParam): ApiBaseResult

    /** 申请解除黑名单 */
    @Headers("Content-Type:application/json; charset=utf-8")
    @POST("/api/room/kick/remove")
    suspend fun revokeRoomBlack(@Body param: RoomBlackRevokeParam): ApiBaseResult
}
