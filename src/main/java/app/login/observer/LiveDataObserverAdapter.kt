package app.login.observer

import androidx.lifecycle.Observer

/**
 * 将函数适配为 LiveData 的 Observer
 */
class LiveDataObserverAdapter(
    val callback: (Any?) -> Unit
) : Observer<Any?> {
    
    override fun onChanged(value: Any?) {
        callback(value)
    }
}
