/*
 * Shows a bottom sheet with a user's portrait and nick above a two-column grid of tags, and sends
 * the chosen tag id for the current live room. Init asks AdminManagerImpl to load tags, and the
 * listener passes each result, with dutyType, to the adapter. The listener is added when the sheet
 * shows and removed when it is dismissed, so tag updates reach the adapter only while it is
 * visible. Submit calls removeAdmin or reportUser, depending on isAdminMode, and then closes the
 * sheet.
 */
package com.quavatro.cyvozo.business.room.ui.dialog

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.fresco.util.PicLoadUtils
import app.ui.common.AdminHolder
import app.util2.DensityUtils
import com.ixvivo.starstar.R
import com.facebook.imagepipeline.request.ImageRequest
import com.galleza.common.ui.dialog.IkBottomSheetDialog
import com.quavatro.cyvozo.R.id
import com.quavatro.cyvozo.photoselector.recyclerview.SafeGridLayoutManager
import com.quavatro.cyvozo.business.room.entity.ManagerTagModel
import com.quavatro.cyvozo.business.room.model.AdminManagerImpl
import com.quavatro.cyvozo.business.room.model.manager.RoomManager
import com.quavatro.cyvozo.business.room.ui.adapter.AdminDutyAdapter
import com.quavatro.cyvozo.common.plugin.model.UserModel
import com.quavatro.cyvozo.business.audio.base.widget.SafetySimpleDraweeView

/**
 * 房间设置职责弹窗
 */
class AdminDutyDialog(
    context: Context, userModel: UserModel, dutyType: Int,
    isAdminMode: Boolean
) : IkBottomSheetDialog(context) {
    private val adapter = AdminDutyAdapter()

    /**
     * Passes the tag list on to the adapter even when it is null, and pairs it with the dutyType
     * given at construction.
     */
    private val listener = object : AdminManagerImpl.AdminTagListener {
        override fun onTagsChanged(tagList: List<ManagerTagModel>?) {
            adapter.setData(dutyType, tagList)
        }
    }

    /**
     * The three gaps are converted to pixels once, when the dialog is built, and are reused for
     * every item offset.
     */
    private val verticalGap = DensityUtils.dpToPxInt(8)
    private val innerGap = DensityUtils.dpToPxInt(15)
    private val outerGap = DensityUtils.dpToPxInt(30)

    init {
        setContentView(R.layout.e6)
        // Adding the listener here and removing it on dismiss keeps the singleton from holding
        // this dialog after it closes.
        setOnShowListener {
            AdminManagerImpl.getInstance().addTagListener(listener)
        }
        setOnDismissListener {
            AdminManagerImpl.getInstance().removeTagListener(listener)
        }
        PicLoadUtils.loadPicSizedChoice(userModel.portrait, findViewById<SafetySimpleDraweeView>(id.ivHead), R.drawable.a18, DensityUtils.dpToPxInt(36), DensityUtils.dpToPxInt(36), ImageRequest.CacheChoice.SMALL)
        findViewById<TextView>(id.tvName)!!.text = userModel.nick

        val rvDuty = findViewById<RecyclerView>(id.rvDuty)
        rvDuty!!.layoutManager = SafeGridLayoutManager(context, 2)
        rvDuty!!.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                // If the layout params are not RecyclerView params, position 0 is used, so the
                // item gets the left-column offsets.
                val position = (view.layoutParams as? RecyclerView.LayoutParams)?.viewLayoutPosition ?: 0
                // Even positions sit in the left column, with the outer gap on the screen edge.
                // Position 3, for example, is odd: it gets 15dp left, 30dp right and 8dp top and
                // bottom. Neighbouring cells are therefore 15+15=30dp apart, which matches the
                // edge margin.
                if (position % 2 == 0) {
                    outRect.set(outerGap, verticalGap, innerGap, verticalGap)
                } else {
                    outRect.set(innerGap, verticalGap, outerGap, verticalGap)
                }
            }
        })
        rvDuty!!.adapter = adapter

        findViewById<ImageView>(id.ivBack)!!.setOnClickListener { dismiss() }
        findViewById<TextView>(id.tvSubmit)!!.setOnClickListener {
            // The same button either removes the admin or reports the user. In both cases it sends
            // whatever tag the adapter has selected.
            if (isAdminMode) {
                AdminHolder.getAdminManager().removeAdmin(
                    userModel.id,
                    RoomManager.ins().currentLive.id, adapter.selectedTagId
                )
            } else {
                AdminHolder.getAdminManager().reportUser(
                    context, userModel.id, RoomManager.ins().currentLive.id,
                    adapter.selectedTagId
                )
            }
            // The sheet closes right after the request is sent and does not wait for any result.
            dismiss()
        }

        // Called after the listener setup code but before show, so tags that arrive are applied
        // only once the show listener has run.
        AdminManagerImpl.getInstance().loadAdminTags()
    }
}
