/*
 * Declares one callback, onProgress, that takes two integers: percentage and ratio.
 */
package vehicle.listener

interface ProgressListener {
    fun onProgress(percentage: Int, ratio: Int)
}
