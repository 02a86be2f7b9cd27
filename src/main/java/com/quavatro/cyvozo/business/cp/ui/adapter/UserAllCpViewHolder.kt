/*
 * Fills one row from a CpUserInfo: the level icon, the company name through a format string, the
 * company value in a heavy italic asset font, and the user's portrait, frames, nick and id. The
 * adapter's attach, detach and recycle callbacks call its three head-view methods. Each of those
 * methods does nothing when the layout has no userHeadView.
 */
package com.quavatro.cyvozo.business.cp.ui.adapter

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.ixvivo.starstar.R
import com.quavatro.cyvozo.R.id
import com.quavatro.cyvozo.business.user.account.model.entity.CpUserInfo
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder
import com.quavatro.cyvozo.business.audio.base.widget.SafetySimpleDraweeView
import com.quavatro.cyvozo.user.privilege.widget.UserHeadView
import app.font.FontCache
import app.fresco.util.ImageUrlUtils

class UserAllCpViewHolder(itemView: View) : BaseRecyclerViewHolder<CpUserInfo>(itemView) {

    /**
     * This runs once per holder, not on every bind, so the typeface stays while the text changes
     * with each bind.
     */
    init {
        itemView.findViewById<TextView>(id.tvCompanyValue)!!.typeface =
                FontCache.getInstance().loadFromAssets("home_komet_pro_heavy_italic.otf")
    }

    override fun bind(position: Int, item: CpUserInfo?) {
        super.bind(position, item)

        itemView.findViewById<SafetySimpleDraweeView>(id.ivCpLevel)!!.setImageURI(item?.icon)
        itemView.findViewById<TextView>(id.tvCompanyName)!!.text = itemView.context.getString(R.string.a_h, item?.companyName)
        itemView.findViewById<SafetySimpleDraweeView>(id.ivCpLevel)!!.setImageURI(item?.icon)
        // A null item or value sets the text to null, which a TextView shows as empty.
        itemView.findViewById<TextView>(id.tvCompanyValue)!!.text = item?.value?.toString()

        // With no item or no user, these views keep whatever the previously bound row showed,
        // because the holder is reused.
        item?.user?.let {
            val portraitUrl = ImageUrlUtils.buildThumbUrl(it.portrait)
            itemView.findViewById<UserHeadView>(id.userHeadView)!!.setData(
                    portraitUrl,
                    it.headFrameUrl,
                    it.dyHeadFrameUrl,
                    it.headFramePluginUrl
            )

            itemView.findViewById<TextView>(id.tvUserName)!!.text = it.nick
            // Shows goodId when it is non-empty and the numeric uid otherwise. For example, uid
            // 1234 with an empty goodId fills the format with "1234".
            itemView.findViewById<TextView>(id.tvUserId)!!.text = itemView.context.getString(R.string.ad9,
                    if (TextUtils.isEmpty(it.goodId)) it.uid.toString() else it.goodId)
        }
    }

    fun detachHeadView() {
        if (itemView.findViewById<UserHeadView>(id.userHeadView) != null) {
            itemView.findViewById<UserHeadView>(id.userHeadView)!!.pause2()
        }
    }

    fun recycleHeadView() {
        if (itemView.findViewById<UserHeadView>(id.userHeadView) != null) {
            itemView.findViewById<UserHeadView>(id.userHeadView)!!.recycle2()
        }
    }

    fun attachHeadView() {
        if (itemView.findViewById<UserHeadView>(id.userHeadView) != null) {
            itemView.findViewById<UserHeadView>(id.userHeadView)!!.resume2()
        }
    }
}
