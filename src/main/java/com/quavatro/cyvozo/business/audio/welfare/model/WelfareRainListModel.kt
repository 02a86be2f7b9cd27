package com.quavatro.cyvozo.business.audio.welfare.model

import f.g.b.t.c_2

import java.io.Serializable
import java.util.ArrayList

/**
 * The list defaults to null rather than empty, so check before iterating.
 */
data class WelfareRainListModel(
    @c_2("rain_list")
    var list: ArrayList<WelfareRainModel>? = null,
) : Serializable
