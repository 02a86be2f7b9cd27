package com.quavatro.cyvozo.business.main.ui.view

import com.google.gson.reflect.TypeToken

/**
 * 读取本地配置时使用的Boolean类型标记
 */
class BooleanTypeToken : TypeToken<Boolean>()
