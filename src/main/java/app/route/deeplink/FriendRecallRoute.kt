/*
 * Opens the friend recall screen at the tab in the tab query parameter; a missing or non-integer
 * tab becomes -1, and like any negative tab opens nothing. No readParams call is made.
 */
package app.route.deeplink

import android.content.Context
import android.net.Uri
import app.route.RouteHandler
import com.quavatro.cyvozo.user.recall.FriendRecallActivity

class FriendRecallRoute : RouteHandler() {

    override fun handle(context: Context, inkeUri: Uri, paramsBuilder: Any?) {
        val tab = inkeUri.getQueryParameter("tab")?.toIntOrNull() ?: -1
        if (tab >= 0) {
            FriendRecallActivity.start(context, tab)
        }
    }
}
