package app.live.progressgift

import app.network.ApiUrl
import com.quavatro.android.network.ApiBaseResult
import com.quavatro.android.network.ApiDataResult
import com.quavatro.cyvozo.business.room.progress.ProgressGiftRewardReceiveParam
import com.quavatro.cyvozo.business.room.progress.model.ProgressGiftActivityConfigModel
import com.quavatro.cyvozo.business.room.progress.model.ProgressGiftReceiveRecordListModel
import com.quavatro.cyvozo.business.room.progress.model.ProgressGiftStateListModel
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 进度礼物接口。
 */
@ApiUrl("App")
interface ProgressGiftService {

    /** GET 活动配置：/api/progress_gift/activity?gift_id= */
    @GET("/api/progress_gift/activity")
    suspend fun getActivityConfig(@Query("gift_id") giftId: Int): ApiDataResult<ProgressGiftActivityConfigModel>

    /** GET 领奖记录：/api/progress_gift/rewards?gift_id=&offset=&limit= */
    @GET("/api/progress_gift/rewards")
    suspend fun getRewards(
        @Query("gift_id") giftId: Int,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
    ): ApiDataResult<ProgressGiftReceiveRecordListModel>

    /** GET 查询进度礼物状态（可带排行）：/api/progress_gift/state?gift_ids=&with_rank=&rank_count= */
    @GET("/api/progress_gift/state")
    suspend fun getGiftStates(
        @Query("gift_ids") giftIds: String,
        @Query("with_rank") withRank: Int,
        @Query("rank_count") rankCount: Int,
    ): ApiDataResult<ProgressGiftStateListModel>

    /** POST 领奖：/api/progress_gift/receive_reward */
    @Headers("Content-Type:application/json; charset=utf-8")
    @POST("/api/progress_gift/receive_reward")
    suspend fun receiveReward(@Body param: ProgressGiftRewardReceiveParam): ApiBaseResult
}
