/*
 * Hosts the room background picker as a single swipe-back page. start packs the live id and the
 * selected background id into the intent. handleIntent copies those extras into a ViewParam and
 * shows RoomBackgroundListView, which reads them back under the same keys. Activity results are
 * forwarded to that page so it can react to the preview screen.
 */
package com.quavatro.cyvozo.business.audio.background.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.pelvonia.amino.base.utils.ActivityCollector
import com.quavatro.cyvozo.base.ui.suit.OnePageSwipebackActivity
import com.quavatro.cyvozo.common.widget.ViewParam

/**
 * <pre>
 * desc   : 房间背景
</pre> *
 */
class RoomBackgroundActivity : OnePageSwipebackActivity() {



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityCollector.addActivity(this)
    }

    override fun handleIntent() {
        val p = ViewParam()
        val extras = intent.extras
        // Copies the extras into a new Bundle so the page gets its own bundle.
        p.extras = Bundle(extras)
        showPage(RoomBackgroundListView::class.java, p)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // handleIntent only shows RoomBackgroundListView, so the current page is cast to it.
        currentView?.let {
            (it as RoomBackgroundListView).onActivityResult(requestCode, resultCode, data)
        }
    }

    companion object {

        /**
         * These keys are shared with RoomBackgroundListView, which reads the extras under the same
         * names.
         */
        const val KEY_LIVE_ID = "key_live_id"
        const val KEY_SELECTED_BG_ID = "key_selected_bg_id"

        fun start(context: Context, liveId: String, selectedBgId: Int) {
            Intent(context, RoomBackgroundActivity::class.java).also {
                it.putExtra(KEY_LIVE_ID, liveId)
                it.putExtra(KEY_SELECTED_BG_ID, selectedBgId)
                context.startActivity(it)
            }
        }
    }
}
