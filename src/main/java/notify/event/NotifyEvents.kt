/*
 * An Observable whose post marks itself changed, so every call reaches its observers.
 */
package notify.event

import java.util.Observable

class NotifyEvents : Observable() {
    fun post(data: Any?) {
        setChanged()
        notifyObservers(data)
    }
}
