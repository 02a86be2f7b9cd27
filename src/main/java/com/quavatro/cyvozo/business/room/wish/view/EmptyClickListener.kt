/*
 * Consumes clicks without acting, so taps stop at the view it is set on.
 */
package com.quavatro.cyvozo.business.room.wish.view

import android.view.View

object EmptyClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        // 什么都不做，防止点击穿透
    }
}
