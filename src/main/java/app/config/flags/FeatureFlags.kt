/*
 * Holds one global boolean switch, off until set; isEnabled reads it.
 */
package app.config.flags

/**
 * 特性开关。
 */
object FeatureFlags {

    /** 功能总开关 */
    @JvmField
    var enabled: Boolean = false

    @JvmStatic
    fun isEnabled(): Boolean = enabled
}
