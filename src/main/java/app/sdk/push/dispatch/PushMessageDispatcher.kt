package app.sdk.push.dispatch

import app.sdk.push.message.listener.PushMessageListener
import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Hands a pushed message of a type ("s.confirm") and sub type to the listeners added for it;
 * a listener added with sub type "*" gets every sub type of its type.
 */
object PushMessageDispatcher {
    private class Entry(val type: String, val subType: String, val listener: PushMessageListener)

    private val entries = CopyOnWriteArrayList<Entry>()

    fun addPushMessage(type: String, subType: String, listener: PushMessageListener) {
        entries.add(Entry(type, subType, listener))
    }

    fun dispatch(type: String, subType: String, data: JSONObject) {
        for (entry in entries) {
            if (entry.type == type && (entry.subType == "*" || entry.subType == subType)) {
                entry.listener.onMessage(data)
            }
        }
    }
}
