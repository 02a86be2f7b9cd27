/*
 * Carries a version number and an optional list of rank level models, exchanged with the server
 * and cached.
 */
package com.quavatro.cyvozo.mechanism.user.resource.level

import com.quavatro.cyvozo.common.plugin.model.BaseModel

data class UserRankLevelListModel(
        var version: Int = 0,
        var resources: ArrayList<RankLevelModel>? = null
) : BaseModel()
