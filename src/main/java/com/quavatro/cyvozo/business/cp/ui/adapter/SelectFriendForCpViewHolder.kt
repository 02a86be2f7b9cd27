/*
 * Renders one candidate friend and handles the invite button. bind shows the name, the company
 * value and the avatar. An invite checks the friend's company against minCompany from the
 * activity-scoped SelectFriendForCpViewModel. If the friend meets it, the invite opens
 * EditCpNameActivity with a CpUserInfo built from the friend; otherwise a two-button dialog offers
 * createLive on the view model instead.
 */
package com.quavatro.cyvozo.business.cp.ui.adapter

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import app.fresco.util.FrescoLoader
import app.fresco.util.ImageUrlUtils
import app.base.AppContext
import com.quavatro.cyvozo.base.utils.android.ClickUtils
import com.ixvivo.starstar.R
import com.facebook.imagepipeline.request.ImageRequest
import com.quavatro.cyvozo.base.ui.dialog.InkeDialogTwoButton
import com.quavatro.cyvozo.business.cp.EditCpNameActivity
import com.quavatro.cyvozo.business.cp.entity.CpFriendResponse
import com.quavatro.cyvozo.business.cp.viewmodel.SelectFriendForCpViewModel
import com.quavatro.cyvozo.business.user.account.model.entity.CpUserInfo
import com.quavatro.cyvozo.business.user.entity.SimpleUserInfo
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder
import com.quavatro.cyvozo.business.audio.base.widget.SafetySimpleDraweeView

class SelectFriendForCpViewHolder(itemView: View) :
    BaseRecyclerViewHolder<CpFriendResponse.CpFriend>(itemView) {

    private val avatarView: SafetySimpleDraweeView = itemView.findViewById(R.id.iv_portrait)!!
    private val nameView: TextView = itemView.findViewById(R.id.tv_username)!!
    private val companyView: TextView = itemView.findViewById(R.id.tv_company_value)!!

    /**
     * Shared with the activity, so every row reads the same minCompany. The cast requires
     * itemView.context to be a FragmentActivity.
     */
    private val viewModel: SelectFriendForCpViewModel =
        ViewModelProviders.of(itemView.context as FragmentActivity).get(SelectFriendForCpViewModel::class.java)

    init {
        itemView.findViewById<TextView>(R.id.tv_invite)!!.setOnClickListener {
            val friend = item
            friend ?: return@setOnClickListener
            // Fast repeated taps are dropped, so one invite cannot open two screens or dialogs.
            if (ClickUtils.isFastDoubleClick(it)) {
                return@setOnClickListener
            }
            // The threshold is inclusive. With minCompany 50, a friend at 50 or 80 goes to the
            // edit screen, and a friend at 30 gets the dialog.
            if (item!!.company >= viewModel.minCompany) {
                //跳转到编辑页面
                val friend = CpUserInfo()
                friend.user = SimpleUserInfo()
                friend.user.uid = item!!.id
                friend.user.nick = item!!.name
                friend.user.portrait = item!!.portrait
                EditCpNameActivity.startWithFrom(it.context, friend, 1)
            } else {
                showConfirmDialog()
            }
        }
    }

    override fun bind(position: Int, model: CpFriendResponse.CpFriend?) {
        super.bind(position, model)
        nameView.text = model?.name
        companyView.text = AppContext.getString(R.string.ho, model?.company)
        val url = ImageUrlUtils.buildSizedUrl(model?.portrait, 100, 100)
        FrescoLoader.loadWithoutResize(
            avatarView,
            url, ImageRequest.CacheChoice.SMALL
        )
    }

    fun showConfirmDialog() {
        val dialog = InkeDialogTwoButton(itemView.context, R.layout.f5)
        dialog.hideTitle()
        // The message is formatted with the current minCompany, so it states the required value.
        val tips =
            itemView.context.getString(R.string.aa1, viewModel.minCompany)
        dialog.setContentText(tips)
        dialog.setConfirmText(R.string.aap)
        dialog.setConfirmTextColor(ContextCompat.getColor(itemView.context, R.color.h_))
        dialog.setOnBtnClickListener(object : InkeDialogTwoButton.TwoButtonListener {
            override fun onCancel(dialog: InkeDialogTwoButton) {
                dialog.dismiss()
            }

            // The dialog is dismissed first, and then the view model is asked to createLive.
            override fun onConfirm(dialog: InkeDialogTwoButton) {
                dialog.dismiss()
                viewModel.createLive()
            }

        })
        // Any exception thrown by show is caught and printed, so the dialog just fails to appear
        // instead of crashing.
        try {
            dialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
