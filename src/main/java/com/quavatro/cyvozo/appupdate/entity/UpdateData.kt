/*
 * Holds one app-update record that Gson fills from JSON, with each @SerializedName key mapped onto
 * a property, some under a different name: "desc" goes to content, "url" to apkUrl and "isLastest"
 * to isLatest.
 */
package com.quavatro.cyvozo.appupdate.entity

import com.quavatro.cyvozo.common.plugin.model.BaseModel
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin adds a no-arg constructor, and keys missing from the
 * JSON keep these defaults. isForce and isPredown are Int flags, while isLatest is a Boolean that
 * starts as true.
 */
data class UpdateData(
        //取消按钮文案
        @SerializedName("cancelDesc")
        var cancelDesc: String = "",

        //确认按钮文案
        @SerializedName("confirmDesc")
        var confirmDesc: String = "",

        // 更新原因
        @SerializedName("desc")
        var content: String = "",

        @SerializedName("forceCount")
        var forceCount: Int = 0,


        // 是否强更
        @SerializedName("isForce")
        var isForce: Int = 0,

        @SerializedName("isLastest")
        var isLatest: Boolean = true,


        // 是否预下载
        @SerializedName("isPredown")
        var isPredown: Int = 0,


        @SerializedName("md5")
        var md5: String = "",

        @SerializedName("packageSize")
        var packageSize: Int = 0,


        //弹窗标题
        @SerializedName("title")
        var title: String = "",

        @SerializedName("upID")
        var upID: Int = 0,


        // 安装包下载链接地址
        @SerializedName("url")
        var apkUrl: String = "",


        @SerializedName("version")
        var version: String = "",

        //弹窗wording
        @SerializedName("wording")
        var wording: String = ""
) : BaseModel()
