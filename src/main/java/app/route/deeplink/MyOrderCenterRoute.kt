/*
 * Opens the order center at index 1 only when the tab query parameter is exactly "1", and at index
 * 2 otherwise, including when tab is absent.
 */
package app.route.deeplink

import android.content.Context
import android.net.Uri
import app.route.RouteHandler
import com.quavatro.cyvozo.business.main.order.ui.MyOrderCenterActivity

class MyOrderCenterRoute : RouteHandler() {

    override fun handle(context: Context, inkeUri: Uri, paramsBuilder: Any?) {
        readParams(inkeUri, paramsBuilder)
        val index = if (INDEX_1 == inkeUri.getQueryParameter("tab")) 1 else 2
        MyOrderCenterActivity.startActivity(context, index)
    }

    companion object {
        const val INDEX_1 = "1"
    }
}
