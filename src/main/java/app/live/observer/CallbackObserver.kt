package app.live.observer

import androidx.lifecycle.Observer

/**
 * 把 `(T) -> Unit` lambda 转为 [Observer]。**不**做任何错误处理、
 * **不**做空安全 —— 调用方自行在 callback 里判空。
 */
class CallbackObserver<T>(private val callback: (T) -> Unit) : Observer<T> {

    override fun onChanged(value: T) {
        // Exceptions from the callback reach whoever calls onChanged.
        callback.invoke(value)
    }
}
