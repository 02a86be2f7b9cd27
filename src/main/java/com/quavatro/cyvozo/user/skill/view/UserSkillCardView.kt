/*
 * Shows a user's skill cards as a non-scrolling vertical list that is collapsed to one card's
 * height or expanded to fit every approved card. bindSkillCards keeps the non-null cards and shows
 * only those with status 2. It then decides what is visible, resets to collapsed and sends a
 * show-tracking event. setExpanded sizes the list and its wrapper from the card count. Owner-only
 * actions compare targetUid with the signed-in uid, so targetUid should be set before
 * bindSkillCards runs.
 */
package com.quavatro.cyvozo.user.skill.view

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleObserver
import androidx.recyclerview.widget.RecyclerView
import com.quavatro.cyvozo.base.utils.android.ClickUtils
import modules.base.common.kit.app.utils.ListUtils
import app.login.UserSessionManager
import app.util2.DensityUtils
import com.ixvivo.starstar.R
import torviNor.widget.SafeLinearLayoutManager
import com.quavatro.cyvozo.common.widget.recycler.BaseNewRecyclerAdapter
import com.quavatro.cyvozo.mechanism.track.codegen.TrackSkillCardAddClick
import com.quavatro.cyvozo.mechanism.track.codegen.TrackSkillCardExpandClick
import com.quavatro.cyvozo.mechanism.track.codegen.TrackSkillCardShow
import com.quavatro.cyvozo.tracker.Trackers
import com.quavatro.cyvozo.user.skill.activity.SkillAlbumPreviewActivity
import com.quavatro.cyvozo.user.skill.activity.SkillEditActivity
import com.quavatro.cyvozo.user.skill.activity.SkillIdentifyActivity
import com.quavatro.cyvozo.user.skill.adapter.UserSkillCardAdapter
import com.quavatro.cyvozo.user.skill.model.UserSkillCardModel
import com.quavatro.cyvozo.user.skill.model.UserSkillCardsModel
import kotlinx.android.synthetic.main.pd.view.*

class UserSkillCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr), LifecycleObserver{
    // Compared with the session uid for owner-only actions; the two edit paths also require it to
    // be non-zero, while isSelf does not.
    var targetUid:Int = 0
    private var expanded:Boolean = false

    // Holds every non-null card and is passed whole to the identify screen, while visibleCards
    // keeps only status-2 cards for display.
    private var cards:List<UserSkillCardModel> ? = null
    private var visibleCards:List<UserSkillCardModel> ? = null

    private var adapter: UserSkillCardAdapter? = null
    init {
        inflate(context, R.layout.pd, this)
        val layoutManager = SafeLinearLayoutManager(context, RecyclerView.VERTICAL, false)
        // Scrolling is off because setExpanded sets an explicit height that fits the cards, so the
        // page scrolls instead of the list.
        layoutManager.setScrollEnabled(false)
        layoutManager.setRecycleChildrenOnDetach(true)
        recyclerView.layoutManager = layoutManager
        val adapter = UserSkillCardAdapter({viewId, pos, item ->
            when(viewId){
                R.id.imgThumbView -> {
                    // Null images are dropped, and the preview opens at index 0 only when at least
                    // one image remains.
                    val images = item!!.images.filterNotNull()
                    if(!images.isNullOrEmpty()){
                        SkillAlbumPreviewActivity.launch(context, ArrayList(images),0,"type_preview")
                    }
                }
                R.id.btnEditView -> {
                    if(targetUid != 0 && UserSessionManager.getInstance().uid == targetUid) {
                        SkillEditActivity.start(context, item!!, null)
                    }
                }
            }
        })
        adapter.setItemClickListener(object: BaseNewRecyclerAdapter.ItemClickListener<UserSkillCardModel> {
            override fun onItemClick2(view: View, item: UserSkillCardModel, position: Int) {
                if(targetUid != 0 && UserSessionManager.getInstance().uid == targetUid)
                    SkillEditActivity.start(context, item, null)
            }
        })
        recyclerView.adapter = adapter
        this.adapter = adapter
        ivAddSkill.setOnClickListener(object : OnClickListener{
            override fun onClick(v: View?) {
                if(isSelf()) {
                    SkillIdentifyActivity.start(context, ArrayList(cards ?: emptyList()))
                    Trackers.getInstance().sendTrackData(TrackSkillCardAddClick())
                }
            }
        })
        txtMoreSkill.setOnClickListener(object : OnClickListener{
            override fun onClick(v: View) {
                handleExpandClick(v)
            }
        })
        btnMoreSkill.setOnClickListener(object : OnClickListener{
            override fun onClick(v: View) {
                handleExpandClick(v)
            }
        })
    }

    private fun setExpandBtnVisible(visibility: Int){
        txtMoreSkill.setVisibility(visibility)
        btnMoreSkill.setVisibility(visibility)
    }

    private fun setRecyclerViewVisible(visibility: Int){
        recyclerView.setVisibility(visibility)
        rootRecyclerView.setVisibility(visibility)
    }

    private fun animateArrow(view: View, isExpanded: Boolean): ObjectAnimator {
        // Rotates between 0 and -180 degrees, ending at -180 when expanded; duration 0 makes the
        // flip instant.
        val objectAnimator = ObjectAnimator.ofPropertyValuesHolder(view, PropertyValuesHolder.ofFloat( "rotation", if (isExpanded) 0.0f else -180.0f, if (isExpanded) -180.0f else 0.0f))
        objectAnimator.duration = 0
        objectAnimator.start()
        return objectAnimator
    }

    fun isSelf(): Boolean{
        return targetUid == UserSessionManager.getInstance().uid
    }

    fun bindSkillCards(data: UserSkillCardsModel?){
        // Hidden first so that with no approved cards the section stays gone on other users'
        // profiles; the owner still sees it with the list and expand controls hidden.
        visibility = GONE
        cards = data?.list?.filterNotNull()
        // apply changes the card objects themselves, so the same instances held in cards also get
        // isSelf set.
        visibleCards = cards?.filter { it.status == 2 }?.map { it.apply { isSelf = (targetUid == UserSessionManager.getInstance().uid) }  }

        if(ListUtils.isEmpty(visibleCards) ){
            if(isSelf())
                setVisibility(View.VISIBLE)

            setExpandBtnVisible(GONE)

            setRecyclerViewVisible(GONE)
        }else {
            visibility = View.VISIBLE

            btnMoreSkill.setImageResource(R.drawable.ahu)

            // Expand controls appear only for two or more cards, since the collapsed height
            // already fits one.
            setExpandBtnVisible(if((visibleCards?.size ?: 0) > 1) View.VISIBLE else View.GONE)

            setRecyclerViewVisible(View.VISIBLE)
            if(!isSelf())
                ivAddSkill.visibility = View.GONE

            // Every bind starts collapsed, which also resets the label and the arrow.
            setExpanded(false)

            adapter?.clearData()
            adapter?.setData(visibleCards ?: listOf())

            //埋点
            val trackSkillCardShow = TrackSkillCardShow()
            val infos = arrayListOf<TrackSkillCardShow.Info>()
            visibleCards?.forEachIndexed { index, it ->
                val info = TrackSkillCardShow.Info()
                info.card_id = it.id
                // Positions are 1-based, so the third card is sent with pos_id 3.
                info.pos_id = index + 1
                infos.add(info)
            }
            trackSkillCardShow.type = "2"
            trackSkillCardShow.tid = targetUid
            trackSkillCardShow.infos = infos
            Trackers.getInstance().sendTrackData(trackSkillCardShow)
        }
    }

    private fun handleExpandClick(view: View) {
        if(ClickUtils.isFastDoubleClick(view)) return
        // type reports the state before the toggle: "0" when expanding, "1" when collapsing.
        Trackers.getInstance().sendTrackData(TrackSkillCardExpandClick().apply { type = if (expanded)"1" else "0" ; tid = targetUid })
        setExpanded(!expanded)
    }

    fun setExpanded(expanded: Boolean){
        this.expanded = expanded
        txtMoreSkill.text = if(expanded) "收起" else "展开"
        animateArrow(btnMoreSkill, this.expanded)
        // Recounts status-2 cards from cards, which matches the size of visibleCards. With 3
        // cards, expanded gives a list of 336dp and a wrapper of 363dp; collapsed is always 112dp
        // and 139dp.
        val count = cards?.filter { it.status == 2 }?.size ?: 0
        val height = if(expanded) DensityUtils.dpToPxInt(112 * count) else DensityUtils.dpToPxInt(112 )
        recyclerView.getLayoutParams().height = height
        // Fresh params replace the wrapper's, so its only constraint afterwards is sitting below
        // the title.
        val params = LayoutParams(LayoutParams.MATCH_PARENT, height + DensityUtils.dpToPxInt(27))
        params.topToBottom = tvSkillTitle.id
        rootRecyclerView.layoutParams = params
    }

    // isSuperNumber picks the add-icon drawable; color tints both the arrow and the expand label.
    fun updateAddIconAndColor(isSuperNumber: Boolean, @ColorInt color: Int) {
        ivAddSkill.setImageResource(if (isSuperNumber) R.drawable.a5f else R.drawable.a4v)
        btnMoreSkill.setColorFilter(color)
        txtMoreSkill.setTextColor(color)
    }
}
