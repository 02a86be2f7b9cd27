/*
 * Wraps network-layer failures in one exception type that holds a numeric category from 1000 to
 * 1003 and the original message. convert checks the throwable's class in turn. Gson, org.json and
 * Android parse errors map to ERR_PARSE, connect, unknown-host and timeout errors to ERR_NETWORK,
 * and Retrofit's HttpException to ERR_HTTP. Anything else maps to ERR_UNKNOWN. handleException is
 * the static entry point for Java callers and only delegates.
 */
package com.quavatro.android.network

import android.net.ParseException

import com.google.gson.JsonParseException

import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

import org.json.JSONException

import retrofit2.HttpException

class ApiException
    (// 错误代码
    var error: Int, // 错误说明
    message: String?
) :  Exception(message) {

    // For example, ApiException(1002, "timeout") gives "ERR: 1002, CASE: timeout", and a null
    // message prints as "null".
    fun formatMessage(): String {
        return "ERR: " + this.error + ", CASE: " + this.message
    }

    override fun toString(): String {
        return javaClass.getName() + ", code: " + this.error + ", message: " + this.message
    }

    companion object ExceptionFactory {
        // 未知错误
        const val ERR_UNKNOWN: Int = 1000

        // 解析错误
        const val ERR_PARSE: Int = 1001

        // 网络异常
        const val ERR_NETWORK: Int = 1002

        // 协议出错
        const val ERR_HTTP: Int = 1003

        @JvmStatic
        fun handleException(e: Throwable): ApiException {
            return convert(e)
        }

        /**
         * Only the message is carried over, not the original throwable as cause; a
         * SocketTimeoutException("timeout") becomes ApiException(1002, "timeout").
         */
        fun convert(e: Throwable): ApiException {
            val s = "class : " + e.javaClass.getSimpleName()
            return if ((e is JsonParseException
                        ) || (e is JSONException
                        ) || (e is ParseException)
            ) {
                ApiException(ERR_PARSE, e.message)
            } else if (e is ConnectException) {
                ApiException(ERR_NETWORK, e.message)
            } else if ((e is UnknownHostException
                        ) || (e is SocketTimeoutException)
            ) {
                ApiException(ERR_NETWORK, e.message)
            } else if (e is HttpException) {
                ApiException(ERR_HTTP, e.message)
            } else {
                ApiException(ERR_UNKNOWN, e.message)
            }
        }
    }
}
