/*
 * Shows a full-width dialog anchored to the bottom that hosts a NewcomerListView, with a strip
 * above it that closes the dialog when tapped. The strip, the back icon, an outside tap and any
 * DismissEvent all end in dismiss(). While the user is in a room, show() turns RoomDialogManager
 * on and dismiss() turns it off. After every dismissal, NewcomerManager is asked to fetch its info
 * again. Event bus registration follows the window's attach and detach.
 */
package com.quavatro.cyvozo.business.imchat.dialog

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.ixvivo.starstar.R
import com.quavatro.cyvozo.base.ui.dialog.CommonDialog
import com.quavatro.cyvozo.business.imchat.manager.NewcomerManager
import com.quavatro.cyvozo.business.imchat.view.NewcomerListView
import com.quavatro.cyvozo.business.room.model.manager.RoomManager
import com.quavatro.cyvozo.common.widget.ViewParam
import app.util2.DensityUtils
import app.base.AppContext
import lib.shared.common.business.room.ui.dialog.manager.RoomDialogManager
import lib.shared.common.events.ui.DismissEvent
import app.util2.ViewFactory
import de.greenrobot.event.EventBus
import ui.display.ScreenUtils

class NewcomerListDialog(context: Activity, i: Int) : CommonDialog(context, R.style.ie) {

    var clickView: View? = null

    init {
        setContentView(R.layout.fl)
        clickView = findViewById(R.id.click_view)
        // Example: a 2400px screen with an 80px status bar at density 3 gives 2320px available;
        // 530dp is 1590px, so the strip is 730px.
        val availableHeight = DensityUtils.getScreenHeight(AppContext.getContext()) -
                ScreenUtils.getStatusBarHeight(AppContext.getContext())
        // The area above the 530dp list panel closes the dialog when tapped
        val llp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, availableHeight - DensityUtils.dip2px(AppContext.getContext(), 530f))
        clickView?.layoutParams = llp
        clickView?.setOnClickListener {
            dismiss()
        }

        val param = ViewParam()
        val bundle = Bundle()
        // The constructor's count reaches the list view only through this bundle key.
        bundle.putInt("EXPECT_NUM", i)
        param.extras = bundle
        param.shift = true
        val view = ViewFactory.createView(context, NewcomerListView::class.java, param)

        findViewById<ViewGroup>(R.id.container).addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        view.findViewById<View>(R.id.ivBack)?.setOnClickListener {
            dismiss()
        }
        // Runs after every dismissal, whichever path closed the dialog.
        this.setOnDismissListener { NewcomerManager.instance.fetchInfo() }
    }

    override fun dismiss() {
        super.dismiss()
        // Runs after super.dismiss(), mirroring show(), so the manager is only toggled while in a
        // room.
        if (RoomManager.ins().isInRoom) {
            RoomDialogManager.ins().isEnabled = false
        }
    }

    override fun initDialogAttrs(context: Context) {
        setCanceledOnTouchOutside(true)
        window?.attributes?.width = ViewGroup.LayoutParams.MATCH_PARENT
        // Same height as availableHeight in init, so the strip plus the 530dp panel fill the
        // window exactly.
        window?.attributes?.height = DensityUtils.getScreenHeight(AppContext.getContext()) -
                ScreenUtils.getStatusBarHeight(AppContext.getContext())
        window?.setGravity(Gravity.BOTTOM)
        window?.setAttributes(window?.attributes)
    }

    override fun onAttachedToWindow() {
        // The guard prevents a second registration if the dialog is attached again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDetachedFromWindow()
    }

    /**
     * Found by EventBus's onEventMainThread naming convention and delivered on the main thread.
     */
    fun onEventMainThread(event: DismissEvent) {
        dismiss()
    }

    override fun show() {
        super.show()
        if (RoomManager.ins().isInRoom) {
            RoomDialogManager.ins().isEnabled = true
        }
    }
}
