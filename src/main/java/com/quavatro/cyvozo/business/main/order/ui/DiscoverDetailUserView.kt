/*
 * Renders one recommended skill card: the user's avatar, nick and online dot, the skill's title,
 * price, unit, description and voice clip, and a pager of skill images with a sliding indicator.
 * setData fills the views and the image list that SkillImageAdapter reads directly. The voice
 * label starts or stops playback on the shared VoicePlayer and tags the clip with the skill id.
 * playStateObserver, which is attached only while the view is in a window, matches that tag to
 * show a countdown. All views are fetched through findCachedView.
 */
package com.quavatro.cyvozo.business.main.order.ui

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.audio.club.link.ClubRoomManager
import app.audio.media.VoicePlayer
import com.pelvonia.amino.base.ui.toast.ToastUtils
import app.base.AppContext
import app.fresco.util.PicLoadUtils
import app.font.FontCache
import app.util2.DensityUtils
import com.ixvivo.starstar.R
import com.facebook.imagepipeline.request.ImageRequest
import com.pelvonia.amino.base.ui.view.SlidingIndicator
import com.quavatro.cyvozo.business.main.order.model.RecommendItem
import com.quavatro.cyvozo.business.audio.base.widget.SafetySimpleDraweeView
import com.quavatro.cyvozo.logger.IKLog
import com.quavatro.cyvozo.mechanism.route.DMGT
import com.quavatro.cyvozo.user.skill.model.UserSkillCardModel
import java.util.ArrayList

/**
 * 技能详情 - 用户view
 */
class DiscoverDetailUserView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0

): ConstraintLayout(context, attrs, defStyleAttr){

    private val logTag = "HomeDiscoverTag"

    private var skill: UserSkillCardModel? = null

    /**
     * SkillImageAdapter reads this list directly for its count and bindings, so any change to it
     * needs notifyDataSetChanged.
     */
    private var images: List<String>? = null

    private var imageAdapter: SkillImageAdapter? = null

    /**
     * This is 0 until setData receives a user. The avatar click and the image preview read it when
     * clicked, not when wired.
     */
    private var userId = 0

    private var viewCache: HashMap<Int, View?>? = null

    init {
        inflate(context, R.layout.nl, this)
        initViews(context)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        (findCachedView(R.id.orderImageViewPager) as ViewPager2?)?.registerOnPageChangeCallback(pageChangeCallback)
        // The context must be a LifecycleOwner, since the cast fails otherwise. The observer is
        // bound to that owner, and detaching unregisters it along with the page callback.
        VoicePlayer.getInstance().playState.observe(context as LifecycleOwner, playStateObserver)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        (findCachedView(R.id.orderImageViewPager) as ViewPager2?)?.unregisterOnPageChangeCallback(pageChangeCallback)
        VoicePlayer.getInstance().playState.removeObserver(playStateObserver)
    }

    /**
     * Acts only on states whose title equals the skill id as a string, which is the title the
     * voice click passes to playWithTitle. Nothing updates unless the skill has a non-empty voice.
     */
    private val playStateObserver = Observer<VoicePlayer.PlayState> {
        val voice = skill?.voice
        val voiceId = skill?.id
        voice?:return@Observer
        if(!voice.isNullOrEmpty() && voiceId.toString() == it.title){
            IKLog.d(logTag, "playStateObserver voiceId = $voiceId")
            // While this clip plays, the label shows the remaining time divided by 1000: duration
            // 15000 and position 4000 give 11. In any other state, including paused or stopped, it
            // falls back to the skill's voiceTime, or 0.
            if(it.uri?.toString() == voice && it.playing){
                (findCachedView(R.id.orderVoiceView) as TextView).text = AppContext.getString(
                        R.string.d0,
                        (it.duration - it.position)/1000
                    )
            } else {
                (findCachedView(R.id.orderVoiceView) as TextView).text = AppContext.getString(R.string.d0, skill?.voiceTime ?: 0)
            }
        }
    }

    /**
     * Keeps the indicator in step with the image pager. It is registered on attach and removed on
     * detach.
     */
    private val pageChangeCallback = object: ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            (findCachedView(R.id.sliderIndicator) as SlidingIndicator?)?.setSelectedPosition(position)
        }
    }

    /**
     * A null item, or one without a user, leaves the user views as they were. A missing order_num
     * counts as -1 and hides the service count, while 0 still shows it. The online dot shows only
     * when is_online is 1.
     */
    fun setData(item: RecommendItem?){
        item?.user?.let {
            userId = it.id
            PicLoadUtils.loadPicSizedChoice(it.portrait, (findCachedView(R.id.userHeadView) as SafetySimpleDraweeView), R.drawable.a18,
                DensityUtils.dpToPxInt(60),
                DensityUtils.dpToPxInt(60),
                ImageRequest.CacheChoice.DEFAULT
            )
            (findCachedView(R.id.userNickView) as TextView).text = it.nick
        }
        skill = item?.skill
        images = skill?.images
        // With a skill, the title, description, unit and price are filled in. The voice label
        // starts as voiceTime followed by a quote mark and is shown only for a non-empty voice
        // URL. Without a skill these views keep their old text, but images becomes null.
        item?.skill?.let { skill ->
            (findCachedView(R.id.orderTitleView) as TextView).text = skill.name
            images = skill.images
            (findCachedView(R.id.orderDescriptionView) as TextView).text = skill.explain
            (findCachedView(R.id.orderUnitView) as TextView).text = AppContext.getString(R.string.n8, skill.unit)
            (findCachedView(R.id.orderPriceView) as TextView).text = skill.price.toString()
            (findCachedView(R.id.orderVoiceView) as TextView).text = StringBuffer("${skill.voiceTime}\"")
            (findCachedView(R.id.orderVoiceView) as TextView).visibility = if ((skill.voice?.length ?: 0) > 0) View.VISIBLE else View.GONE
        }
        (findCachedView(R.id.orderServiceNumView) as TextView).visibility = if ((item?.order_num ?: -1) >= 0) View.VISIBLE else View.GONE
        (findCachedView(R.id.orderServiceNumView) as TextView).text = AppContext.getString(R.string.n7, item?.order_num ?: 0)
        (findCachedView(R.id.userOnlineView) as ImageView).visibility = if (item?.is_online == 1) View.VISIBLE else View.GONE

        (findCachedView(R.id.orderImageViewPager) as ViewGroup).visibility = if(images.isNullOrEmpty()) View.GONE else {
            // The adapter is told to rebind only when there are images. An empty or null list
            // hides the pager instead, and the indicator appears only for two or more images.
            imageAdapter?.notifyDataSetChanged()
            View.VISIBLE
        }
        (findCachedView(R.id.sliderIndicator) as SlidingIndicator).setCount(images?.size?:0)
        (findCachedView(R.id.sliderIndicator) as SlidingIndicator).visibility = if (images?.size?:0 > 1) View.VISIBLE else View.GONE
    }

    /**
     * Runs from init after inflation. It sets the asset fonts, attaches the image adapter and
     * wires the avatar and voice click handlers.
     */
    private fun initViews(context: Context){
        (findCachedView(R.id.orderPriceView) as TextView).typeface = FontCache.getInstance().loadTypeface(AppContext.getAppContext().assets, "Komet_Pro_Heavy_Italic.otf")
        (findCachedView(R.id.orderTitleView) as TextView).typeface = FontCache.getInstance().loadTypeface(AppContext.getAppContext().assets, "YouSheBiaoTiHei-2.ttf")
        imageAdapter = SkillImageAdapter()
        (findCachedView(R.id.orderImageViewPager) as ViewPager2?)?.adapter = imageAdapter
        ((findCachedView(R.id.userHeadView) as SafetySimpleDraweeView?))?.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                DMGT.openUserHomeFrom(context, userId, "11")
            }
        })
        (findCachedView(R.id.orderVoiceView) as TextView).setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                // While a club room link is open, playback is refused with a toast.
                if(ClubRoomManager.getInstance().isLinkOpen) {
                    ToastUtils.show(R.string.a_x)
                    return
                }
                val voice = skill?.voice
                if(!voice.isNullOrEmpty()){
                    // Tapping the clip that is playing stops it. Otherwise the player is reset
                    // first so only one clip plays, then this clip starts with the skill id as its
                    // title.
                    if(isVoicePlaying(voice)) VoicePlayer.getInstance().reset()
                    else{
                        VoicePlayer.getInstance().reset()
                        VoicePlayer.getInstance().playWithTitle(skill?.voice, "${skill?.id}")
                    }
                }else {
                    // With no voice URL, the tap just stops whatever is playing.
                    VoicePlayer.getInstance().reset()
                }
            }
        })
    }

    /**
     * True only when the player's current URI string equals this voice and the player reports that
     * it is playing.
     */
    private fun isVoicePlaying(voice: String): Boolean{
        val playState = VoicePlayer.getInstance().playState.value
        return TextUtils.equals(playState?.uri.toString(), voice) && VoicePlayer.getInstance().isPlaying()
    }

    inner class SkillImageAdapter: RecyclerView.Adapter<SkillImageAdapter.SkillImageViewHolder>(){
        inner class SkillImageViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
            init {
                itemView.findViewById<SafetySimpleDraweeView>(R.id.imageSkillView)!!.setOnClickListener(object: View.OnClickListener{
                    override fun onClick(v: View?) {
                        // Empty image URLs are dropped before the preview opens, and the preview
                        // starts at the tapped holder's adapter position.
                        val imagesArray = ArrayList<String>()
                        images?.forEach {
                            if(it.isNotEmpty()) imagesArray.add(it)
                        }
                        DMGT.openAlbumPreview(context, imagesArray, adapterPosition, "type_preview", userId)
                    }
                })
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SkillImageViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(
                R.layout.kj, parent, false
            )
            return SkillImageViewHolder(view)
        }

        override fun getItemCount(): Int {
            return images?.size ?: 0
        }

        override fun onBindViewHolder(holder: SkillImageViewHolder, position: Int) {
            // Binding is skipped when images is null or the entry is null.
            val image = images?.get(position)?:return
            PicLoadUtils.loadPic(image, holder.itemView.findViewById<SafetySimpleDraweeView>(R.id.imageSkillView))
        }
    }

    fun findCachedView(id: Int): View? {
        // Same lookup cache as elsewhere: a cached null is treated as a miss, and the map is
        // created on the first lookup.
        return viewCache?.get(id)?:findViewById<View>(id).also {
            viewCache?.set(id, it)?:(hashMapOf<Int, View?>().apply { set(id, it) }).also { viewCache = it }
        }
    }
}
