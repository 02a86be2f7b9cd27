/*
 * Extends ProgressGiftStateModel with the current user's own ranking and a nullable list of
 * contribution rank entries, and defines two display-type constants for all users or the user
 * alone.
 */
package com.quavatro.cyvozo.business.room.progress.model

import com.cyvozo.gift.prinolia.delegate.model.ProgressGiftStateModel

class ProgressGiftStateWithRankModel(
        val self_ranking: Int,
        val rank: MutableList<ProgressGiftRankModel>? // 用户贡献排名
) : ProgressGiftStateModel() {

    companion object {
        const val TYPE_ALL_USER = 1     // 展示所有人的
        const val TYPE_SINGLE_USER = 2  // 只展示用户自己的
    }
}
