/*
 * A versioned list of charm level entries, as returned by the server and persisted by
 * CharmLevelStore.
 */
package com.quavatro.cyvozo.mechanism.user.resource.level

import com.quavatro.cyvozo.common.plugin.model.BaseModel

data class CharmLevelListModel(var version: Int = 0, var resources: ArrayList<CharmLevelModel>? = null) : BaseModel()
