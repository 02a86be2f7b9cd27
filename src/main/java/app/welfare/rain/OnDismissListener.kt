/*
 * Single-method callback interface; onDismiss takes no arguments and returns nothing.
 */
package app.welfare.rain

interface OnDismissListener {
    fun onDismiss()
}
