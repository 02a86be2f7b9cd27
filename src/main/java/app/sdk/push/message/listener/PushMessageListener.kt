package app.sdk.push.message.listener

import org.json.JSONObject

interface PushMessageListener {
    fun onMessage(data: JSONObject)
}
