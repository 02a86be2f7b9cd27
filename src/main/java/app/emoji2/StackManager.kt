/*
 * Keeps a thread-safe count of live activities in one process-wide instance that callers change
 * with increase and reduce. The Holder object creates that instance on first access.
 */
package app.emoji2

import com.quavatro.cyvozo.logger.IKLog
import java.util.concurrent.atomic.AtomicInteger

class StackManager {

    private val stackSize = AtomicInteger(0)

    companion object {
        @JvmStatic
        val instance: StackManager
            get() = Holder.instance
    }

    fun increase() {
        val i = stackSize.incrementAndGet()
        IKLog.d("[StackManager::increase]当前Activity栈中，数量为：$i")
    }

    fun isEmpty(): Boolean {
        // A count at or below zero reads as empty, so an extra reduce does not make the stack look
        // active.
        return stackSize.get() <= 0
    }

    fun isActive(): Boolean = !isEmpty()

    fun isActivityStackEmpty(): Boolean = isEmpty()

    fun reduce() {
        val i = stackSize.decrementAndGet()
        IKLog.d("[StackManager::reduce]当前Activity栈中，数量为：$i")
    }

    private object Holder {
        val instance = StackManager()
    }
}
