package com.quavatro.cyvozo.business.main.ui.view

import f.g.b.v.a

/**
 * 读取本地配置时使用的Boolean类型标记
 */
class BooleanTypeToken : a<Boolean>()
