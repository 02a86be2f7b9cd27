package com.quavatro.cyvozo.mechanism.user.resource.level

import java.io.Serializable

/**
 * A serializable level entry: a level number, default 0, and two strings, glk and blk, that
 * default to null.
 */
data class RankLevelModel(var level: Int = 0, var glk: String? = null, var blk: String? = null) : Serializable
