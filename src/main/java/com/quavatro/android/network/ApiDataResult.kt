package com.quavatro.android.network

import com.google.gson.annotations.SerializedName

/**
 * An API answer whose payload is in "data": {"dm_error": 0, "error_msg": "", "data": {...}}.
 */
open class ApiDataResult<T> : ApiBaseResult() {

    @SerializedName("data")
    var data: T? = null
}
