/*
 * A centred, wrap-content dialog that shows file progress and messages. init() shows the loading
 * group along with a title and a message. updateProgress() fills the progress bar and a formatted
 * text. loadComplete() hides the loading group and sets the final texts. The init block sets up
 * the window and key handling before inflating the layout. An optional DialogOnTouchType listener
 * learns whether a dismissal came from the back key or from a touch outside.
 */
package com.pelvonia.amino.mine.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.WindowManager

import com.quavatro.cyvozo.base.utils.GlobalContext
import com.ixvivo.starstar.R
import kotlinx.android.synthetic.main.ik_log_upload_dialog.*

class LoadingFileDialog @JvmOverloads constructor(context: Context, resId: Int = 0) : Dialog(context, R.style.UploadDialog) {

    // Null means there is no listener; it is set through setIKDialogOnTouchType and read by the
    // key and touch handlers.
    private var dialogOnTouchType: DialogOnTouchType? = null

    fun setIKDialogOnTouchType(dialogOnTouchType: DialogOnTouchType?) {
        this.dialogOnTouchType = dialogOnTouchType
    }

    fun updateProgress(progress: Int) {
        // This text is replaced by setMessage on the next call to init() or loadComplete().
        tvLoadContext.text = GlobalContext.getString(R.string.shake_log_loading_text, progress)
        pbLoad.progress = progress
    }

    fun loadComplete(progressMessage: String, contextMessage: String) {
        // Once the loading group is hidden, only the two texts set below remain.
        gpLoading.visibility = View.GONE
        setMessage(progressMessage, contextMessage)
    }

    fun init(progressMessage: String, contextMessage: String) {
        gpLoading.visibility = View.VISIBLE
        setMessage(progressMessage, contextMessage)
    }

    private fun setMessage(progressMessage: String?, contextMessage: String?) {
        tvUpLoadTip.text = progressMessage
        tvLoadContext.text = contextMessage
    }

    private fun initDialogAttrs(context: Context) {
        setCanceledOnTouchOutside(true)
        val window = window
        window?.attributes?.width = WindowManager.LayoutParams.WRAP_CONTENT // 设置宽度
        window?.attributes?.height = WindowManager.LayoutParams.WRAP_CONTENT // 设置高度
        window?.attributes?.y = 0
        window?.setGravity(Gravity.CENTER)
        // Assigning attributes back to the window is what applies the edited width, height and y
        // to the live window.
        window?.attributes = getWindow()?.attributes
        if (context is Activity) {
            setOwnerActivity(context)
        }
        // A back press with repeatCount 0 reports BACK_DISMISS once per press and then dismisses
        // the dialog; returning false leaves the event unconsumed.
        setOnKeyListener { dialogInterface, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (event.repeatCount == 0) {
                    if (dialogOnTouchType != null) {
                        dialogOnTouchType!!.onTouchType(BACK_DISMISS)
                    }
                    if (isShowing) {
                        dialogInterface.dismiss()
                    }
                }
            }
            false
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // This only reports OUT_DISMISS; the dismissal itself comes from
        // setCanceledOnTouchOutside(true) through super.onTouchEvent.
        if (isOutOfBounds(context, event)) {
            if (dialogOnTouchType != null) {
                dialogOnTouchType!!.onTouchType(OUT_DISMISS)
            }
        }
        return super.onTouchEvent(event)
    }

    private fun isOutOfBounds(context: Context, event: MotionEvent): Boolean {
        val window = window ?: return false
        val x = event.x.toInt()
        val y = event.y.toInt()
        val slop = ViewConfiguration.get(context).scaledWindowTouchSlop
        val decorView: View? = window.decorView
        // Example: with a slop of 8 and a decor view 300 px wide, x = 309 is outside and x = 307
        // is inside; if the decor view is null, the slop alone is used as the bound.
        return x < -slop || y < -slop || x > decorView?.width?.plus(slop) ?: slop || y > decorView?.height?.plus(slop) ?: slop
    }

    interface DialogOnTouchType {
        fun onTouchType(type: Int)
    }

    companion object {
        /**
         * These values are passed to onTouchType to say how the dialog is being dismissed.
         */
        const val OUT_DISMISS = 0
        const val BACK_DISMISS = 1
    }

    // initDialogAttrs runs first and then the layout is inflated; the methods that update views
    // depend on this content view.
    init {
        initDialogAttrs(context)
        setContentView(R.layout.ik_log_upload_dialog)
    }
}
