/*
 * Opens the teenager settings screen with the fixed argument 1 for every link, ignoring the URI
 * and builder.
 */
package app.route.deeplink

import android.content.Context
import android.net.Uri
import app.route.RouteHandler
import com.quavatro.cyvozo.business.main.ui.TeenagerSettingActivity

class TeenagerSettingRoute : RouteHandler() {
    override fun handle(context: Context, inkeUri: Uri, paramsBuilder: Any?) {
        TeenagerSettingActivity.start(context, 1)
    }
}
