package com.cyvozo.gift.prinolia.delegate.model

import com.quavatro.cyvozo.base.utils.ProguardKeep

import com.google.gson.annotations.SerializedName

/**
 * 特型礼物前景信息数据模型
 * @param imageUrl 特型礼物icon链接
 * @param text 文案描述
 * @param backgroundUrl 背景色链接
 * @param highlightText 高亮文案
 * @param highlightTextColor 高亮文字颜色
 * @param jumpUrl 跳转链接
 */
data class GiftTipConfigInfoModel(
    @SerializedName("background_url")
    var backgroundUrl: String? = "",
    @SerializedName("highlight_text_color")
    var highlightTextColor: String? = "",
    @SerializedName("highlight_text")
    var highlightText: String? = "",
    @SerializedName("image_url")
    var imageUrl: String? = "",
    @SerializedName("jump_url")
    var jumpUrl: String? = "",
    @SerializedName("text")
    var text: String? = ""
) : ProguardKeep {
    /**
     * A tip is shown only when highlight text, icon and text are all present; background,
     * highlight colour and jump link may be null or empty. A null field and an empty string both
     * block the tip.
     */
    fun isTipCanShow(): Boolean {
        return (!highlightText.isNullOrEmpty()) && (!imageUrl.isNullOrEmpty()) && (!text.isNullOrEmpty())
    }
}
