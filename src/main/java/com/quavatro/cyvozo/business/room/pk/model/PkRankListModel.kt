/*
 * Groups the PK rank, contribution and charm lists of RankItemModel entries plus a declare text;
 * every field defaults to null.
 */
package com.quavatro.cyvozo.business.room.pk.model

import com.quavatro.cyvozo.common.plugin.model.BaseModel

data class PkRankListModel(
    var rank: ArrayList<RankItemModel>? = null,
    var contributeList: ArrayList<RankItemModel>? = null,
    var charmingList: ArrayList<RankItemModel>? = null,
    var declare: String? = null
) : BaseModel()
