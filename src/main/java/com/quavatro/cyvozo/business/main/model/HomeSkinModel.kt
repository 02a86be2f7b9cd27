/*
 * Holds a home skin response parsed by Gson: the "data" payload carries a skin id and name, one
 * TabUrls per tab, and background and text colors.
 */
package com.quavatro.cyvozo.business.main.model

import com.quavatro.cyvozo.base.utils.ProguardKeep
import com.quavatro.cyvozo.common.plugin.model.BaseModel
import com.google.gson.annotations.SerializedName

class HomeSkinModel : BaseModel() {

    /**
     * Stays null when the response has no "data" object.
     */
    @SerializedName("data")
    var homeSkinData: HomeSkinData? = null

    class HomeSkinData : ProguardKeep {

        var id: Int? = null // 皮肤id
        var name: String? = null  // 皮肤名称
        var homepage: TabUrls? = null  // 首页
        var discover: TabUrls? = null // 发现页
        var message: TabUrls? = null // 消息页
        var myself: TabUrls? = null  // 我的页
        var bottom_colors: String? = null // 首页底部背景色
        var background_colors: List<String>? = null // 背景色
        var background_url: String? = null   // 背景图

        // 文字颜色
        var label_colors: List<String>? = null
    }
}
