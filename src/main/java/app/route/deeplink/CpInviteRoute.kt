/*
 * Handles its deep link by logging, passing the URI and handler to readParams, then starting
 * SelectFriendForCpActivity; no query parameter changes the destination.
 */
package app.route.deeplink

import android.content.Context
import android.net.Uri
import app.route.RouteHandler
import com.quavatro.cyvozo.business.cp.SelectFriendForCpActivity
import com.quavatro.cyvozo.logger.IKLog

class CpInviteRoute : RouteHandler() {
    override fun handle(context: Context, inkeUri: Uri, handler: Any?) {
        IKLog.i("InviteFriendRoute: 统跳进入亲密关系邀请列表")
        readParams(inkeUri, handler)
        SelectFriendForCpActivity.start(context)
    }
}
