/*
 * Holds a list of opt and value pairs and looks up an integer setting by its opt key.
 */
package com.quavatro.cyvozo.business.user.account.model

import com.quavatro.cyvozo.common.plugin.model.BaseModel

class RankHideSwitchModel : BaseModel() {

    var list: ArrayList<ConfigModel>? = null

    inner class ConfigModel {
        /**
         * 配置类型
         */
        var opt: String? = null

        /**
         * 配置类型对应的值
         */
        var value = 0
    }

    /**
     * 获取配置的开关的值
     */
    fun getSwitchValue(key: String): Int {
        // Returns the value of the first entry whose opt equals key, so a list of a=1 then a=2
        // gives 1 for a; a null, empty or unmatched list gives 0.
        if (!list.isNullOrEmpty()) {
            list?.forEach {
                if (it.opt == key) {
                    return it.value
                }
            }
        }
        return 0
    }
}
