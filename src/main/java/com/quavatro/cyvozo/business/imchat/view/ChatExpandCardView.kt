/*
 * Shows the chat partner's profile card: avatar, age, gender icon, declaration text, an optional
 * voice clip, label chips and a similarity figure. The constructor inflates the layout and makes
 * an avatar tap open the partner's personal info page. setupSubscribes stores the ChatViewModel
 * and observes three LiveData streams, and each emission rebinds only its own part of the card.
 * The card stays hidden until a non-null card model arrives while a target user is known. Each
 * shown bind sends an exposure event.
 */
package com.quavatro.cyvozo.business.imchat.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import com.pelvonia.amino.base.utils.DisplayUtil
import com.pelvonia.amino.base.utils.collection.CollectionUtils
import com.pelvonia.amino.mine.activity.PersonalInfoActivity
import com.pelvonia.amino.mine.model.CardModel
import com.pelvonia.amino.mine.model.LabelModel
import com.pelvonia.amino.star.utils.ImageUtils
import com.pelvonia.amino.star.view.AudioPlayerView
import com.pelvonia.amino.util.track.Trackers
import com.ixvivo.starstar.R
import com.quavatro.cyvozo.business.audio.trackers.TrackExpCardShow
import com.quavatro.cyvozo.business.imchat.viewmodel.ChatViewModel
import com.quavatro.cyvozo.common.plugin.model.UserModel
import com.quavatro.cyvozo.mechanism.ttf.TTFManager

class ChatExpandCardView : ConstraintLayout {

    /**
     * Set only in setupSubscribes; before that, avatar taps do nothing and onBindData hides the
     * card.
     */
    private var chatViewModel: ChatViewModel? = null


    /**
     * Both shorter constructors chain into the three-argument one with null attrs and defStyle 0,
     * so inflation happens in one place.
     */
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        inflate(context, R.layout.view_chat_expand_card, this)
        findViewById<ImageView>(R.id.userHeadView)!!.setOnClickListener {
            // The target user is checked at tap time, because the view model is attached after
            // construction.
            if (chatViewModel?.targetUserModel != null) {
                PersonalInfoActivity.start(getContext(), chatViewModel!!.targetUserModel!!.id)
            }
        }
    }

    /**
     * Each call adds a new set of observers tied to lifecycleOwner, so it should be called once
     * per view.
     */
    fun setupSubscribes(chatViewModel: ChatViewModel, lifecycleOwner: LifecycleOwner) {
        this.chatViewModel = chatViewModel
        chatViewModel.userCardModel.observe(lifecycleOwner, androidx.lifecycle.Observer {
            onBindData(it)
        })
        chatViewModel.userLabelModels.observe(lifecycleOwner, androidx.lifecycle.Observer {
            onGetLabels(it)
        })
        chatViewModel.similarLevel.observe(lifecycleOwner, androidx.lifecycle.Observer {
            onGetSimilarLevel(it)
        })
    }

    /**
     * Only the age text is replaced; all other fields keep what onBindData set.
     */
    fun updateByUserInfo(userModel: UserModel) {
        findViewById<TextView>(R.id.userAgeView)!!.text = userModel.age.toString()
    }

    private fun onBindData(cardModel: CardModel?) {
        // A missing card model or missing target user hides the whole card and skips binding.
        if (cardModel == null || chatViewModel?.targetUserModel == null) {
            visibility = View.GONE
            return
        }

        visibility = View.VISIBLE
        //设置个人基本信息
        ImageUtils.loadUserAvatar(findViewById(R.id.userHeadView),
                chatViewModel!!.targetUserModel!!.portrait,
                DisplayUtil.dip2px(context, 80f), "")
        findViewById<TextView>(R.id.userAgeView)!!.text = chatViewModel!!.targetUserModel!!.age.toString()
        // Gender 1 picks the boy drawable; any other value, including 0, picks the girl drawable.
        findViewById<ImageView>(R.id.userGenderView)!!.setImageResource(if (chatViewModel!!.targetUserModel!!.gender == 1) {
            R.drawable.bg_gender_age_boy
        } else {
            R.drawable.bg_gender_age_girl
        })
        findViewById<TextView>(R.id.expandContentView)!!.text = cardModel.declaration

        // TextUtils.isEmpty treats null and "" alike, so a card without audio hides the player.
        if (!TextUtils.isEmpty(cardModel.audio_url)) {
            findViewById<AudioPlayerView>(R.id.expandAudioView)!!.visibility = View.VISIBLE
            findViewById<AudioPlayerView>(R.id.expandAudioView)?.setAudioData(cardModel.audio_url, cardModel.audio_duration)
            findViewById<AudioPlayerView>(R.id.expandAudioView)?.resetAudioUI(R.drawable.bg_audio_player_pink,
                    R.drawable.audio_player_wave_pink, ContextCompat.getColor(context, R.color.audio_player_pink))
        } else {
            findViewById<AudioPlayerView>(R.id.expandAudioView)?.visibility = View.GONE
        }

        // Sent on every successful bind, so repeated card emissions produce repeated events.
        reportExpCardEvent(cardModel.id)
    }

    private fun reportExpCardEvent(cardId: Int) {
        val trackExpShow = TrackExpCardShow()
        trackExpShow.add(cardId, "2")
        Trackers.sendTrackData(trackExpShow)
    }

    private fun onGetLabels(model: LabelModel?) {
        // Old chips are removed first so that a new emission replaces the labels instead of
        // appending to them.
        findViewById<LinearLayout>(R.id.labelLayout)!!.removeAllViews()
        // A null model passes null data here, which is treated the same way as an empty list, and
        // the row is hidden.
        if (CollectionUtils.isEmpty(model?.data)) {
            findViewById<LinearLayout>(R.id.labelLayout)!!.visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.labelLayout)!!.visibility = View.VISIBLE
            model?.data?.forEachIndexed { index, label ->
                val layoutParams = LinearLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT,
                        ConstraintLayout.LayoutParams.WRAP_CONTENT)
                // Only chips after the first get a 5dp left margin; three labels get margins of 0,
                // 5 and 5dp.
                if (index != 0) {
                    layoutParams.leftMargin = DisplayUtil.dip2px(context, 5f)
                }
                findViewById<LinearLayout>(R.id.labelLayout)!!.addView(createLabelTextView(label), layoutParams)
            }
        }
    }

    private fun onGetSimilarLevel(it: Int?) {
        // A null level is displayed as 0, formatted into the string resource.
        findViewById<TextView>(R.id.tvUserSimilarLevel)!!.text = context.getString(R.string.shake_log_loading_text, it ?: 0)
        // The typeface is fetched from the app assets through TTFManager on every update.
        findViewById<TextView>(R.id.tvUserSimilarLevel)!!.typeface = TTFManager.getInstance().getTypeFace(context.assets, "home_komet_pro_heavy_italic.otf")
    }

    private fun createLabelTextView(text: String): TextView {
        val textView = TextView(context)
        textView.text = text
        textView.setTextSize(11f)
        textView.maxLines = 1
        textView.ellipsize = TextUtils.TruncateAt.END
        textView.setTextColor(ContextCompat.getColor(context, R.color.black_88))
        return textView
    }

}
