/*
 * Binds one RoomAdminModel row, with a revoke button and an edit-duty button. Both click listeners
 * are attached once in init and read the holder's current item when clicked, so they follow later
 * rebinding. adminType decides which manager call revoke makes and whether editing is offered.
 */
package com.quavatro.cyvozo.business.room.ui.viewholder

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.TextView
import com.facebook.imagepipeline.request.ImageRequest
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.business.room.entity.RoomAdminModel
import com.quavatro.cyvozo.business.room.model.manager.RoomManager
import com.quavatro.cyvozo.business.room.ui.dialog.AdminDutyDialog
import com.quavatro.cyvozo.common.plugin.model.UserModel
import com.quavatro.cyvozo.common.widget.dialog.DeleteDataConfirmDialog
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder
import com.quavatro.cyvozo.business.audio.base.widget.SafetySimpleDraweeView
import app.ui.common.AdminHolder
import app.fresco.util.FrescoLoader
import app.fresco.util.ImageUrlUtils

class AdminViewHolder(context: Context, private val adminType: Int, itemView: View) : BaseRecyclerViewHolder<RoomAdminModel>(itemView) {
    init {
        // The confirm dialog carries the current item and hands it back as data: adminType 0 calls
        // setAdminNote, 1 calls kickUser, and other values make no call but still dismiss.
        itemView.findViewById<TextView>(R.id.tvRepeal)!!.setOnClickListener() {
            DeleteDataConfirmDialog(context, item).apply {
                setOnDeleteConfirmListener(object : DeleteDataConfirmDialog.OnDeleteConfirmListener {
                    override fun onConfirm(dialog: Dialog, data: Any?) {
                        // With null data the dialog stays open and nothing is sent.
                        if (data == null) return
                        // 撤销权限
                        if (adminType == 0) {
                            AdminHolder.getAdminManager().setAdminNote((data as UserModel).id, RoomManager.ins().currentLive.id)
                        } else if (adminType == 1) {
                            AdminHolder.getAdminManager().kickUser((data as UserModel).id, RoomManager.ins().currentLive.id)
                        }
                        dialog.dismiss()
                    }

                })
                show()
            }
        }
        itemView.findViewById<TextView>(R.id.tvEdit)!!.setOnClickListener() {
            // Clicks before any item is bound are ignored; a missing managerTag passes duty id 0.
            item?.let { admin ->
                val value = admin.managerTag?.let { it.id } ?: 0
                AdminDutyDialog(context, admin, value, isAdminMode = true).show()
            }
        }
    }

    override fun bind(position: Int, model: RoomAdminModel?) {
        super.bind(position, model)
        // A null model leaves the row's previous contents in place.
        if (model == null) return

        FrescoLoader.loadWithoutResize(itemView.findViewById<SafetySimpleDraweeView>(R.id.ivHead), ImageUrlUtils.buildScreenSquareUrl(model.portrait), ImageRequest.CacheChoice.SMALL)
        itemView.findViewById<TextView>(R.id.tvName)!!.text = model.nick
        //职务
        itemView.findViewById<TextView>(R.id.tvDuty)!!.visibility = if (!model.managerTag?.text.isNullOrEmpty()) View.VISIBLE else View.GONE
        // The duty label shows only when managerTag text is non-empty; when hidden, its old text
        // is left untouched.
        if (itemView.findViewById<TextView>(R.id.tvDuty)!!.visibility == View.VISIBLE) {
            itemView.findViewById<TextView>(R.id.tvDuty)!!.text = model.managerTag?.text ?: ""
        }
        // Duty editing is offered only for adminType 0.
        itemView.findViewById<TextView>(R.id.tvEdit)!!.visibility = if (adminType == 0) View.VISIBLE else View.GONE
    }
}
