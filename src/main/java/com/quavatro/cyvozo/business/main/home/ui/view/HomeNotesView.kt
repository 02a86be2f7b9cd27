/*
 * Shows live notes grouped by tag in a horizontal pager, one page per tag, where each page stacks
 * note rows vertically and scrolls a new row in from the top. bindTags must run first: it creates
 * the adapter and the tab titles, and until then the data, page-change and tracking calls do
 * nothing. Selecting a page starts the auto refresh for that page's tag in HomeHotRefresher. New
 * data then comes back through bindContentData, which replaces all rows, or addContentData, which
 * pushes one row. Both reach the current page's holder through a map keyed by tag_id and send a
 * show event to Trackers.
 */
package com.quavatro.cyvozo.business.main.home.ui.view

import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.AttributeSet
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.util.Pools
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.ixvivo.starstar.R
import com.quavatro.cyvozo.base.ui.view.BaseEmptyView
import com.quavatro.cyvozo.business.main.home.model.entity.HomeNotesContentModel
import com.quavatro.cyvozo.business.main.home.model.entity.HomeNotesTagResultModel
import com.quavatro.cyvozo.business.main.home.ui.HomeNotesActivity
import com.quavatro.cyvozo.common.plugin.model.FromEntityConfig
import com.quavatro.cyvozo.common.widget.ViewPagerNewTabs
import com.quavatro.cyvozo.business.audio.base.widget.SafetySimpleDraweeView
import com.quavatro.cyvozo.logger.IKLog
import com.quavatro.cyvozo.mechanism.route.DMGT
import com.quavatro.cyvozo.mechanism.track.codegen.TrackNotesClick
import com.quavatro.cyvozo.mechanism.track.codegen.TrackNotesMoreClick
import com.quavatro.cyvozo.mechanism.track.codegen.TrackNotesShow
import com.quavatro.cyvozo.tracker.Trackers
import com.quavatro.cyvozo.user.privilege.widget.UserHeadView

import app.fresco.util.FrescoLoader
import app.fresco.util.ImageUrlUtils
import ui.display.ScreenUtils
import app.base.AppContext
import app.home.format.NumberFormatter
import app.navigation2.ActivityLauncher
import app.home.format.HomeHotRefresher
import app.util2.DensityUtils
import com.quavatro.cyvozo.base.utils.android.ClickUtils

class HomeNotesView : ConstraintLayout {
    /**
     * Inflates the layout, wires the more entry to open HomeNotesActivity with the current page
     * index as "pager_index", and sizes the pager to exactly two rows. The row height scales the
     * 345:74 ratio to the screen width minus 15dp on each side. For example, a 1080px screen at
     * density 3 gives (1080 - 90) * 74 / 345 = 212 after integer division, so the pager is 424px
     * tall. Property initializers run before this body, so this assignment to itemHeight is not
     * overwritten.
     */
    constructor(context: Context) : super(context) {
        View.inflate(context, R.layout.ot, this)
        findViewById<ImageView>(R.id.ivAllNoteEntry).setOnClickListener {
            Trackers.getInstance().sendTrackData(TrackNotesMoreClick())
            val intent = Intent(context, HomeNotesActivity::class.java)
            val viewPager = findViewById<ViewPager2>(R.id.noteViewPager)
            intent.putExtra("pager_index", viewPager.currentItem)
            ActivityLauncher.startActivitySafely(context, intent)
        }
        val screenWidth = ScreenUtils.getScreenWidth(context) - DensityUtils.dpToPxInt(15) * 2
        itemHeight = screenWidth * 74 / 345
        val viewPager = findViewById<ViewPager2>(R.id.noteViewPager)
        viewPager.layoutParams.height = itemHeight * 2
    }

    /**
     * Does the same setup as the one-argument constructor, for inflation from XML attributes.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        View.inflate(context, R.layout.ot, this)
        findViewById<ImageView>(R.id.ivAllNoteEntry).setOnClickListener {
            Trackers.getInstance().sendTrackData(TrackNotesMoreClick())
            val intent = Intent(context, HomeNotesActivity::class.java)
            val viewPager = findViewById<ViewPager2>(R.id.noteViewPager)
            intent.putExtra("pager_index", viewPager.currentItem)
            ActivityLauncher.startActivitySafely(context, intent)
        }
        val screenWidth = ScreenUtils.getScreenWidth(context) - DensityUtils.dpToPxInt(15) * 2
        itemHeight = screenWidth * 74 / 345
        val viewPager = findViewById<ViewPager2>(R.id.noteViewPager)
        viewPager.layoutParams.height = itemHeight * 2
    }

    /**
     * Does the same setup as the one-argument constructor, with an extra default style attribute.
     */
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        View.inflate(context, R.layout.ot, this)
        findViewById<ImageView>(R.id.ivAllNoteEntry).setOnClickListener {
            Trackers.getInstance().sendTrackData(TrackNotesMoreClick())
            val intent = Intent(context, HomeNotesActivity::class.java)
            val viewPager = findViewById<ViewPager2>(R.id.noteViewPager)
            intent.putExtra("pager_index", viewPager.currentItem)
            ActivityLauncher.startActivitySafely(context, intent)
        }
        val screenWidth = ScreenUtils.getScreenWidth(context) - DensityUtils.dpToPxInt(15) * 2
        itemHeight = screenWidth * 74 / 345
        val viewPager = findViewById<ViewPager2>(R.id.noteViewPager)
        viewPager.layoutParams.height = itemHeight * 2
    }

    /**
     * Stays null until bindTags; every method that reads it returns early or skips its work while
     * it is null.
     */
    private var notePagerAdapter: NotePagerAdapter? = null

    /**
     * Forwards page selection to onPageChanged; it is registered only while this view is attached.
     */
    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            this@HomeNotesView.onPageChanged(position)
        }
    }

    /**
     * Holds the pixel height of one note row, which is also the distance the slide animation
     * covers.
     */
    private var itemHeight = 0

    /**
     * Pairs with onDetachedFromWindow, so page selections are delivered only while the view is on
     * screen.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        findViewById<ViewPager2>(R.id.noteViewPager).registerOnPageChangeCallback(pageChangeCallback)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        findViewById<ViewPager2>(R.id.noteViewPager).unregisterOnPageChangeCallback(pageChangeCallback)
    }

    /**
     * Pushes one row onto the current page. If no holder has been bound for the current tag,
     * nothing is drawn, but the show event is still sent once the adapter exists.
     */
    fun addContentData(item: HomeNotesContentModel.HomeNotesItemData) {
        IKLog.d("HomeHot/note/addContentData name=${item.content}")
        val viewPager = findViewById<ViewPager2>(R.id.noteViewPager)
        notePagerAdapter?.getHolder(viewPager.currentItem)?.bindItem(item)
        trackNotesShow(listOf(item))
    }

    /**
     * Replaces every row on the current page; a null or empty list leaves the empty view showing
     * and sends no show event.
     */
    fun bindContentData(model: List<HomeNotesContentModel.HomeNotesItemData>?) {
        IKLog.d("HomeHot/note/bindContentData size=${model?.size}")
        val viewPager = findViewById<ViewPager2>(R.id.noteViewPager)
        notePagerAdapter?.getHolder(viewPager.currentItem)?.bindItems(model)
        if (model.isNullOrEmpty()) {
            return
        }
        trackNotesShow(model)
    }

    /**
     * Replaces the adapter on every call. The tab titles are taken from tag_name in list order, so
     * tab i matches page i and tagModels[i].
     */
    fun bindTags(tagModels: ArrayList<HomeNotesTagResultModel.HomeNotesTagModel>) {
        notePagerAdapter = NotePagerAdapter(tagModels)
        val viewPager = findViewById<ViewPager2>(R.id.noteViewPager)
        viewPager.adapter = notePagerAdapter
        val titleList = mutableListOf<String>().apply {
            tagModels.forEach {
                this.add(it.tag_name)
            }
        }
        findViewById<ViewPagerNewTabs>(R.id.noteViewPagerTabs).setViewPager2AndTitles(
            findViewById<ViewPager2>(R.id.noteViewPager), titleList
        )
    }

    /**
     * The position must be a valid index into tagModels; it is mapped to that tag's tag_id before
     * the refresh for the tag is started.
     */
    fun onPageChanged(position: Int) {
        notePagerAdapter?.let {
            HomeHotRefresher.instance.startNoteAutoRefresh(true, it.tagModels[position].tag_id)
            IKLog.d("HomeHot/note/onPageChanged pos=$position, id=${it.tagModels[position].tag_id}")
        }
    }

    /**
     * Builds one Info per item, each carrying the item's live_id, the current page's tag id and
     * tag name, and page type "1", and sends them all as a single TrackNotesShow.
     */
    fun trackNotesShow(items: List<HomeNotesContentModel.HomeNotesItemData>) {
        val adapter = notePagerAdapter ?: return
        val tagModels = adapter.tagModels
        val viewPager = findViewById<ViewPager2>(R.id.noteViewPager)
        val curTag = tagModels[viewPager.currentItem]
        val infos = mutableListOf<TrackNotesShow.Info>().apply {
            items.forEach {
                this.add(
                    TrackNotesShow.Info(
                        it.live_id,
                        curTag.tag_id.toString(),
                        curTag.tag_name,
                        "1"
                    )
                )
            }
        }
        TrackNotesShow().apply {
            this.infos = infos
            Trackers.getInstance().sendTrackData(this)
        }
    }

    /**
     * Holds the tag list that every page and tab index refers to.
     */
    inner class NotePagerAdapter(val tagModels: ArrayList<HomeNotesTagResultModel.HomeNotesTagModel>) :
        RecyclerView.Adapter<NotePageViewHolder>() {

        /**
         * Holders are keyed by tag_id rather than by position, and each onBindViewHolder
         * overwrites the entry for its tag with the holder just bound.
         */
        private val holderMap = SparseArray<NotePageViewHolder>()
        /**
         * This pool is shared by every holder and keeps at most one spare row view. The slide
         * animation releases rows into it and addItemView takes them back out.
         */
        private val viewPool = Pools.SimplePool<View>(1)

        /**
         * Maps a page position to its tag_id, then returns the holder last bound for that tag, or
         * null if none has been bound yet.
         */
        fun getHolder(pos: Int): NotePageViewHolder? {
            val posId = tagModels[pos].tag_id
            return holderMap[posId]
        }

        override fun getItemCount(): Int {
            return tagModels.size
        }

        override fun onBindViewHolder(holder: NotePageViewHolder, position: Int) {
            val posId = tagModels[position].tag_id
            holderMap.put(posId, holder)
            holder.bind(tagModels[position])
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotePageViewHolder {
            val view = LayoutInflater.from(context).inflate(R.layout.ln, parent, false)
            // Every holder receives the same pool, so a row removed on one page can be reused on
            // another.
            return NotePageViewHolder(view, viewPool)
        }

        /**
         * Resumes the page's UserHeadView when the page appears, pausing it on detach and
         * recycling it on recycle below.
         */
        override fun onViewAttachedToWindow(holder: NotePageViewHolder) {
            super.onViewAttachedToWindow(holder)
            holder.resumeHead()
        }

        override fun onViewDetachedFromWindow(holder: NotePageViewHolder) {
            super.onViewDetachedFromWindow(holder)
            holder.pauseHead()
        }

        override fun onViewRecycled(holder: NotePageViewHolder) {
            super.onViewRecycled(holder)
            holder.recycleHead()
        }
    }

    inner class NotePageViewHolder(itemView: View, private val viewPools: Pools.SimplePool<View>) :
        RecyclerView.ViewHolder(itemView) {
        /**
         * Records the tag this page was last bound to; the row click tracking reads its id and
         * name.
         */
        var tagModel: HomeNotesTagResultModel.HomeNotesTagModel? = null
        /**
         * Flips on every added row, so consecutive rows alternate between the two colour schemes
         * in bindItemView.
         */
        var alternate = false

        /**
         * Recreated on each bind; it runs from 0 to itemHeight over 600 ms.
         */
        var slideAnimator: ValueAnimator? = null
        fun bind(tagModel: HomeNotesTagResultModel.HomeNotesTagModel) {
            this.tagModel = tagModel
            // Slides the newest item in from the top while fading out the third one, which then goes back to the pool
            slideAnimator = ValueAnimator.ofInt(0, itemHeight).apply {
                duration = 600
                addUpdateListener {
                    val containerLayout = itemView.findViewById<LinearLayout>(R.id.noteItemContainer)
                    // The animation only acts when a third row is present, as happens right after
                    // addItemView inserts one above two.
                    if (containerLayout.childCount < 3) {
                        return@addUpdateListener
                    }
                    val topItemView: View = containerLayout.getChildAt(0)
                    val bottomItemView: View = containerLayout.getChildAt(2)
                    // Traces the animation frames: at 0 the top row sits a full itemHeight above
                    // and the bottom row is opaque; halfway its margin is -itemHeight/2 and the
                    // alpha is 0.5; at the end the margin is 0 and the alpha is 0.
                    val curValue = it.animatedValue as Int
                    (topItemView.layoutParams as LinearLayout.LayoutParams).topMargin = curValue - itemHeight
                    bottomItemView.alpha = 1 - curValue * 1f / itemHeight
                    topItemView.requestLayout()
                    // ValueAnimator delivers the end value on its last frame, and end() also jumps
                    // straight to it, so the bottom row is always removed and pooled once.
                    if (curValue == itemHeight) {
                        containerLayout.removeView(bottomItemView)
                        viewPools.release(bottomItemView)
                    }
                }
            }
        }

        /**
         * Clears the page and rebuilds it with each item inserted at index 0. The last item
         * therefore ends on top, and from the third item onward each addition finishes the
         * previous slide first. The views removed by removeAllViews are not returned to the pool.
         */
        fun bindItems(items: List<HomeNotesContentModel.HomeNotesItemData>?) {
            val containerLayout = itemView.findViewById<LinearLayout>(R.id.noteItemContainer)
            containerLayout.removeAllViews()
            if (items.isNullOrEmpty()) {
                itemView.findViewById<BaseEmptyView>(R.id.noteItemEmptyView).visibility = View.VISIBLE
                return
            }
            // Resetting here makes a full rebind start from the same colour scheme every time;
            // bindItem keeps the running parity.
            alternate = false
            itemView.findViewById<BaseEmptyView>(R.id.noteItemEmptyView).visibility = View.GONE
            items.forEach {
                addItemView(it)
            }
        }

        /**
         * Adds one row on top of whatever rows the page already shows.
         */
        fun bindItem(item: HomeNotesContentModel.HomeNotesItemData) {
            itemView.findViewById<BaseEmptyView>(R.id.noteItemEmptyView).visibility = View.GONE
            addItemView(item)
        }

        /**
         * Inserts the row at index 0. With zero or one rows present, it simply appears with a
         * margin of 0. With two rows present, it is placed at -itemHeight and the slide pushes it
         * down while the bottom row fades out.
         */
        fun addItemView(item: HomeNotesContentModel.HomeNotesItemData) {
            // A pooled view was left at alpha 0 by the fade, so its alpha is restored before
            // reuse.
            val view = viewPools.acquire()?.apply { alpha = 1.0f } ?: View.inflate(context, R.layout.lm, null)
            (view.parent as? ViewGroup)?.removeView(view)
            bindItemView(item, view)
            alternate = !alternate
            val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight)
            // A slide still running is finished first, so the container is back to two rows.
            if (slideAnimator?.isRunning == true) {
                slideAnimator?.end()
            }
            // A third item starts hidden above the two visible ones until the slide animation runs
            lp.topMargin = if (itemView.findViewById<LinearLayout>(R.id.noteItemContainer).childCount != 2) 0 else -itemHeight
            itemView.findViewById<LinearLayout>(R.id.noteItemContainer).addView(view, 0, lp)
            // Only a third row starts the slide; the animation then trims the page back to two
            // rows.
            if (itemView.findViewById<LinearLayout>(R.id.noteItemContainer).childCount > 2) {
                slideAnimator?.start()
            }
        }

        /**
         * Here itemView means the row view passed in, not the page held by this holder. When
         * alternate is false, the first branch below is skipped and the second colour set is
         * applied.
         */
        fun bindItemView(item: HomeNotesContentModel.HomeNotesItemData, itemView: View) {
            // Hides the label first, so a reused row never keeps a label from the item it showed
            // before.
            itemView.findViewById<TextView>(R.id.noteLabel).visibility = View.GONE
            if (!TextUtils.isEmpty(item.tag_name)) {
                itemView.findViewById<TextView>(R.id.noteLabel).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.noteLabel).text = item.tag_name
            }
            if (alternate) {
                itemView.findViewById<ConstraintLayout>(R.id.containerLayout).setBackgroundResource(R.drawable.a41)
                itemView.findViewById<TextView>(R.id.noteContent).setTextColor(
                    AppContext.getResources().getColor(R.color.g5)
                )
                itemView.findViewById<TextView>(R.id.noteLabel).setBackgroundResource(R.drawable.gq)
                itemView.findViewById<TextView>(R.id.tvNoteRoomEntry).setTextColor(context.resources.getColor(R.color.g5))
                itemView.findViewById<TextView>(R.id.tvNoteRoomEntry).setBackgroundResource(R.drawable.gs)
                itemView.findViewById<TextView>(R.id.roomAudience).setTextColor(context.resources.getColor(R.color.g5))
                // The live icon's resource depends on the colour scheme, and the third argument is
                // true only when audience_num is positive.
                FrescoLoader.loadResourceId(
                    itemView.findViewById<SafetySimpleDraweeView>(R.id.liveIcon),
                    R.drawable.uh,
                    item.audience_num > 0
                )
            } else {
                itemView.findViewById<ConstraintLayout>(R.id.containerLayout).setBackgroundResource(R.drawable.a42)
                itemView.findViewById<TextView>(R.id.noteContent).setTextColor(
                    AppContext.getResources().getColor(R.color.g6)
                )
                itemView.findViewById<TextView>(R.id.noteLabel).setBackgroundResource(R.drawable.gr)
                itemView.findViewById<TextView>(R.id.tvNoteRoomEntry).setTextColor(context.resources.getColor(R.color.wa))
                itemView.findViewById<TextView>(R.id.tvNoteRoomEntry).setBackgroundResource(R.drawable.gt)
                itemView.findViewById<TextView>(R.id.roomAudience).setTextColor(context.resources.getColor(R.color.wa))
                FrescoLoader.loadResourceId(
                    itemView.findViewById<SafetySimpleDraweeView>(R.id.liveIcon),
                    R.drawable.ui,
                    item.audience_num > 0
                )
            }

            // The avatar URL goes through ImageUrlUtils.buildThumbUrl, and the frame fields are
            // passed through unchanged.
            itemView.findViewById<UserHeadView>(R.id.userHead).setData(
                ImageUrlUtils.buildThumbUrl(item.sender_head),
                item.sender_frame,
                item.sender_frame_dy,
                item.headFramePluginUrl
            )
            itemView.findViewById<TextView>(R.id.noteContent).text = item.content
            itemView.findViewById<TextView>(R.id.roomAudience).text = NumberFormatter.formatInt(item.audience_num)
            itemView.findViewById<UserHeadView>(R.id.userHead).setOnClickListener {
                DMGT.openUserHome(context, item.sender_id)
            }
            // Repeated fast taps are ignored by the ClickUtils check, so only the first tap opens
            // the room and sends a TrackNotesClick.
            itemView.findViewById<ConstraintLayout>(R.id.containerLayout).setOnClickListener {
                if (!ClickUtils.isFastClick(it)) {
                    DMGT.openLiveRoom(
                        context, item.live_id,
                        FromEntityConfig.instance.home_notes_list
                    )
                    TrackNotesClick().apply {
                        this.live_id = item.live_id
                        this.page_type = "1"
                        // If the holder has no tag yet, tag_id is sent as an empty string and
                        // tag_name as null.
                        this.tag_id = tagModel?.tag_id?.toString() ?: ""
                        this.tag_name = tagModel?.tag_name
                        Trackers.getInstance().sendTrackData(this)
                    }
                }
            }
        }

        /**
         * The safe call leaves pages whose layout has no userHead view untouched.
         */
        fun pauseHead() {
            itemView.findViewById<UserHeadView>(R.id.userHead)?.pause2()
        }

        fun resumeHead() {
            itemView.findViewById<UserHeadView>(R.id.userHead)?.resume2()
        }

        fun recycleHead() {
            itemView.findViewById<UserHeadView>(R.id.userHead)?.recycle2()
        }
    }
}
