/*
 * Binds one contributor row: rank, portrait with head frames, name, gender icons, verification
 * tags and formatted contribution. The signed-in user's row gets its own background and a visible
 * side marker. Tapping a row opens that user's home page unless the user is hidden. Three public
 * methods pass head animation calls through to the portrait view.
 */
package com.quavatro.cyvozo.newcontributor.widget.viewholder

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.base.AppContext
import app.util2.DensityUtils
import app.login.UserSessionManager
import app.util2.ProfileViewHelper
import com.ixvivo.starstar.R
import com.quavatro.cyvozo.business.audio.club.SwitchConfigManager
import com.quavatro.cyvozo.business.audio.club.view.MakeFriendLoveValueListDialog
import com.quavatro.cyvozo.business.user.search.ui.view.FlowLayout
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder
import com.quavatro.cyvozo.mechanism.route.DMGT
import com.quavatro.cyvozo.user.account.contribution.list.GiftContributorModel
import com.quavatro.cyvozo.user.privilege.widget.UserHeadView

class GiftContributorViewHolder(itemView: View) : BaseRecyclerViewHolder<GiftContributorModel?>(itemView) {

    private val rankView = itemView.findViewById<TextView>(R.id.txt_rank)
    private val headView = itemView.findViewById<UserHeadView>(R.id.user_portrait)
    private val nameView = itemView.findViewById<TextView>(R.id.tv_username)
    private val genderIcon = itemView.findViewById<ImageView>(R.id.img_gender)
    private val genderHeartIcon = itemView.findViewById<ImageView>(R.id.iv_gender_heart)
    private val coinCountView = itemView.findViewById<TextView>(R.id.txt_coin_count)
    private val tagLayout = itemView.findViewById<FlowLayout>(R.id.flowlayout)
    private val leftView = itemView.findViewById<View>(R.id.left_view)

    init {
        itemView.setOnClickListener {
            // Reads the currently bound item at tap time, so no rebinding is needed; nothing
            // happens when the item, user or id is null, or when hidden equals 1.
            getItem() ?.let { item ->
                item.user?.let { user ->
                    if (user.hidden != 1) item.user?.id?.let {
                        DMGT.openUserHomeFrom(
                            itemView.context,
                            it,
                            "8"
                        )
                    }
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun bind(position: Int, item: GiftContributorModel?) {
        super.bind(position, item)
        // With no user it returns before touching any view, so a recycled row keeps what the
        // previous binding set.
        val data = item?.user ?: return

        // Rank is the position plus 4: position 0 shows 4, position 6 shows 10.
        rankView!!.text = (position + 4).toString()
        coinCountView!!.text = MakeFriendLoveValueListDialog.formatPoint(item.contribution)

        // Line limit and 5 dp spacing are reset on every bind, before refreshVerifyBadges fills
        // the layout.
        tagLayout!!.setLineLimit(1, null)
        tagLayout!!.setHorizontalSpacing(
            DensityUtils.dpToPx(
                AppContext.getContext(),
                5.0f
            ).toFloat()
        )


        data?.let {
            // A match with the session uid gives background fv and shows leftView; any other user
            // gets white and leftView is GONE.
            val curUserId = it.id == UserSessionManager.getInstance().uid
            itemView.setBackgroundColor(
                ContextCompat.getColor(
                    itemView.context,
                    if (curUserId) R.color.fv else R.color.white
                )
            )
            leftView!!.visibility = if (curUserId) View.VISIBLE else View.GONE
            // When svgaHideNoticeSwitch is set, the animated frame URL is dropped and only the
            // static and plugin frames are passed.
            val headFrameDyUrl = if (!SwitchConfigManager.svgaHideNoticeSwitch) {
                it.head_frame_dy_url
            } else {
                null
            }
            headView!!.setData(
                it.getPortrait(),
                it.head_frame_url,
                headFrameDyUrl,
                it.headFramePluginUrl
            )
            nameView!!.text = ProfileViewHelper.formatPhoneDisplay(it.nick, it.id)
            ProfileViewHelper.setGenderBadge(genderIcon, it.gender)
            ProfileViewHelper.refreshVerifyBadges(
                it.select_verify_list,
                tagLayout,
                it.level,
                it.gender,
                it.roomVipVerifyUrl,
            )
            // Only gender 1 picks ac0; every other value falls back to ac1.
            genderHeartIcon!!.setImageResource(if (it.gender == 1) R.drawable.ac0 else R.drawable.ac1)
            nameView!!.setTextColor(
                ContextCompat.getColor(
                    itemView.context,
                    if (it.vip_lv > 0) R.color.y_ else R.color.ha
                )
            )
        }
    }

    /**
     * Calls pause2 on the portrait; this and the two methods below skip a null headView.
     */
    fun startHeadAnimation() {
        headView?.pause2()
    }

    fun stopHeadAnimation() {
        headView?.recycle2()
    }

    fun releaseHead() {
        headView?.resume2()
    }
}
