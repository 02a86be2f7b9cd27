/*
 * Shows a swipe-back screen holding a NewcomerListView and passes an expected count from the
 * launch intent into that view. `start` stores the count under "EXPECT_NUM". `configSwipeBack`
 * reads it back and hands it to `openView` in a Bundle. `openView` builds the view through
 * ViewFactory, fills the container with it, and wires the view's back button to close the
 * activity.
 */
package com.quavatro.cyvozo.business.imchat.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import app.util2.ViewFactory
import com.ixvivo.starstar.R
import com.quavatro.cyvozo.business.imchat.view.NewcomerListView
import com.quavatro.cyvozo.common.widget.ViewParam
import com.quavatro.cyvozo.common.widget.base.OnePageSwipebackActivity
import com.galleza.common.ui.app.annotation.Immerse

@Immerse(translucentStatus = true, fitSystemWindows = true, darkStatusBar = true)
class NewcomerListActivity : OnePageSwipebackActivity(), View.OnClickListener {
    companion object {
        fun start(context: Context, expectNum: Int) {
            context.startActivity(Intent(context, NewcomerListActivity::class.java).apply {
                putExtra("EXPECT_NUM", expectNum)
            })
        }
    }

    override fun configSwipeBack() {
        openView(NewcomerListView::class.java, ViewParam().apply {
            extras = Bundle().apply {
                // -1 stands in when the activity was started without the extra, for example not
                // through `start`.
                putInt("EXPECT_NUM", intent.getIntExtra("EXPECT_NUM", -1))
            }
        })
    }

    override fun openView(clazz: Class<*>?, p: ViewParam?) {
        clazz ?: return
        val view = ViewFactory.createView(this, clazz, p)
        // currentView is assigned before the null check, so a view that fails to build leaves it
        // null.
        currentView = view
        view ?: return
        (findViewById<View>(R.id.container) as ViewGroup).addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // Both calls run only after the view is attached to the container.
        view.markRefreshed()
        view.onViewLoaded()
        // A view without an ivBack child gets no back handler from here.
        view.findViewById<View?>(R.id.ivBack)?.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivBack -> finish()
        }
    }
}
