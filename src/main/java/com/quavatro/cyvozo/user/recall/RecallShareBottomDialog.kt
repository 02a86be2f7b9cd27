/*
 * Shows a bottom sheet of share targets. The public constructor supplies the items, the adapter
 * and the share parameters. onCreate attaches the adapter to the RecyclerView, loads the items and
 * installs a click handler. That handler sends the content to one of four share channels, chosen
 * by row position, but only when the share title and target URL are both non-empty.
 */
package com.quavatro.cyvozo.user.recall

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.galleza.common.ui.dialog.IkBottomSheetDialog
import com.quavatro.cyvozo.R.id
import com.quavatro.cyvozo.common.widget.recycler.BaseNewRecyclerAdapter
import com.quavatro.cyvozo.user.recall.adapter.ShareAdapter
import app.share.QqShare
import app.share.QzoneShare
import app.share.ShareListener
import app.share.ShareParams
import app.share.WechatSessionShare
import app.share.WechatTimelineShare
import kotlin.Pair

/**
 * The no-argument constructor is protected, so callers build the sheet through the three-argument
 * constructor; that constructor sets every lateinit field before onCreate reads them.
 */
class RecallShareBottomDialog protected constructor(): IkBottomSheetDialog(null) {

    private lateinit var shareItems: ArrayList<Pair<Int, String>>

    lateinit var shareAdapter: ShareAdapter

    private lateinit var shareEntity: ShareParams

    constructor(items: ArrayList<Pair<Int, String>>, adapter: ShareAdapter, shareEntity: ShareParams) : this() {
        shareItems = items
        shareAdapter = adapter
        this.shareEntity = shareEntity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // If the layout has no rvShare view, the adapter is still filled in the next step but
        // nothing is shown.
        findViewById<RecyclerView>(id.rvShare)?.apply {
            adapter = shareAdapter
        }

        shareAdapter.apply {
            setData(shareItems)
            setItemClickListener(object : BaseNewRecyclerAdapter.ItemClickListener<Pair<Int, String>> {
                override fun onItemClick2(view: View, model: Pair<Int, String>, position: Int) {
                    // If either the title or the target URL is empty, clicks do nothing.
                    if (shareEntity.title.isNotEmpty() && shareEntity.targetUrl.isNotEmpty()) {
                        // The channel depends on the row position, not the model, so items must be
                        // ordered as WeChat session, WeChat timeline, Qzone, QQ; position 4 or
                        // higher does nothing. Results go to ShareListener.EMPTY.
                        when (position) {
                            0 -> WechatSessionShare().share(ownerActivity, shareEntity, ShareListener.EMPTY)
                            1 -> WechatTimelineShare().share(ownerActivity, shareEntity, ShareListener.EMPTY)
                            2 -> QzoneShare().share(ownerActivity, shareEntity, ShareListener.EMPTY)
                            3 -> QqShare().share(ownerActivity, shareEntity, ShareListener.EMPTY)
                        }
                    }
                }

            })
        }
    }
}
