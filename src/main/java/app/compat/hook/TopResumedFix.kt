/*
 * On SDK 28 and above, uses reflection on hidden framework fields to replace the callback of the
 * main-thread handler held by ActivityThread with a proxy. The proxy first offers each message to
 * any earlier callback. It then runs the handler's own handleMessage, logging and dropping any
 * IllegalStateException. Calling installHook again wraps the current proxy inside another one.
 */
package app.compat.hook

import android.os.Build
import android.os.Handler
import android.os.Message
import com.quavatro.cyvozo.logger.IKLog

object TopResumedFix {

    fun installHook() {
        val sdk = Build.VERSION.SDK_INT
        if (sdk >= 28) {
            IKLog.e("AboveApi29TopResumedFix", "hook mH, version: $sdk")
            try {
                val clazz: Class<*>? = Class.forName("android.app.ActivityThread")
                insideFun@ run {
                    requireNotNull(clazz) {
                        return
                    }
                    val pkField = clazz.getDeclaredField("sCurrentActivityThread")
                    pkField.isAccessible = true
                    val pk = pkField.get(clazz) ?: return
                    val mH = clazz.getDeclaredField("mH").apply { isAccessible = true }
                    val handler = mH.get(pk) as Handler
                    // mCallback is looked up only on the direct superclass of the handler's
                    // runtime class; if that superclass is missing, the hook is skipped without a
                    // log.
                    val callbackField = handler.javaClass.superclass?.getDeclaredField("mCallback") ?: return
                    callbackField.apply { isAccessible = true }
                        .run {
                            val oldCallback = get(handler) as? Handler.Callback
                            set(handler, HandlerCallbackProxy(oldCallback, handler))
                        }
                }
            } catch (e: Exception) {
                IKLog.e("AboveApi29TopResumedFix", e.message ?: "")
            }

        }
    }

    class HandlerCallbackProxy(val delegate: Handler.Callback?, val handler: Handler) : Handler.Callback {
        override fun handleMessage(msg: Message): Boolean {
            delegate?.run { if (handleMessage(msg)) return true }
            try {
                handler.handleMessage(msg)
            } catch (e: IllegalStateException) {
                IKLog.e("AboveApi29TopResumedFix", e.message ?: "")
            }
            // Returning true stops Handler.dispatchMessage from calling handleMessage again, since
            // it already ran above.
            return true
        }
    }
}
