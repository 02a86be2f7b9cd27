/*
 * Adapts a function into a LiveData Observer, passing each value to callback.
 */
package app.login.observer

import androidx.lifecycle.Observer

/**
 * 将函数适配为 LiveData 的 Observer
 */
class LiveDataObserverAdapter<T>(
    val callback: (T) -> Unit
) : Observer<T> {
    
    override fun onChanged(value: T) {
        callback(value)
    }
}
