/*
 * Supplies a RecyclerView with discover-page items, choosing a holder class and a span width for
 * each view type. Recommended-order cards show user and skill details, play or stop the skill's
 * voice clip when tapped, and follow the shared VoicePlayer play state to show a countdown. A card
 * observes that state only while it is attached to the window, using the adapter's LifecycleOwner.
 * It ignores playback whose title is not the owner-plus-skill-id key it built when starting the
 * clip. Banner, skill-tab and user-detail holders copy their item's data into their views.
 */
package com.quavatro.cyvozo.business.main.order.adapter

import android.graphics.Typeface
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import app.audio.club.link.ClubRoomManager
import app.audio.media.VoicePlayer
import app.base.AppContext
import modules.base.common.kit.app.utils.ListUtils
import com.pelvonia.amino.base.ui.toast.ToastUtils
import app.font.FontCache
import app.fresco.util.FrescoLoader
import app.fresco.util.PicLoadUtils
import app.home.format.GradientUtil
import app.ui.loadmore.LoadMoreView
import app.util2.DensityUtils
import app.zodiac.Zodiac
import com.ixvivo.starstar.R
import com.facebook.imagepipeline.request.ImageRequest
import com.quavatro.cyvozo.R.id
import com.quavatro.cyvozo.business.main.home.model.entity.HomeRecommendTagModel
import com.quavatro.cyvozo.business.main.home.ui.view.HomeBannerView
import com.quavatro.cyvozo.business.main.order.model.HomeDiscoverListItem
import com.quavatro.cyvozo.business.main.order.ui.DiscoverDetailUserView
import com.quavatro.cyvozo.common.widget.recycler.BaseNewRecyclerAdapter
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder
import com.quavatro.cyvozo.common.widget.recycler.DefaultLoadMoreView
import com.quavatro.cyvozo.business.audio.base.widget.SafetySimpleDraweeView
import com.quavatro.cyvozo.logger.IKLog

class HomeDiscoverAdapter(owner: LifecycleOwner) : BaseNewRecyclerAdapter<HomeDiscoverListItem>() {

    private val logTag = "HomeDiscoverTag"

    /**
     * Readable from outside but settable only here; it is the owner for play-state observers and
     * forms the first half of each voice clip's title key.
     */
    var lifecycleOwner: LifecycleOwner = owner
        private set

    /**
     * The font is loaded once per adapter from the app's assets. Each order holder applies it to
     * its price view once, when the holder is created, not on every bind.
     */
    private val discoverTypeface: Typeface =
        FontCache.getInstance().loadTypeface(AppContext.getAppContext().assets, "Komet_Pro_Heavy_Italic.otf")

    init {
        // 注册ViewHolder
        registerViewType(0, R.layout.ks)
        registerViewType(1, R.layout.kt)
        registerViewType(2, R.layout.kr)
        // Types 2 and 3 use the same layout and the same holder class. They differ only in the
        // span size returned by getSpanSize2.
        registerViewType(3, R.layout.kr)
        registerViewType(4, R.layout.kq)
    }

    /**
     * Maps each registered view type to a holder. Type 0 gets the skill tab, 1 the banner, 2 and 3
     * the order card, and 4 the user detail.
     */
    override fun createViewHolder(view: View, viewType: Int): BaseRecyclerViewHolder<HomeDiscoverListItem> {
        return when (viewType) {
            0 -> {
                SkillTabHolder(view)
            }
            1 -> {
                BannerHolder(view)
            }
            2 -> {
                DiscoverRecommendOrderHolder(view)
            }
            3 -> {
                DiscoverRecommendOrderHolder(view)
            }
            4 -> {
                DetailUserHolder(view)
            }
            else -> {
                // An unregistered type gets a plain holder with no binding of its own.
                BaseRecyclerViewHolder(view)
            }
        }
    }

    override fun onViewAttachedToWindow(holder: BaseRecyclerViewHolder<HomeDiscoverListItem>) {
        super.onViewAttachedToWindow(holder)
        val position  = holder.layoutPosition
        IKLog.d(logTag, "onViewAttachedToWindow() position = $position")
        // Play-state observation starts on attach, so a card updates its voice countdown only
        // while it is on screen.
        if (holder is DiscoverRecommendOrderHolder) {
            holder.startObserving();
        }
    }

    override fun onViewDetachedFromWindow(holder: BaseRecyclerViewHolder<HomeDiscoverListItem>) {
        super.onViewDetachedFromWindow(holder)
        val position  = holder.layoutPosition
        IKLog.d(logTag, "onViewDetachedFromWindow() position = $position")
        // Removing the observer on detach keeps a recycled or scrolled-away card from reacting to
        // playback meant for another card.
        if (holder is DiscoverRecommendOrderHolder) {
            holder.stopObserving()
        }

    }

    /**
     * Types 0, 3 and 4 take one span each. The banner (1), type 2 and any unknown type take five.
     */
    override fun getSpanSize2(viewType: Int): Int {
        return if (viewType == 0 || viewType == 3 || viewType == 4) {
            1
        } else {
            5
        }
    }

    override fun onLoadMoreViewCreated(view: LoadMoreView) {
        (view as? DefaultLoadMoreView)?.apply {
            loadingText = "正在加载更多～"
        }
        (view as? DefaultLoadMoreView)?.apply {
            noMoreText = "已经都看完了呢，看看其他内容～"
        }
    }

    /**
     * The recommended-order card: it binds user and skill data, starts or stops voice playback,
     * and shows the remaining seconds while its own clip plays.
     */
    inner class  DiscoverRecommendOrderHolder(itemView: View): BaseRecyclerViewHolder<HomeDiscoverListItem>(itemView) {

        init {
            itemView.findViewById<TextView>(id.orderPriceView)!!.apply {
                typeface = discoverTypeface
            }
            // A row click reports the currently bound item and its position, and only when an item
            // is bound.
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    item?.let {
                        clickListener?.onItemClick2(itemView, it, getItemPosition())
                    }
                }

            })
            itemView.findViewById<TextView>(id.orderVoiceView)!!.setOnClickListener{
                // While a club room link is open, a tap only shows a toast and never touches the
                // player.
                if (ClubRoomManager.getInstance().isLinkOpen) {
                    ToastUtils.showToast(R.string.a_x)
                    return@setOnClickListener
                }
                var voiceUrl = item?.recommendItem?.skill?.voice
                val voiceId = item?.recommendItem?.skill?.id
                // A tap acts as a toggle. With no voice URL, or with this URL already playing, the
                // player is only reset. Otherwise it is reset and then started with the title key.
                if (voiceUrl.isNullOrEmpty() || isVoicePlaying(voiceUrl)) {
                    VoicePlayer.getInstance().reset()
                } else {
                    VoicePlayer.getInstance().reset()
                    // The title is the owner's string form followed by the skill id.
                    // playStateObserver matches against this exact key.
                    VoicePlayer.getInstance().playWithTitle(voiceUrl, "${lifecycleOwner}${voiceId}")
                }
            }

        }

        /**
         * True only when the player's current URI, as a string, equals this URL and the player
         * reports that it is playing.
         */
        private fun isVoicePlaying(url: String): Boolean {
            return TextUtils.equals(VoicePlayer.getInstance().playState.value?.uri.toString(), url) && VoicePlayer.getInstance().isPlaying()
        }

         fun startObserving() {
            VoicePlayer.getInstance().playState.observe(lifecycleOwner, playStateObserver)
        }

        fun stopObserving() {
            VoicePlayer.getInstance().playState.removeObserver(playStateObserver)
        }

        /**
         * Reacts to every play-state change while attached, but returns early unless the state's
         * title is this card's owner-plus-skill-id key.
         */
        private val playStateObserver: Observer<VoicePlayer.PlayState> = object : Observer<VoicePlayer.PlayState> {
            override fun onChanged(state: VoicePlayer.PlayState) {
                var url = item?.recommendItem?.skill?.voice
                val voiceId = item?.recommendItem?.skill?.id
                if (url.isNullOrEmpty() || "${lifecycleOwner}${voiceId}" != state.title) {
                    return
                }
                //播放语音不在本页
                IKLog.d(logTag, "playStateObserver voiceId = ${lifecycleOwner}${voiceId}")
                // While this URL plays, the label shows the remaining whole seconds. For example,
                // a duration of 15000 and a position of 4000 give 11000/1000 = 11. Otherwise the
                // label goes back to the skill's stored voiceTime, or 0 when there is none.
                if (state.uri?.toString() == url && state.playing) {
                    itemView.findViewById<TextView>(id.orderVoiceView)!!.text = AppContext.getString(R.string.d0, (state.duration - state.position)/1000)
                } else {
                    itemView.findViewById<TextView>(id.orderVoiceView)!!.text = AppContext.getString(R.string.d0, item?.recommendItem?.skill?.voiceTime ?: 0)
                }

            }
        }

        override fun bind(position: Int, _item: HomeDiscoverListItem?) {
            super.bind(position, _item)
            // With no recommendItem the method returns after the base bind and leaves every view
            // as it is.
            if (_item?.recommendItem == null) {
                return
            }
            _item?.recommendItem?.user?.let {
                PicLoadUtils.loadPicSizedChoice(it.portrait, itemView.findViewById(id.userHeadView), R.drawable.a1r, DensityUtils.dpToPxInt(110), DensityUtils.dpToPxInt(110), ImageRequest.CacheChoice.DEFAULT)
                itemView.findViewById<TextView>(id.userNickView)!!.text = it.nick
                // A gender value of 1 selects one background and colour pair; any other value
                // selects the other pair.
                itemView.findViewById<TextView>(id.userGenderView)!!.setBackgroundResource(if (it.gender == 1) R.drawable.a6c else R.drawable.a6d)
                itemView.findViewById<TextView>(id.userGenderView)!!.setTextColor(ContextCompat.getColor(AppContext.getAppContext(), if (it.gender == 1) R.color.d7 else R.color.d8))
                // The age comes from parsing the birth field. The text is "0" when parseBirthday
                // returns null.
                itemView.findViewById<TextView>(id.userGenderView)!!.text = "${Zodiac.parseBirthday(it.birth)?.let { it1 -> Zodiac.getAge(it1) } ?: "0"}"
            }
            _item?.recommendItem?.skill?.let {
                itemView.findViewById<TextView>(id.orderDescriptionView)!!.text = it.explain
                itemView.findViewById<TextView>(id.orderLevelView)!!.text = it.content
                itemView.findViewById<TextView>(id.orderUnitView)!!.text = AppContext.getString(R.string.n8, it.unit)
                itemView.findViewById<TextView>(id.orderPriceView)!!.text = "${it.price}"
                // The voice button is hidden, while keeping its space, when the skill has an empty
                // voice URL. Its text is voiceTime followed by a double-quote mark.
                itemView.findViewById<TextView>(id.orderVoiceView)!!.visibility =  if (it.voice.isEmpty()) View.INVISIBLE else View.VISIBLE
                itemView.findViewById<TextView>(id.orderVoiceView)!!.text = StringBuffer("${it.voiceTime}\"")
                itemView.findViewById<TextView>(id.orderLabelView)!!.background = GradientUtil.getGradientDrawable(it.nameColor)
                itemView.findViewById<TextView>(id.orderLabelView)!!.text = it.name

                itemView.findViewById<SafetySimpleDraweeView>(id.iconLabelView)!!.visibility = View.VISIBLE
                FrescoLoader.loadWithoutResize(itemView.findViewById<SafetySimpleDraweeView>(id.iconLabelView), it.brightIcon, ImageRequest.CacheChoice.DEFAULT)
            } ?: run {
                itemView.findViewById<TextView>(id.orderDescriptionView)!!.text = ""
                itemView.findViewById<TextView>(id.orderLevelView)!!.text = ""
                itemView.findViewById<TextView>(id.orderLabelView)!!.text = ""
                itemView.findViewById<TextView>(id.orderVoiceView)!!.text = ""
                itemView.findViewById<TextView>(id.orderPriceView)!!.text = "0"

                itemView.findViewById<SafetySimpleDraweeView>(id.iconLabelView)!!.visibility =  View.INVISIBLE
                itemView.findViewById<TextView>(id.orderVoiceView)!!.visibility =  View.INVISIBLE
                itemView.findViewById<TextView>(id.orderLabelView)!!.background =  null
            }
            // The elvis binds before >=. A null order_num becomes -1 and hides the count; any
            // value of 0 or more shows it.
            itemView.findViewById<TextView>(id.orderServiceNumView)!!.visibility =  if (_item.recommendItem?.order_num ?: -1 >= 0) View.VISIBLE else View.GONE
            itemView.findViewById<TextView>(id.orderServiceNumView)!!.text = AppContext.getString(R.string.n7, _item.recommendItem?.order_num)
        }

    }

    inner class DetailUserHolder(itemView: View): BaseRecyclerViewHolder<HomeDiscoverListItem>(itemView) {
        val detailUserView = itemView.findViewById<DiscoverDetailUserView>(R.id.discoverDetailUserView)
        override fun bind(position: Int, _item: HomeDiscoverListItem?) {
            super.bind(position, _item)
            // The recommendItem is passed through even when it or the item is null; the view's
            // setData receives it as is.
            detailUserView!!.setData(_item?.recommendItem)
        }


    }

    inner class BannerHolder(itemView: View): BaseRecyclerViewHolder<HomeDiscoverListItem>(itemView) {
        val bannerView = itemView.findViewById<HomeBannerView>(R.id.homeHotBannerView)

        override fun bind(position: Int, _item: HomeDiscoverListItem?) {
            super.bind(position, _item)
            // Nothing changes when bannerList is null. Otherwise the banner gets a tag model with
            // tab_type "discover" and then the list.
            _item?.bannerList?.apply {
                val homeTagModel = HomeRecommendTagModel().apply {
                    this.tab_type = "discover"
                }
                bannerView!!.setHomeTagModel(homeTagModel)
                bannerView.setData(this)
                // An empty list collapses the banner to zero height; a non-empty list lets it size
                // to its content.
                if (ListUtils.isEmpty(this)) {
                    bannerView!!.layoutParams.height = 0
                } else {
                    bannerView!!.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                }
            }
        }

        fun startBanner() {
            bannerView!!.stopLoop2()
        }

        fun stopBanner() {
            bannerView!!.startLoop2()
        }
    }

    inner class SkillTabHolder(itemView: View) : BaseRecyclerViewHolder<HomeDiscoverListItem>(itemView) {

        /**
         * The icon and text are bound only when the item carries a skillTabItem. Otherwise the
         * views keep their earlier content.
         */
        override fun bind(position: Int, _item: HomeDiscoverListItem?) {
            super.bind(position, _item)
            _item?.skillTabItem?.let{
                IKLog.d(logTag, "SkillTabHolder.onAttachedData() position = $position" + " + id = " + it.id)
                FrescoLoader.loadWithoutResize(itemView.findViewById<SafetySimpleDraweeView>(id.iconTabView),
                    it.pic, ImageRequest.CacheChoice.DEFAULT)
                itemView.findViewById<TextView>(id.txtTabView)!!.text = it.text
            }
        }

    }

}
