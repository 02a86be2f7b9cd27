package com.quavatro.android.network

import com.quavatro.cyvozo.base.utils.ProguardKeep

import com.google.gson.annotations.SerializedName

open class ApiBaseResult : ProguardKeep {
    /**
     * 返回结果.
     * 0代表接口访问成功.
     */
    @SerializedName("dm_error")
    var code: Int = 0

    /**
     * 错误文本
     */
    @SerializedName("error_msg")
    var message: String? = null

    /**
     * whether this request get a success result or not.
     */
    fun success(): Boolean {
        // The code starts at 0, so a result whose dm_error is never set counts as success. Any
        // nonzero code is a failure.
        return this.code == 0
    }

    override fun toString(): String {
        return "code=" + this.code + ", message='" + this.message + '\''.toString()
    }
}
