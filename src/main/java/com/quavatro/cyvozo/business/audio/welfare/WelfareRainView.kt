/*
 * Plays welfare rain tasks from WelfareRainQueue one at a time. While the view is attached, the
 * queue calls queueListener to start a task. Starting shows the view, arms a timeout of the task's
 * duration, and either animates at once or first asks the view model whether the reward can be
 * claimed. A task ends through the close button, the timeout, or dismissal of the receive dialog,
 * and onTaskEnd releases the animation, timer and observers before handing the task back to the
 * queue. While the receive dialog is showing, neither closing nor the timeout ends the task.
 */
package com.quavatro.cyvozo.business.audio.welfare

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider

import com.quavatro.cyvozo.R
import com.facebook.imagepipeline.request.ImageRequest
import com.quavatro.cyvozo.business.audio.welfare.model.WelfareRainModel
import com.quavatro.cyvozo.business.audio.welfare.viewmodel.WelfareRainViewModel
import com.quavatro.cyvozo.business.audio.base.widget.SafetySimpleDraweeView
import com.quavatro.cyvozo.logger.IKLog
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAVideoEntity

import app.track.music.trackRedPacketCloseClick
import app.track.music.trackRedPacketPageShow
import app.audio.club.link.ClubRoomManager
import app.welfare.rain.OnDismissListener
import app.welfare.rain.queue.WelfareRainQueue
import app.fresco.util.FrescoLoader
import com.quavatro.cyvozo.base.utils.GlobalContext

import com.quavatro.cyvozo.base.utils.android.ClickUtils
import com.pelvonia.amino.base.ui.toast.ToastUtils
import app.player.svga.SVGAParser2

import java.util.ArrayList

class WelfareRainView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Kept so that bindViewModel and removeObservers can check what kind of host this is. With a
     * host that is not a FragmentActivity, no view model is bound, and tapping can only show
     * refuseText.
     */
    private val hostContext = context
    private val logTag = "WelfareRainTag"
    /**
     * Stays null until bindViewModel runs with a FragmentActivity host.
     */
    private var viewModel: WelfareRainViewModel? = null
    /**
     * Set only when a task with a positive duration starts, and replaced by the next such task.
     */
    private var currentModel: WelfareRainModel? = null

    //动态资源Url
    private var dynamicUrl: String? = null

    //静态资源Url
    private var staticUrl: String? = null

    /**
     * Created on the first receive result and reused for later tasks.
     */
    private var receiveDialog: WelfareRainReceiveDialog? = null

    init {
        inflate(context, com.ixvivo.starstar.R.layout.n6, this);
        initListeners()
    }

    /**
     * Reached both from a direct load in showAnimation and from the asynchronous svgaLoadCallback.
     */
    private fun setDynamicImage(entity: SVGAVideoEntity) {
        findViewById<SVGAImageView>(R.id.rainDynamicView)?.apply {
            loops = -1//-1：无限循环
            setVideoItem(entity)
            startAnimation()
        }
        //隐藏静态图，显示动画
        findViewById<SafetySimpleDraweeView>(R.id.rainStaticView)?.visibility = GONE
        findViewById<SVGAImageView>(R.id.rainDynamicView)?.visibility = VISIBLE
    }

    private fun initListeners() {
        // 关闭按钮
        findViewById<ImageView>(R.id.btnCancel)?.setOnClickListener {
            if (!ClickUtils.isFastDoubleClick(it)) {
                closeRain()
            }
        }

        // 主动领取
        setOnClickListener {
            // Taps are ignored while loadingState is true. State 1 posts a receive request, and
            // any other state only shows refuseText; for example, state 2 is set after the
            // clickable check comes back false.
            if (!ClickUtils.isFastDoubleClick(it) && viewModel?.loadingState?.value != true) {
                currentModel?.let {
                    if (it.state == 1) {
                        viewModel?.postWelfareReceive(
                            ClubRoomManager.getInstance().roomId,
                            it.tag, it.id
                        )
                    } else {
                        ToastUtils.show(it.refuseText)
                    }
                }
            }
        }
    }

    /**
     * Returns early while the receive dialog shows, because that dialog's dismissal ends the task
     * through its OnDismissListener. Otherwise the close is reported with the room id, tag and id,
     * and the task ends.
     */
    fun closeRain() {
        receiveDialog?.dialog?.apply {
            if (isShowing) {
                return
            }
        }

        trackRedPacketCloseClick()
        currentModel?.let {
            viewModel?.postWelfareClose(
                ClubRoomManager.getInstance().roomId,
                it.tag, it.id
            )
        }
        onTaskEnd()
    }

    /**
     * Used only on detach.
     */
    private fun clearQueue() {
        IKLog.d(logTag, "清空任务队列")
        WelfareRainQueue.clear()
    }

    /**
     * Runs only when the queue reports it is empty, so the view stays visible between tasks.
     */
    private fun hideRain() {
        visibility = GONE
        IKLog.d(logTag, "onDismiss()")
    }

    // 队列入队
    private fun onEnqueueTask(model: WelfareRainModel) {
        IKLog.d(logTag, "onEnqueueTask() TaskId = ${model?.id}")
        WelfareRainQueue.enqueue(model)
    }

    fun enqueueAll(list: ArrayList<WelfareRainModel>?) {
        // A null or empty list does nothing; otherwise the models are queued in list order.
        if (list.isNullOrEmpty()) {
            return
        }
        list.forEach {
            onEnqueueTask(it)
        }
    }

    private fun onTaskEnd() {
        IKLog.d(logTag, "onTaskEnd() TaskId = ${currentModel?.id}")
        // Cleanup runs before removeAndNotify, so any task that the queue starts from that call
        // begins without the old timer or observers.
        releaseAnimRes()
        removeObservers()
        WelfareRainQueue.removeAndNotify(currentModel)
    }

    private fun onTaskStart(model: WelfareRainModel?) {
        IKLog.d(logTag, "onTaskStart() TaskId = ${model?.id}")
        if (model == null) {
            return
        }

        // The duration is in seconds, so 10 becomes 10000 ms. A duration of 0 or less leaves the
        // task neither shown nor ended.
        val duration: Long = model.duration * 1000L
        if (duration > 0L) {
            // Rebinds on every start, because onTaskEnd removed the previous observers.
            bindViewModel()

            currentModel = model
            visibility = VISIBLE
            postDelayed(timeoutTask, duration)

            // With a state above 0 the animation shows at once. Otherwise the server is asked, and
            // the clickableStatus observer sets the state and then calls showAnimation.
            if (model.state > 0) {
                showAnimation()
            } else {
                viewModel?.requestWelfareClickable(
                    ClubRoomManager.getInstance().roomId,
                    model.tag,
                    model.id
                )
            }
        }
    }

    // 超时任务
    private val timeoutTask = Runnable {
        IKLog.d(logTag, "计时任务结束")
        receiveDialog?.dialog?.apply {
            if (isShowing) {
                releaseAnimRes()
                removeObservers()
                return@Runnable
            }
        }
        onTaskEnd()
    }

    /**
     * Only the dynamic view is hidden, stopped and cleared; the static image keeps whatever it
     * last showed.
     */
    private fun releaseAnimRes() {
        IKLog.d(logTag, "releaseAnimRes()")
        findViewById<SVGAImageView>(R.id.rainDynamicView)?.apply {
            visibility = GONE
        }
        findViewById<SVGAImageView>(R.id.rainDynamicView)?.apply {
            stopAnimation()
        }
        findViewById<SVGAImageView>(R.id.rainDynamicView)?.apply {
            clear()
        }
    }

    private fun removeObservers() {
        IKLog.d(logTag, "removeObservers()")
        // Also cancels the pending timeout, so a task ended by closing or by dialog dismissal
        // leaves no timer behind.
        removeCallbacks(timeoutTask)
        // Observers were added only for a FragmentActivity host, which is a LifecycleOwner, so
        // this check covers every case in which observers exist.
        if (hostContext is LifecycleOwner) {
            viewModel?.clickableStatus?.removeObservers(hostContext)
            viewModel?.receiveResult?.removeObservers(hostContext)
        }
    }

    private val svgaLoadCallback = object : SVGAParser2.SvgaLoadCallback {
        override fun onLoaded(url: String) {
            // This callback is shared by every load; results for any URL other than the current
            // dynamic one are dropped so a stale load cannot replace the animation. Only a failure
            // of the current dynamic one shows the static image.
            if (url != dynamicUrl) {
                return
            }
            SVGAParser2.getCachedEntity(dynamicUrl)?.let {
                setDynamicImage(it)
            }
        }

        override fun onFailed(url: String) {
            if (url != dynamicUrl) {
                return
            }
            showStaticImage()
        }
    }

    private val queueListener = object : WelfareRainQueue.WelfareRainListener {
        override fun showRain(model: WelfareRainModel?) {
            // Tracks id 0 when the model is null, and onTaskStart then ignores that model.
            trackRedPacketPageShow(model?.id ?: 0)
            onTaskStart(model)
        }

        override fun onQueueEmpty() {
            hideRain()
        }

    }

    /**
     * State 1 uses the colour resources and every other state uses the gray ones.
     */
    private fun showAnimation() {
        currentModel?.let {
            // 静态图Url
            staticUrl = if (it.state == 1) {
                it.resource?.colourStaticUrl
            } else {
                it.resource?.grayStaticUrl
            }

            // 判断动态资源是否存在
            dynamicUrl = if (it.state == 1) {
                it.resource?.colourDynamicUrl
            } else {
                it.resource?.grayDynamicUrl
            }
            // A missing dynamic URL falls back to the static image at once.
            if (dynamicUrl.isNullOrEmpty()) {
                showStaticImage()
                return
            }
            // When loadEntity returns null, the static image shows at once. If svgaLoadCallback
            // later reports a load for the same dynamicUrl, the animation replaces it.
            SVGAParser2.loadEntity(
                GlobalContext.getAppContext(),
                dynamicUrl ?: ""
            )?.let {
                setDynamicImage(it)
            } ?: showStaticImage()
        }
    }

    private fun showStaticImage() {
        // A null staticUrl is passed as an empty string.
        FrescoLoader.loadWithoutResize(
            findViewById<SafetySimpleDraweeView>(R.id.rainStaticView),
            staticUrl ?: "",
            ImageRequest.CacheChoice.DEFAULT
        )
        findViewById<SafetySimpleDraweeView>(R.id.rainStaticView)?.visibility = VISIBLE
        //隐藏动画，显示静态图
        findViewById<SVGAImageView>(R.id.rainDynamicView)?.visibility = GONE
    }

    private fun bindViewModel() {
        // Binds only for a FragmentActivity host; with any other host, viewModel stays null and no
        // observer is added.
        if (hostContext is FragmentActivity) {
            viewModel =
                ViewModelProvider(hostContext).get(WelfareRainViewModel::class.java)
            viewModel?.clickableStatus?.observe(
                hostContext,
                { model ->
                    // 更新可领取状态
                    currentModel?.state = if (model != null && model.clickable) {
                        1
                    } else {
                        2
                    }
                    showAnimation()
                }
            )

            viewModel?.receiveResult?.observe(
                hostContext,
                {
                    it?.let {
                        // The dialog is built once, and its dismissal ends the current task.
                        if (receiveDialog == null) {
                            receiveDialog = WelfareRainReceiveDialog(
                                object : OnDismissListener {
                                    override fun onDismiss() {
                                        onTaskEnd()
                                    }
                                }
                            )
                        }
                        receiveDialog?.apply {
                            // A result that arrives while the dialog is already added dismisses
                            // it, which ends the task; otherwise the dialog is shown with the
                            // result.
                            if (isAdded) {
                                dismiss()
                            } else {
                                showDialog(hostContext, it)
                            }
                        }
                        IKLog.d(logTag, "领取弹框的红包雨ID: ${currentModel?.id}")
                    }
                }
            )
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        IKLog.d(logTag, "onAttachedToWindow()")
        // Registration here is reversed in onDetachedFromWindow, which also clears the queue and
        // releases the current task's animation, timer and observers.
        WelfareRainQueue.setOnTaskListener(queueListener)
        SVGAParser2.addCallback(svgaLoadCallback)
    }

    override fun onDetachedFromWindow() {
        IKLog.d(logTag, "onDetachedFromWindow()")
        clearQueue()
        releaseAnimRes()
        removeObservers()
        WelfareRainQueue.setOnTaskListener(null)
        SVGAParser2.removeCallback(svgaLoadCallback)
        super.onDetachedFromWindow()
    }

}
