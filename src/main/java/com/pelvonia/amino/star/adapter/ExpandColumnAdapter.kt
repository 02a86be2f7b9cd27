/*
 * Binds ExpandColumnItemModel rows into item_expand_column. The isBlue flag picks the card
 * background and the audio-player theme, hasLike picks the heart icon, and userBean supplies the
 * name, avatar, gender badge, age, online dot and declaration. Taps on the background and heart
 * are registered as child clicks, so the owning list's child-click listener decides what they do.
 * The audio player is shown and given data only when audioUrl is non-empty. Each branch sets both
 * states, because recycled rows still hold the previous item's views.
 */
package com.pelvonia.amino.star.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.pelvonia.amino.base.utils.DisplayUtil
import com.pelvonia.amino.star.model.ExpandColumnItemModel
import com.pelvonia.amino.star.utils.ImageUtils
import com.pelvonia.amino.star.view.AudioPlayerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixvivo.starstar.R

class ExpandColumnAdapter : BaseQuickAdapter<ExpandColumnItemModel, BaseViewHolder>(R.layout.item_expand_column){

    override fun convert(helper: BaseViewHolder?, item: ExpandColumnItemModel?) {
        val backgroundView = helper?.getView<ImageView>(R.id.backgroundView)
        val userName = helper?.getView<TextView>(R.id.userNameView)
        val userAvatar = helper?.getView<ImageView>(R.id.userAvatarView)
        val userHeart = helper?.getView<ImageView>(R.id.userHeartView)
        val userSex = helper?.getView<ImageView>(R.id.userSexView)
        val userAge = helper?.getView<TextView>(R.id.userAgeView)
        val userOnline = helper?.getView<ImageView>(R.id.userOnlineView)
        val userSign = helper?.getView<TextView>(R.id.userSign)
        val audioPlayer = helper?.getView<AudioPlayerView>(R.id.audio_player)

        helper?.addOnClickListener(R.id.backgroundView)
                ?.addOnClickListener(R.id.userHeartView)


        backgroundView?.setImageResource(if (item?.isBlue == true) R.drawable.bg_expand_column_item_blue else R.drawable.bg_expand_column_item_pink)
        userHeart?.setImageResource(if (item?.hasLike == true) R.drawable.icon_favorite_select else R.drawable.icon_favorite_normal)
        userName?.text = item?.userBean?.nickname
        ImageUtils.loadUserAvatar(userAvatar, item?.userBean?.avatar, DisplayUtil.dip2px(mContext,85f),"")
        // Gender 1 gets the boy badge; any other value, including null, gets the girl badge.
        userSex?.setImageResource(if (item?.userBean?.gender == 1) R.drawable.bg_gender_age_boy else R.drawable.bg_gender_age_girl)
        userAge?.text = item?.userBean?.age.toString()
        userSign?.text = item?.declaration
        // INVISIBLE keeps the dot's space in the layout when the user is offline.
        userOnline?.visibility = if (item?.userBean?.online == 1) View.VISIBLE else View.INVISIBLE


        // TextUtils.isEmpty is true for both null and an empty string, and either one hides the
        // player with GONE.
        if (!TextUtils.isEmpty(item?.audioUrl)) {
            audioPlayer?.visibility =View.VISIBLE
            audioPlayer?.setAudioData(item?.audioUrl, item?.audioDuration)
            // The player's background, wave drawable and colour follow the same isBlue flag as the
            // card background.
            if (item?.isBlue == true) {
                audioPlayer?.resetAudioUI(R.drawable.bg_audio_player_blue, R.drawable.audio_player_wave_blue, ContextCompat.getColor(mContext, R.color.audio_player_blue))
            } else {
                audioPlayer?.resetAudioUI(R.drawable.bg_audio_player_pink, R.drawable.audio_player_wave_pink, ContextCompat.getColor(mContext, R.color.audio_player_pink))
            }
        } else {
            audioPlayer?.visibility = View.GONE
        }

    }
}
