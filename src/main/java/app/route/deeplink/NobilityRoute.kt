/*
 * Opens the user nobility screen for every link, ignoring the URI and handler.
 */
package app.route.deeplink

import android.content.Context
import android.net.Uri
import app.route.RouteHandler
import com.quavatro.cyvozo.user.nobility.UserNobilityActivity

class NobilityRoute : RouteHandler() {
    override fun handle(context: Context, inkeUri: Uri, handler: Any?) {
        UserNobilityActivity.start(context)
    }
}
