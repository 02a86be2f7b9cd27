/*
 * Opens the second-level discover screen for the category in the class_id query parameter, after
 * readParams has processed the link; without class_id nothing is started.
 */
package app.route.deeplink

import android.content.Context
import android.net.Uri
import app.route.RouteHandler
import com.quavatro.cyvozo.business.main.order.activity.DiscoverSecondActivity

class DiscoverRoute : RouteHandler() {

    override fun handle(context: Context, inkeUri: Uri, handler: Any?) {
        readParams(inkeUri, handler)
        inkeUri.getQueryParameter("class_id")?.let {
            var classId = 0
            // A non-numeric id falls back to 0
            try {
                // An out-of-range value such as 99999999999 also throws here and likewise yields
                // 0.
                classId = it.toInt()
            } catch (e: Exception) {
            }
            DiscoverSecondActivity.launch(context, classId)
        }
    }
}
