/*
 * Opens the order list with page value 2, unless the link comes from a private message
 * (from=privatemsg) while OrderRepository.showEntrance is false; then it shows a toast and logs
 * instead. Links from any other source open the list whatever showEntrance is.
 */
package app.route.deeplink

import android.content.Context
import android.net.Uri
import com.pelvonia.amino.base.ui.toast.ToastUtils
import app.route.RouteHandler
import com.ixvivo.starstar.R
import com.quavatro.cyvozo.business.main.order.OrderRepository
import com.quavatro.cyvozo.business.main.order.ui.OrderListActivity
import com.quavatro.cyvozo.logger.IKLog

class OrderListRoute : RouteHandler() {

    override fun handle(context: Context, inkeUri: Uri, paramsBuilder: Any?) {
        if (!OrderRepository.showEntrance
            && PRIVATE_MESSAGE_FROM.equals(inkeUri.getQueryParameter(QUERY_MESSAGE_FROM))
        ) {
            ToastUtils.show(R.string.tt)
            IKLog.d(TAG, "没有权限进入派单中心")
            return
        }
        OrderListActivity.start(context, PAGE_7)
    }

    companion object {
        const val PAGE_7 = 2
        const val PRIVATE_MESSAGE_FROM = "privatemsg"
        const val QUERY_MESSAGE_FROM = "from"
        const val TAG = "order_center_route"
    }
}
