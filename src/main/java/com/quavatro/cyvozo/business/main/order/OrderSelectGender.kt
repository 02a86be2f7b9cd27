package com.quavatro.cyvozo.business.main.order

/**
 * 订单选择性别
 */
enum class OrderSelectGender(val gender: Int) {

    FEMALE(0),

    MALE(1),

    NO_LIMIT(2),

    EMPTY(-1)
}
