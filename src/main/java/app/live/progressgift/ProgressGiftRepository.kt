/*
 * Exposes suspend calls for progress-gift config, reward records, gift state and reward claiming.
 * Each one gets a ProgressGiftService from ApiCreator.create and returns its result unchanged. No
 * state or cache is kept between calls, and callers need a coroutine. getGiftState turns the
 * withRank flag into 1 or 0 for the query, and receiveReward wraps the gift id in a
 * ProgressGiftRewardReceiveParam body.
 */
package app.live.progressgift

import app.network.ApiCreator
import com.quavatro.android.network.ApiBaseResult
import com.quavatro.android.network.ApiDataResult
import com.quavatro.cyvozo.business.room.progress.ProgressGiftRewardReceiveParam
import com.quavatro.cyvozo.business.room.progress.model.ProgressGiftActivityConfigModel
import com.quavatro.cyvozo.business.room.progress.model.ProgressGiftReceiveRecordListModel
import com.quavatro.cyvozo.business.room.progress.model.ProgressGiftStateListModel

/**
 * 进度礼物仓库层。
 */
object ProgressGiftRepository {

    /**
     * Passes giftId as the gift_id query; getReceiveRecords pages with offset 0 and limit 100
     * unless told otherwise.
     */
    suspend fun getActivityConfig(giftId: Int): ApiDataResult<ProgressGiftActivityConfigModel> =
        ApiCreator.create(ProgressGiftService::class.java).getActivityConfig(giftId)

    /** 查询奖励领取记录。 */
    suspend fun getReceiveRecords(
        giftId: Int,
        offset: Int = 0,
        limit: Int = 100,
    ): ApiDataResult<ProgressGiftReceiveRecordListModel> =
        ApiCreator.create(ProgressGiftService::class.java).getRewards(giftId, offset, limit)

    /** 查询礼物状态，withRank 为 true 时带排行。 */
    suspend fun getGiftState(
        giftIds: String,
        withRank: Boolean,
        rankCount: Int,
    ): ApiDataResult<ProgressGiftStateListModel> =
        ApiCreator.create(ProgressGiftService::class.java).getGiftStates(giftIds, if (withRank) 1 else 0, rankCount)

    /** 领取奖励。 */
    suspend fun receiveReward(giftId: Int): ApiBaseResult =
        ApiCreator.create(ProgressGiftService::class.java)
            .receiveReward(ProgressGiftRewardReceiveParam(giftId))
}
