/*
 * Shows the viewing user's own entry on a gift contribution board: portrait, name, gender badge,
 * contribution, level medal and rank. The init block inflates the layout and wires a button that
 * posts a Blank event on the EventBus, sends a tracking event and finishes the hosting Activity.
 * bindMyRank fills the views from a GiftContributorListModel and can be called again whenever new
 * data arrives.
 */
package com.quavatro.cyvozo.newcontributor.normalcontributor.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.fresco.util.PicLoadUtils
import app.room.model2.Blank
import app.util2.ProfileViewHelper
import com.ixvivo.starstar.R
import com.quavatro.cyvozo.R.id
import com.quavatro.cyvozo.business.audio.club.view.MakeFriendLoveValueListDialog
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseView
import com.quavatro.cyvozo.business.audio.base.widget.SafetySimpleDraweeView
import com.quavatro.cyvozo.mechanism.track.codegen.TrackGiftContributionRush
import com.quavatro.cyvozo.tracker.Trackers
import com.quavatro.cyvozo.user.account.contribution.list.GiftContributorListModel
import de.greenrobot.event.EventBus

class MyGiftRankView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : CyvoZoBaseView(context, attrs, defStyleAttr) {

    init {
        setContentView(R.layout.vg)
        // The click handler casts the view's context to Activity, so the click throws a
        // ClassCastException if the view was built with any other kind of context.
        findViewById<TextView>(R.id.tvSurferRank)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                EventBus.getDefault().post(Blank())
                trackGiftContributionRush()
                (context as Activity).finish()
            }
        })
    }


    fun bindMyRank(giftContributorListModel: GiftContributorListModel) {
        // Nothing is updated when either the board info or its user is null, so the views keep
        // whatever they showed before.
        giftContributorListModel.my_board_info?.let { boardInfo ->
            boardInfo.user?.let { userModel ->
                PicLoadUtils.loadPicDp(userModel.portrait, findViewById<SafetySimpleDraweeView>(R.id.userPortrait), 0, 50, 50)
                findViewById<TextView>(R.id.tvUsername)!!.text = ProfileViewHelper.formatPhoneDisplay(userModel.nick, userModel.id)
                ProfileViewHelper.setGenderBadge(findViewById(R.id.ivGender), userModel.gender)
                findViewById<TextView>(R.id.tvCoinCount)!!.text =
                        MakeFriendLoveValueListDialog.formatPoint(boardInfo.contribution)
                // Gender 1 picks one heart drawable, and every other value, including unknown
                // ones, picks the other.
                if (userModel.gender == 1) {
                    findViewById<ImageView>(R.id.ivGenderHeart)!!.setImageResource(R.drawable.ac0)
                } else {
                    findViewById<ImageView>(R.id.ivGenderHeart)!!.setImageResource(R.drawable.ac1)
                }
                // The medal row is cleared first so that rebinding does not stack a second rank
                // icon beside the old one.
                findViewById<LinearLayout>(R.id.llMedal)!!.removeAllViews()
                ProfileViewHelper.addRankIcon(findViewById(R.id.llMedal), userModel.level, userModel.gender)
                // A rank of -1 marks a user with no rank. Otherwise rank is zero-based, so 0 shows
                // as 1 and 998 as 999, while 999 and above show a fixed string instead.
                if (boardInfo.rank != -1) {
                    if (boardInfo.rank >= 999) {
                        findViewById<TextView>(R.id.tvRank)!!.text = resources.getString(R.string.t9)
                    } else {
                        findViewById<TextView>(R.id.tvRank)!!.text = (boardInfo.rank + 1).toString()
                    }

                    findViewById<TextView>(R.id.tvTips)!!.visibility = View.GONE
                } else {
                    findViewById<TextView>(R.id.tvRank)!!.text =
                            (context.getString(R.string.t_))
                    findViewById<TextView>(R.id.tvTips)!!.visibility = View.VISIBLE
                    // For an unranked user, this replaces the formatted contribution set above
                    // with a fixed "1".
                    findViewById<TextView>(R.id.tvCoinCount)!!.text =
                            "1"
                }
            }
        }
    }


    /**
     * Called from the click handler before the Activity is finished.
     */
    private fun trackGiftContributionRush() {
        val track = TrackGiftContributionRush()
        Trackers.getInstance().sendTrackData(track)
    }
}
