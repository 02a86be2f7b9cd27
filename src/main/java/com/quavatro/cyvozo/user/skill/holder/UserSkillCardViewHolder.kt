/*
 * Binds one skill card model to a recycler row: thumbnail, icon, title, up to three tag labels,
 * description, audition button, review badge, pin button and edit button. Taps on the four
 * registered views go to onClick, which handles the audition button through the shared VoicePlayer
 * and then passes the view id, position and item to clickListener2. Playback changes arrive
 * through playStateObserver, which swaps the audition button between an animated and a static
 * image. The owner must attach that observer with addPlayObserver and detach it with
 * removePlayObserver. Clicks and playback updates read item, so bind must run first.
 */
package com.quavatro.cyvozo.user.skill.holder

import android.graphics.drawable.Animatable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import app.audio.club.link.ClubRoomManager
import app.audio.media.VoicePlayer
import app.base.AppContext
import modules.base.common.kit.app.utils.ListUtils
import com.pelvonia.amino.base.ui.toast.ToastUtils
import app.fresco.util.FrescoLoader
import app.util2.DensityUtils
import com.ixvivo.starstar.R
import com.facebook.imagepipeline.request.ImageRequest
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder
import com.quavatro.cyvozo.business.audio.base.widget.SafetySimpleDraweeView
import com.quavatro.cyvozo.logger.IKLog
import com.quavatro.cyvozo.user.skill.model.AttributeModel
import com.quavatro.cyvozo.user.skill.model.UserSkillCardModel

/**
 * 技能卡片 Item
 */
class UserSkillCardViewHolder(
    private val itemView: View,
    private val clickListener2: ((viewId: Int, index: Int, data: UserSkillCardModel) -> Unit)?
) : BaseRecyclerViewHolder<UserSkillCardModel>(itemView), View.OnClickListener {

    /**
     * The non-null assertions throw at construction if the layout lacks any of these four views;
     * other views in the row get no click handling.
     */
    init {
        itemView.findViewById<ImageView>(R.id.ivOrderTop)!!.setOnClickListener(this)
        itemView.findViewById<SafetySimpleDraweeView>(R.id.imgThumbView)!!.setOnClickListener(this)
        itemView.findViewById<SafetySimpleDraweeView>(R.id.btnPlayView)!!.setOnClickListener(this)
        itemView.findViewById<ImageView>(R.id.btnEditView)!!.setOnClickListener(this)
    }

    /*平铺左右边距*/
    private val horizontalPadding = DensityUtils.dpToPx(7.5f).toInt()

    /*平铺上下边距*/
    private val verticalPadding = DensityUtils.dpToPx(5.9f).toInt()

    /**
     * Placeholder cards show the attribute title, and real cards show the first tag's content. The
     * label is only ever made visible here, never hidden, so bind must reset it first.
     */
    private fun fillLabel(label: TextView, data: UserSkillCardModel, tag: AttributeModel?) {
        if (!ListUtils.isEmpty(tag?.tags)) {
            val value = if (data.isPlaceHolder) {
                tag?.title ?: ""
            } else {
                tag?.tags?.let {
                    it[0]?.content ?: ""
                } ?: ""
            }
            label.setText(value)
            if (label.text.isNotEmpty()) {
                label.setVisibility(View.VISIBLE)
            }
        }
    }

    /**
     * Runs on every emission from the shared player. It returns early for placeholder cards and
     * cards without voice, so their button is left as bind set it.
     */
    private val playStateObserver: Observer<VoicePlayer.PlayState> =
        Observer {
            val data = item?.takeUnless { it.isPlaceHolder || it.voice.isNullOrEmpty() } ?: return@Observer
            // The state's uri is matched as a string against this card's voice. When another
            // card's voice starts playing, this card takes the else branch and reverts to the
            // static image.
            if (TextUtils.equals(it.uri?.toString(), data.voice) && it.playing) {
                val animationDrawable: Animatable? =
                    itemView.findViewById<SafetySimpleDraweeView>(R.id.btnPlayView)?.controller?.animatable
                // The animated image is reloaded only when it is not already running, so repeated
                // playing emissions do not restart it. The extra padding is applied only while it
                // is shown.
                if (animationDrawable == null || animationDrawable.isRunning == false) {
                    itemView.findViewById<TextView>(R.id.txtCountDown)!!.setVisibility(View.VISIBLE)
                    FrescoLoader.loadResourceId(
                        itemView.findViewById<SafetySimpleDraweeView>(R.id.btnPlayView),
                        R.drawable.ah2,
                        true
                    )
                    itemView.findViewById<SafetySimpleDraweeView>(R.id.btnPlayView)!!
                        .setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
                }
            } else {
                val animationDrawable = itemView.findViewById<SafetySimpleDraweeView>(R.id.btnPlayView)?.controller?.animatable
                if (animationDrawable != null && animationDrawable.isRunning) {
                    itemView.findViewById<SafetySimpleDraweeView>(R.id.btnPlayView)?.controller?.animatable?.stop()
                }

                // Hides the countdown, shows the static image and removes the padding added while
                // playing.
                itemView.findViewById<TextView>(R.id.txtCountDown)!!.setVisibility(View.GONE)
                FrescoLoader.setResourceImage(itemView.findViewById<SafetySimpleDraweeView>(R.id.btnPlayView), R.drawable.a9c)
                itemView.findViewById<SafetySimpleDraweeView>(R.id.btnPlayView)!!.setPadding(0, 0, 0, 0)
            }

        }

    /**
     * 添加语音试听监听
     */
    fun addPlayObserver() {
        IKLog.d("UserSkillCardViewHolder", "addPlayObserver() position = $position")
        // observeForever is not tied to a lifecycle. Without a matching removePlayObserver, the
        // holder keeps receiving states and stays referenced by the player's LiveData.
        VoicePlayer.getInstance().playState.observeForever(playStateObserver)
    }

    /**
     * 移除语音试听监听
     */
    fun removePlayObserver() {
        IKLog.d("UserSkillCardViewHolder", "removePlayObserver() position = $position")
        VoicePlayer.getInstance().playState.removeObserver(playStateObserver)
    }

    /**
     * 停止播放动画
     */
    fun stopPlayAnimation() {
        // Only stops a running animation. The image, padding and countdown keep their current
        // state until the observer fires again.
        if (itemView.findViewById<SafetySimpleDraweeView>(R.id.btnPlayView)!!.controller?.animatable?.isRunning == true) {
            itemView.findViewById<SafetySimpleDraweeView>(R.id.btnPlayView)!!.controller?.animatable?.stop()
        }
    }

    /**
     * 获取 ItemView
     */
    fun getItemView(): View {
        return itemView
    }

    /**
     * 语音是否在播放
     */
    fun isVoicePlaying(): Boolean {
        val value = VoicePlayer.getInstance().playState.value
        // Both the latest state's uri must match this card's voice and the player must report that
        // it is playing. A stale state for this voice after playback ended therefore gives false.
        return (value?.uri).toString() == item?.voice && VoicePlayer.getInstance().isPlaying()
    }

    override fun bind(index: Int, data: UserSkillCardModel?) {
        super.bind(index, data)
        // Null data returns after the base bind, so the views keep whatever the previous binding
        // set.
        if (data == null) return
        // Only a real card with at least one image loads images[0]. Placeholders and cards without
        // images get a plain color fill instead.
        data?.takeIf { !it.isPlaceHolder && it.images.isNotEmpty() }?.apply {
            FrescoLoader.loadWithoutResize(
                itemView.findViewById<SafetySimpleDraweeView>(R.id.imgThumbView),
                this.images[0],
                ImageRequest.CacheChoice.DEFAULT
            )
        } ?: run {
            FrescoLoader.setResourceImage(itemView.findViewById<SafetySimpleDraweeView>(R.id.imgThumbView), R.color.fx)
        }
        FrescoLoader.loadWithoutResize(
            itemView.findViewById<SafetySimpleDraweeView>(R.id.iconLabelView),
            data?.brightIcon,
            ImageRequest.CacheChoice.DEFAULT
        )
        itemView.findViewById<TextView>(R.id.txtTitleView)!!.text = data?.name
        // The labels are reset to INVISIBLE on every bind because fillLabel only shows them.
        // INVISIBLE keeps the labels' space in the layout.
        itemView.findViewById<TextView>(R.id.txtLabelLevel)!!.visibility = View.INVISIBLE
        itemView.findViewById<TextView>(R.id.txtLabelPosition)!!.visibility = View.INVISIBLE
        itemView.findViewById<TextView>(R.id.txtLabelArea)!!.visibility = View.INVISIBLE

        // 分离技能标签
        data?.apply {
            // The attribute's position picks the label: 0 is level, 1 is position, 2 is area, and
            // later attributes are ignored. An attribute without tags leaves its label invisible.
            this.attributes?.forEachIndexed { index, attr ->
                if (attr?.tags.isNullOrEmpty()) return@forEachIndexed
                when (index) {
                    0 -> { fillLabel(itemView.findViewById<TextView>(R.id.txtLabelLevel)!!, this, attr) }
                    1 -> { fillLabel(itemView.findViewById<TextView>(R.id.txtLabelPosition)!!, this, attr) }
                    2 -> { fillLabel(itemView.findViewById<TextView>(R.id.txtLabelArea)!!, this, attr) }
                }
            }
        }
        itemView.findViewById<TextView>(R.id.txtDescriptionView)!!.text = data?.explain
        // The countdown always starts hidden. Only the play observer shows it.
        itemView.findViewById<TextView>(R.id.txtCountDown)!!.visibility = View.GONE

        // 试听按钮：非占位且无音频时隐藏
        if (data?.isPlaceHolder == false && data.voice.isEmpty()) {
            itemView.findViewById<SafetySimpleDraweeView>(R.id.btnPlayView)!!.visibility = View.GONE
        } else {
            itemView.findViewById<SafetySimpleDraweeView>(R.id.btnPlayView)!!.visibility = View.VISIBLE
            val playIcon = if (data?.voice?.isNotEmpty() == true) {
                R.drawable.a9c
            } else {
                R.drawable.a9e
            }
            FrescoLoader.setResourceImage(itemView.findViewById<SafetySimpleDraweeView>(R.id.btnPlayView), playIcon)
        }
        // 审核状态
        itemView.findViewById<TextView>(R.id.tvVerifyStatus)!!.apply {
            // The badge is hidden for placeholders and for status 2 or 0, and shown with its own
            // text and background for 1 and 3. Any other status shows the badge with the text and
            // background left from an earlier binding.
            if (data?.isPlaceHolder == true || data?.status == 2 || data?.status == 0) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                if (data?.status == 1) {
                    text = AppContext.getString(R.string.a7k)
                    background = ContextCompat.getDrawable(AppContext.getContext(), R.drawable.dv)
                } else if (data?.status == 3){
                    text = AppContext.getString(R.string.a7j)
                    background = ContextCompat.getDrawable(AppContext.getContext(), R.drawable.du)
                }
            }
        }
        // 置顶按钮
        itemView.findViewById<ImageView>(R.id.ivOrderTop)!!.apply {
            // The pin shows only in sort mode for non-placeholder cards with status 2. Its
            // selected state follows isOrderTop whether or not it is visible.
            visibility = if (data?.isSortMode == true && data.status == 2 && data.isPlaceHolder == false) View.VISIBLE else View.GONE
            isSelected = data?.isOrderTop == true
        }
        // 编辑按钮
        itemView.findViewById<ImageView>(R.id.btnEditView)!!.apply {
            // The edit button shows only on the user's own cards outside sort mode. There it
            // appears for placeholders and for real cards whose status is not 1.
            visibility = if (data?.isSelf == true && data.isSortMode == false) {
                if (data.isPlaceHolder || data.status != 1) View.VISIBLE else View.GONE
            } else View.GONE
        }
        // The first row hides the divider line.
        itemView.findViewById<View>(R.id.lineView)!!.visibility = if (index == 0) View.GONE else View.VISIBLE
    }

    override fun onClick(view: View?) {
        if (view?.id == R.id.btnPlayView) {
            // This return, like the sort-mode one below, also skips the clickListener2 call at the
            // end.
            if (ClubRoomManager.getInstance().isLinkOpen) {
                ToastUtils.show(R.string.a_x)
                return
            }
            // 排序模式不可试听
            if (item?.isSortMode == true) return

            // Taps act as a toggle. If this card's voice is playing, reset only stops it.
            // Otherwise reset then playPath starts this voice, and other cards' observers see a
            // different uri and revert.
            if (item?.voice.isNullOrEmpty() || isVoicePlaying()) {
                // 停止试听
                VoicePlayer.getInstance().reset()
            } else {
                // 开始试听
                VoicePlayer.getInstance().reset()
                VoicePlayer.getInstance().playPath(item?.voice ?: "")
            }
        }
        // Runs for each registered view, including the audition button when it did not return
        // early. Nothing is forwarded while item is null. The holder's position is passed, not the
        // index given to bind.
        item?.apply {
            view?.let {
                clickListener2?.invoke(it.id, position, this)
            }
        }
    }

}
