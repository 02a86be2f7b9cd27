/*
 * Lists a live room's backgrounds in a three-column grid, loads them page by page, and hands the
 * background chosen through the preview screen back to its caller. SelectorLauncher.start resolves
 * a FragmentActivity and starts the screen through ActivityResults with the live id and current
 * selection. Pull-to-refresh and onViewModelReady request page 0. Scrolling to the last item
 * requests the next page while isLast is false. BackgroundViewModel publishes requestStatus and
 * isLast; handleRequestStatus switches the loading and empty views and either replaces or appends
 * adapter items. A confirmed preview updates selectedId and sets this screen's result to the
 * matching item under "extra_bg".
 */
package com.quavatro.cyvozo.business.audio.background

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvivo.starstar.R
import com.galleza.common.ui.widget.IkTitleBar
import com.quavatro.cyvozo.R.id
import com.quavatro.cyvozo.base.ui.refresh.InkePullToRefresh
import com.quavatro.cyvozo.business.audio.background.adapter.BackgroundSelectorAdapter
import com.quavatro.cyvozo.business.audio.background.viewmodel.BackgroundViewModel
import com.quavatro.cyvozo.common.widget.base.arch.BaseSwipeBackViewModelActivity
import room.background.BackgroundState
import pulltorefresh.TabOffsetRefreshHandler
import com.quavatro.cyvozo.base.utils.android.ClickUtils
import ui.display.ScreenUtils
import app.core.common.photo.result.ActivityResults
import app.util2.DensityUtils
import com.galleza.common.ui.app.annotation.Immerse
import `in`.srain.cube.views.ptr.PtrFrameLayout

@Immerse(darkStatusBar = true, translucentStatus = true, fitSystemWindows = true)
class RoomBackgroundSelectorActivity :
    BaseSwipeBackViewModelActivity<BackgroundViewModel>() {
    /**
     * Computed in initViews before any adapter exists, because the adapter is created with this
     * width.
     */
    private var itemWidth: Int = 0
    private var liveId: String = ""
    /**
     * Mirrors the inverse of viewModel.isLast and gates the load-more request in the scroll
     * listener.
     */
    private var hasMore: Boolean = false
    /**
     * Zero-based page index; the request offset is page * BACKGROUND_PAGE_SIZE.
     */
    private var page = 0
    private var adapter: BackgroundSelectorAdapter? = null
    /**
     * Starts from the intent extra and is replaced by the id returned from the preview screen.
     */
    private var selectedId: Int = 0

    companion object SelectorLauncher {
        const val EXTRA_LIVE_ID = "extra_live_id"
        const val EXTRA_SELECTED_ID = "extra_selected_id"
        /**
         * Used both as the request count and as the threshold for moving to the next page.
         */
        private const val BACKGROUND_PAGE_SIZE = 12

        fun start(context: Context, liveId: String, selectedId: Int, callback: ActivityResults.ResultCallback) {
            // If the context does not resolve to a FragmentActivity, nothing is started and the
            // callback is never invoked.
            DensityUtils.findFragmentActivity(context)?.let { act ->
                val intent = Intent(act, RoomBackgroundSelectorActivity::class.java).apply {
                    putExtra(EXTRA_LIVE_ID, liveId)
                    putExtra(EXTRA_SELECTED_ID, selectedId)
                }
                ActivityResults.startForResult(act, intent, callback)
            }
        }
    }


    override fun initViews() {
        super.initViews()
        findViewById<IkTitleBar>(id.title_bar)!!.run {
            setNavListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (!ClickUtils.isFastClick(v)) {
                        onBackPressed()
                    }
                }
            })
        }
        // Removes 15dp of outer padding and 6dp of spacing on each side, then splits by three
        // columns; for example, a 1080px screen at density 3 gives (1080 - 90 - 36) / 3 = 318px,
        // with integer division dropping any remainder.
        itemWidth = (ScreenUtils.getScreenWidth(this@RoomBackgroundSelectorActivity)
            - DensityUtils.dpToPxInt(15) * 2
            - DensityUtils.dpToPxInt(6) * 2) / 3
        liveId = intent?.extras?.getString(SelectorLauncher.EXTRA_LIVE_ID, "").orEmpty()
        selectedId = intent?.extras?.getInt(SelectorLauncher.EXTRA_SELECTED_ID, 0) ?: 0
        findViewById<RecyclerView>(id.recycler_view)!!.run {
            layoutManager = GridLayoutManager(this@RoomBackgroundSelectorActivity, 3)
        }
        findViewById<InkePullToRefresh>(id.refresh_layout)?.run {
            // A pull reloads from page 0; the 44dp offset is handed to TabOffsetRefreshHandler.
            setPtrHandler(object : TabOffsetRefreshHandler(this@run, DensityUtils.dpToPxInt(44)) {
                override fun onRefreshBegin(mPtrFrame: PtrFrameLayout?) {
                    requestRefresh(true)
                }
            })
        }

        findViewById<RecyclerView>(id.recycler_view)!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val layoutManager = recyclerView.layoutManager as GridLayoutManager
                // Loads more only once scrolling stops and the last visible position is the final
                // item; for example, with 12 items and last visible position 11, 12 - 11 == 1
                // triggers the request.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                    val totalItemCount = layoutManager.itemCount
                    if (hasMore) {
                        if (totalItemCount - lastVisibleItemPosition == 1) {
                            requestRefresh(false)
                        }
                    }
                }
            }
        })
    }

    override fun initViewModel() {
        super.initViewModel()
        viewModel.requestStatus.observe(this@RoomBackgroundSelectorActivity, Observer { handleRequestStatus(it) })
        viewModel.isLast.observe(this@RoomBackgroundSelectorActivity, Observer { isLast ->
            hasMore = !isLast

        })
    }

    private fun handleRequestStatus(status: BackgroundState) {
        // Runs for every state, including Loading, so a pull-to-refresh indicator never stays
        // open.
        findViewById<InkePullToRefresh>(id.refresh_layout)!!.finishRefresh()
        if (status is BackgroundState.Loading) {
            findViewById<ProgressBar>(id.loading)!!.visibility = View.VISIBLE
            findViewById<TextView>(id.empty_view)!!.visibility = View.GONE
        } else if (status is BackgroundState.Failed) {
            findViewById<ProgressBar>(id.loading)!!.visibility = View.GONE
            findViewById<TextView>(id.empty_view)!!.visibility = View.VISIBLE
        } else if (status is BackgroundState.Loaded) {
            findViewById<ProgressBar>(id.loading)!!.visibility = View.GONE
            findViewById<TextView>(id.empty_view)!!.visibility = View.GONE
            // The page advances only after a full page arrives. With page 0 and 12 items, page
            // becomes 1 and the next offset is 12. A shorter page leaves page unchanged, so the
            // next load-more asks for the same offset again.
            if ((status.backgrounds?.size ?: 0) >= BACKGROUND_PAGE_SIZE) {
                page++
            }
            // The adapter is created lazily in either branch with the selectedId at that moment;
            // isSuccess chooses between replacing the whole list and appending to it.
            if (status.isSuccess()) {
                if (adapter == null) {
                    adapter = BackgroundSelectorAdapter(selectedId, itemWidth)
                    findViewById<RecyclerView>(id.recycler_view)!!.adapter = adapter
                }
                status.backgrounds?.let { adapter?.replaceItems(it) }
            } else {
                if (adapter == null) {
                    adapter = BackgroundSelectorAdapter(selectedId, itemWidth)
                    findViewById<RecyclerView>(id.recycler_view)!!.adapter = adapter
                }
                status.backgrounds?.let { adapter?.appendItems(it) }
            }
        }
    }

    private fun requestRefresh(refreshFromBegin: Boolean) {
        if (refreshFromBegin) {
            // Resetting to 0 makes the request offset 0.
            page = 0
        }
        // For example, page 2 requests offset 24 with a count of 12.
        viewModel.requestRoomBackgrounds(liveId, page * BACKGROUND_PAGE_SIZE, BACKGROUND_PAGE_SIZE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 12 is the request code the preview screen is started with
        if (requestCode == 12 && resultCode == Activity.RESULT_OK && data != null) {
            // Falls back to 0 if the returned intent lacks the id.
            selectedId = data.getIntExtra(RoomBackgroundPreviewActivity.PreviewLauncher.EXTRA_BG_ID, 0)
            adapter?.run {
                setSelectedId(selectedId)
                // If no item matches, no result is set; the screen stays open, and any result set
                // here is delivered when it finishes.
                findSelectedItem()?.run {
                    val intent = Intent()
                    intent.putExtra("extra_bg", this)
                    setResult(Activity.RESULT_OK, intent)
                }
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.ax
    override fun getViewModelClass(): Class<BackgroundViewModel>? {
        return BackgroundViewModel::class.java
    }

    override fun onViewModelReady() {
        super.onViewModelReady()
        // The first load waits until the view model exists, because requestRefresh calls into it.
        requestRefresh(true)
    }

}
