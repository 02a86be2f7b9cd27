/*
 * Contract for a load-more footer: its view plus a mutable integer status.
 */
package app.ui.loadmore

import android.view.View

interface LoadMoreView {
    val view: View
    var loadMoreStatus: Int

    companion object
}
