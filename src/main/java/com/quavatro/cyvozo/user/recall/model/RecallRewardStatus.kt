/*
 * Maps reward status codes 0 to 2 to display text; getStatusText returns the NOT_REACHED text for
 * unknown codes.
 */
package com.quavatro.cyvozo.user.recall.model

/**
 * 召回奖励状态：未达成、可领取、审核中（领取后）
 */
enum class RecallRewardStatus(val code: Int, val text: String) {
    NOT_REACHED(0, "未达成"),
    RECEIVE(1, "领取"),
    REVIEW(2, "审核中");

    companion object {
        @JvmStatic
        fun getStatusText(status: Int): String = values().firstOrNull { it.code == status }?.text ?: NOT_REACHED.text
    }
}
