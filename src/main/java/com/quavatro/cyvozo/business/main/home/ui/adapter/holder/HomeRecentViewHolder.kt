/*
 * Binds a LiveModel room into a recent-rooms card and opens that room when the card is tapped. The
 * constructor sets the click handler and the count's typeface once; bind fills the creator's head
 * view and the room's texts. recycle stops the live drawable and recycles the head view, while the
 * three icon methods forward to the head view's recycle2, pause2 and resume2.
 */
package com.quavatro.cyvozo.business.main.home.ui.adapter.holder

import android.annotation.SuppressLint
import android.graphics.drawable.Animatable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ixvivo.starstar.R as StarR
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.common.plugin.model.FromEntityConfig
import com.quavatro.cyvozo.common.plugin.model.LiveModel
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder
import com.quavatro.cyvozo.business.audio.base.widget.SafetySimpleDraweeView
import com.quavatro.cyvozo.mechanism.route.DMGT
import com.quavatro.cyvozo.user.privilege.widget.UserHeadView
import app.font.FontCache
import app.home.format.NumberFormatter
import app.fresco.util.FrescoLoader

internal class HomeRecentViewHolder(itemView: View) : BaseRecyclerViewHolder<LiveModel>(itemView) {

    init {
        // item is read when the card is tapped, not when the holder is built, so the room last
        // bound is opened.
        itemView.setOnClickListener {
            DMGT.gotoRoomById(itemView.context, item?.id, FromEntityConfig.near)
        }
        // The font is loaded once per holder here instead of on every bind.
        itemView.findViewById<TextView>(R.id.tv_online_num).typeface= FontCache.getInstance().loadTypeface(itemView.context.assets,  "home_komet_pro_heavy_italic.otf")
    }

    override fun recycle() {
        super.recycle()
        itemView.findViewById<SafetySimpleDraweeView>(R.id.iv_live).controller?.apply {
            animatable?.apply {
                if (this is Animatable) {
                    stop()
                }
            }
        }
        itemView.findViewById<UserHeadView>(R.id.iv_icon).recycle2()
    }

    @SuppressLint("SetTextI18n")
    override fun bind(position: Int, model: LiveModel?) {
        super.bind(position, model)
        model?.apply {
            // All binding sits inside this block: when creator is null no view is updated and the
            // card keeps what the previous bind set.
            creator?.apply {
                val portrait = if (TextUtils.isEmpty(this.portrait)) "res://com.quavatro.cyvozo/2131231253" else this.portrait
                itemView.findViewById<UserHeadView>(R.id.iv_icon).setData(portrait!!, head_frame_url, head_frame_dy_url, headFramePluginUrl)
                itemView.findViewById<TextView>(R.id.tv_desc).apply { paint.isFakeBoldText = true }.text = model.name
                // The count is formatted through NumberFormatter; the live drawable's flag below
                // is true only when online_users is positive.
                itemView.findViewById<TextView>(R.id.tv_online_num).text = NumberFormatter.formatLong(model.online_users.toLong())
                itemView.findViewById<TextView>(R.id.tv_room_id).text = "ID: ${model.show_id}"
                FrescoLoader.loadResourceId(itemView.findViewById<SafetySimpleDraweeView>(R.id.iv_live), StarR.drawable.uk, model.online_users > 0)
                // The collect icon shows only for is_collect == 1; any other value hides it.
                itemView.findViewById<ImageView>(R.id.iv_collect).visibility = if (model.is_collect == 1) View.VISIBLE else View.GONE
            }
        }
    }


    /**
     * These three forward only to the head view; none touches the iv_live drawable that recycle
     * stops.
     */
    fun recycleIcon() {
        if (itemView.findViewById<UserHeadView>(R.id.iv_icon) != null) {
            itemView.findViewById<UserHeadView>(R.id.iv_icon).recycle2()
        }
    }

    fun pauseIcon() {
        if (itemView.findViewById<UserHeadView>(R.id.iv_icon) != null) {
            itemView.findViewById<UserHeadView>(R.id.iv_icon).pause2()
        }
    }

    fun resumeIcon() {
        if (itemView.findViewById<UserHeadView>(R.id.iv_icon) != null) {
            itemView.findViewById<UserHeadView>(R.id.iv_icon).resume2()
        }
    }

}
