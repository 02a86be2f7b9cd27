/*
 * Immutable Gson-mapped record of one listed user and the operator who acted on them.
 */
package com.quavatro.cyvozo.business.audio.audience.ui.entity

import com.quavatro.cyvozo.base.utils.ProguardKeep

import com.google.gson.annotations.SerializedName

/**
 * Alternate names let one class read both payload shapes: uid from "uid" or "id", opTime from
 * "op_time" or "kick_time".
 */
data class RoomBlackInfoModel(
    val tab: Int,
    @SerializedName(value = "uid", alternate = ["id"]) val uid: Int,
    @SerializedName(value = "good_id") val goodId: Int,
    val portrait: String?,
    val nick: String?,
    val sex: Int,
    val lv: Int,
    @SerializedName(value = "op_time", alternate = ["kick_time"]) val opTime: String?,
    @SerializedName(value = "op_nick") val opNick: String?,
    @SerializedName(value = "op_id") val opId: Int
) : ProguardKeep
