/*
 * Binds a live-room card in the home hot list, sized from half the screen width when largeCard is
 * true and from a third otherwise. Each bind first sizes the views from the screen width and the
 * item's columnIndex. It then fills them either with a placeholder, when the live model's isNull
 * is set, or with the room's title, cover, tag and online count. A click listener set once in init
 * reads the holder's current item at click time, so it acts on the latest bound data.
 */
package com.quavatro.cyvozo.business.main.home.ui.adapter.holder

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ixvivo.starstar.R
import com.facebook.drawee.view.SimpleDraweeView
import com.quavatro.cyvozo.business.main.home.model.entity.HomeHotListItem
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder
import com.quavatro.cyvozo.business.audio.base.widget.SafetySimpleDraweeView
import com.quavatro.cyvozo.logger.IKLog
import com.quavatro.cyvozo.mechanism.route.DMGT
import app.font.FontCache
import app.fresco.util.FrescoLoader
import app.fresco.util.PicLoadUtils
import app.util2.DensityUtils

/**
 * 首页热门列表视频卡片viewHolder
 */
class HomeHotRoomViewHolder(view: View, val largeCard: Boolean) : BaseRecyclerViewHolder<HomeHotListItem>(view) {
    private val roomPicView: SimpleDraweeView = view.findViewById(R.id.ivRoomPic)
    private val roomNameView: TextView = view.findViewById(R.id.tvRoomName)
    private val roomTagView: TextView = view.findViewById(R.id.tvRoomTag)
    private val roomTagIconView: SafetySimpleDraweeView = view.findViewById(R.id.ivRoomTag)
    private val onlineIconView: SafetySimpleDraweeView = view.findViewById(R.id.ivOnline)
    private val onlineNumView: TextView = view.findViewById(R.id.tvOnlineNum)
    private val roomLabelBgView: ImageView = view.findViewById(R.id.ivRoomLabelBg)
    private val dividerView: View = view.findViewById(R.id.divider)
    private val rootLayout: View = view.findViewById(R.id.homeHotItemRootLayout)
    private val roomLayout: View = view.findViewById(R.id.homeHotItemRoomLayout)
    private val shadowLayout: View = view.findViewById(R.id.homeHotItemRoomShadow)
    private val bottomPaddingLayout: View = view.findViewById(R.id.homeHotItemBottom)

    init {
        // The typeface is loaded once per holder here rather than on each bind.
        onlineNumView.typeface = FontCache.instance.loadTypeface(view.context.assets, "home_komet_pro_heavy_italic.otf")

        val onClickListener = View.OnClickListener {
            // The item is read when the click happens, not when the listener is created, because
            // the holder is rebound to other items.
            val data = item
            if (data?.liveModel != null) {
                // Large cards send every item with a live model, placeholders included, to
                // onItemClick2. Small cards send placeholders to DMGT.openRecommendDes instead.
                if (largeCard) {
                    data?.let {
                        clickListener?.onItemClick2(view, it, position)
                    }
                } else {
                    if (data?.liveModel?.isNull == true) {
                        DMGT.openRecommendDes(view.context)
                    } else {
                        data?.let {
                            clickListener?.onItemClick2(view, it, position)
                        }
                    }
                }
            } else {
                // Items without a live model only produce a log entry on click.
                IKLog.d("HomeHotRoomViewHolder", "ItemClick(): data == null || data?.liveModel == null")
            }
        }

        view.setOnClickListener(onClickListener)
    }

    /**
     * Sizes are computed in pixels from dp values with integer division. A large card gives each
     * room layout a fixed aspect ratio of 167:175, split into picture and name in the ratio
     * 137:38. A small card uses 110:115, split 90:25.
     */
    private fun updateLayoutSize() {
        val one16 = DensityUtils.dpToPx(itemView.context, 15f)
        val one4 = DensityUtils.dpToPx(itemView.context, 3f)
        val screenWidth = DensityUtils.getScreenWidth(itemView.context)

        if (largeCard) {
            val one18 = DensityUtils.dpToPx(itemView.context, 14f)
            rootLayout.layoutParams.width = screenWidth / 2
            // For example, with 3px per dp and a 1080px screen, one16 is 45 and one18 is 42. The
            // width is 540-45-21=474, and the height is 474*175/167=496.
            val shadowLayoutWidth = screenWidth / 2 - one16 - one18 / 2
            val shadowLayoutHeight = shadowLayoutWidth * 175 / 167
            // The shadow layout is one4 larger on every side than the room layout, which leaves
            // room for the shadow, for example 492x514.
            shadowLayout.layoutParams.width = shadowLayoutWidth + one4 * 2
            shadowLayout.layoutParams.height = shadowLayoutHeight + one4 * 2

            roomLayout.layoutParams.width = shadowLayoutWidth
            roomLayout.layoutParams.height = shadowLayoutHeight

            roomPicView.layoutParams.width = shadowLayoutWidth
            // In the example above, the picture is 388px high and the name 107px high.
            roomPicView.layoutParams.height = shadowLayoutHeight * 137 / 175

            roomNameView.layoutParams.width = shadowLayoutWidth
            roomNameView.layoutParams.height = shadowLayoutHeight * 38 / 175

            // Column 0 gets the full one16 on its outer left edge and half of one18 on its inner
            // edge, and other columns mirror this. Each value is reduced by one4 because the
            // shadow already adds that inset, for example left 36 and right 12.
            if (item?.columnIndex == 0) {
                rootLayout.setPadding(one16 - one4, 0, one18 / 2 - one4, 0)
            } else {
                rootLayout.setPadding(one18 / 2 - one4, 0, one16 - one4, 0)
            }
        } else {
            val one1 = DensityUtils.dpToPx(itemView.context, 1f)
            val cardWidth = screenWidth / 3
            rootLayout.layoutParams.width = cardWidth
            val shadowLayoutWidth = cardWidth - one16
            // For example, with a 1080px screen at 3px per dp, the card is 360 wide, the shadow is
            // 315x329, and the room layout is 309x323 after the 3px inset.
            val shadowLayoutHeight = shadowLayoutWidth * 115 / 110

            shadowLayout.layoutParams.width = shadowLayoutWidth
            shadowLayout.layoutParams.height = shadowLayoutHeight

            // The room layout sits one1 inside the shadow layout on every side.
            roomLayout.layoutParams.width = shadowLayoutWidth - one1 * 2
            roomLayout.layoutParams.height = shadowLayoutHeight - one1 * 2

            roomPicView.layoutParams.width = shadowLayoutWidth - one1 * 2
            roomPicView.layoutParams.height = (shadowLayoutHeight - one1 * 2) * 90 / 115

            roomNameView.layoutParams.width = shadowLayoutWidth - one1 * 2
            roomNameView.layoutParams.height = (shadowLayoutHeight - one1 * 2) * 25 / 115

            bottomPaddingLayout.layoutParams.height = one16 / 2

            // Column 0 has only a left margin, column 1 splits one16 across both sides, and any
            // other column has only a right margin, so the outer edges of the three-card row
            // match.
            when (item?.columnIndex) {
                0 -> {
                    rootLayout.setPadding(one16 - one1, 0, 0, 0)
                }
                1 -> {
                    rootLayout.setPadding(one16 / 2 - one1, 0, one16 / 2 - one1, 0)
                }
                else -> {
                    rootLayout.setPadding(0, 0, one16 - one1, 0)
                }
            }
        }
    }

    override fun bind(position: Int, item: HomeHotListItem?) {
        super.bind(position, item)

        // Items without a live model return before any sizing, so their views keep what the
        // previous bind set.
        val data = item?.liveModel ?: return

        // Sizing must run before the cover loads, because the load reads the picture's layout
        // width and height.
        updateLayoutSize()

        // The placeholder hides the online count, tag and label, shows the divider and a static
        // image, then returns early. The else branch restores the label and divider because a
        // recycled holder may have shown a placeholder.
        if (data.isNull) {
            roomNameView.setText("虚位以待")
            onlineIconView.visibility = View.GONE
            onlineNumView.visibility = View.GONE
            roomTagView.visibility = View.GONE
            roomTagIconView.visibility = View.GONE
            roomLabelBgView.visibility = View.GONE
            dividerView.visibility = View.VISIBLE
            roomPicView.setActualImageResource(R.drawable.a4k)
            return
        } else {
            roomLabelBgView.visibility = View.VISIBLE
            dividerView.visibility = View.GONE
        }

        // 设置 房间标题 房间封面
        if (TextUtils.isEmpty(data.desc)) {
            roomNameView.text = data.name
        } else {
            roomNameView.text = data.desc
        }

        // The cover image is the creator's portrait, requested at the size set by
        // updateLayoutSize.
        val url = data.creator.portrait
        val w: Int = roomPicView.layoutParams.width
        PicLoadUtils.loadPicSized(url, roomPicView, 0, w, roomPicView.layoutParams.height)

        setRoomTag(data.icon_url, data.room_title)

        // 设置在线人数
        onlineIconView.visibility = View.VISIBLE
        onlineNumView.visibility = View.VISIBLE
        onlineNumView.text = data.online_users.toString()
        // The last argument is true only when at least one user is online.
        FrescoLoader.loadResourceId(onlineIconView, R.drawable.ul, data.online_users > 0)
    }

    /**
     * An icon takes precedence over the title text. With an icon, the text is hidden, and with
     * neither, both views are hidden.
     */
    private fun setRoomTag(iconUrl: String?, roomTitle: String?) {
        if (TextUtils.isEmpty(iconUrl)) {
            roomTagIconView.visibility = View.GONE

            if (!TextUtils.isEmpty(roomTitle)) {
                roomTagView.text = roomTitle
                roomTagView.visibility = View.VISIBLE
            } else {
                roomTagView.visibility = View.GONE
            }
        } else {
            roomTagIconView.visibility = View.VISIBLE
            roomTagView.visibility = View.GONE
            // These sizes are in dp, since they go to loadPicDp: 55x16 for large cards and 48x14
            // for small ones.
            val w = if (largeCard) 55 else 48
            val h = if (largeCard) 16 else 14
            PicLoadUtils.loadPicDp(iconUrl, roomTagIconView, 0, w, h)
        }
    }
}
