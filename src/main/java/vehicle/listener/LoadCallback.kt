/*
 * Declares one callback, onFinish, that takes no arguments and returns nothing.
 */
package vehicle.listener

interface LoadCallback {
    fun onFinish()
}
