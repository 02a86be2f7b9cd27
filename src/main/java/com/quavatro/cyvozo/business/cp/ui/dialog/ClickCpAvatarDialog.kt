/*
 * Bottom sheet of actions for one CP partner: open their home page, edit the company name, drop
 * the relation, or cancel. Every action dismisses the sheet first. Dropping opens a second
 * two-button confirm dialog, and only its confirm button calls dropCallback with the partner's
 * uid. The owner must set dropCallback before the user confirms, or the confirm does nothing
 * beyond closing the dialog.
 */
package com.quavatro.cyvozo.business.cp.ui.dialog

import android.content.Context
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ixvivo.starstar.R
import com.quavatro.cyvozo.R.id
import com.quavatro.cyvozo.base.ui.dialog.InkeDialogTwoButton
import com.quavatro.cyvozo.business.cp.EditCpNameActivity
import com.quavatro.cyvozo.business.user.account.model.entity.CpUserInfo
import com.quavatro.cyvozo.business.user.account.ui.OtherUserHomeActivity
import com.quavatro.cyvozo.business.audio.base.widget.CustomBottomSheetDialog

class ClickCpAvatarDialog(context: Context, val cpUserInfo: CpUserInfo) : CustomBottomSheetDialog(context) {
    /**
     * This class leaves it null; whoever creates the dialog assigns it to act on a confirmed drop.
     */
    var dropCallback: ((uid: Int) -> Unit)? = null

    init {
        setContentView(R.layout.em)
        findViewById<TextView>(id.tvSeeUserDetail)!!.setOnClickListener {
            dismiss()
            OtherUserHomeActivity.startUserHomeById(context, cpUserInfo.user.uid, false, "cp_avatar")
        }
        findViewById<TextView>(id.tvDropCpRelation)!!.setOnClickListener {
            dismiss()
            showDropConfirmDialog()
        }
        findViewById<TextView>(id.tvEditCompanyName)!!.setOnClickListener {
            dismiss()
            EditCpNameActivity.start(context, cpUserInfo)
        }
        findViewById<TextView>(id.tvCancel)!!.setOnClickListener {
            dismiss()
        }
    }

    private fun showDropConfirmDialog() {
        InkeDialogTwoButton(context, R.layout.f5).apply {
            hideTitle()
            setContent(R.string.a_z)
            setConfirmText(R.string.hs)
            setConfirmTextColor(ContextCompat.getColor(this@ClickCpAvatarDialog.context, R.color.h_))
            setOnBtnClickListener(object : InkeDialogTwoButton.TwoButtonListener {
                override fun onCancel(dialog: InkeDialogTwoButton) {
                    dialog.dismiss()
                }

                override fun onConfirm(dialog: InkeDialogTwoButton) {
                    dialog.dismiss()
                    dropCallback?.invoke(cpUserInfo.user.uid)
                }
            })
            // If showing fails, the exception is printed and swallowed, so the drop click does not
            // crash and no confirm dialog appears.
            try {
                show()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
