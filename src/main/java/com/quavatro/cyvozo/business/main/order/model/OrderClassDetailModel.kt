package com.quavatro.cyvozo.business.main.order.model

import com.quavatro.cyvozo.base.utils.ProguardKeep

import java.io.Serializable

/**
 * 分类详情
 */
data class OrderClassDetailModel(val second_id: Int,
                                 val second_text: String? =null,
                                 val tag_id: Int,
                                 val tag_text: String? = null) : ProguardKeep, Serializable
