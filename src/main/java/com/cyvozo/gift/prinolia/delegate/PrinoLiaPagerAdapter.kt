/*
 * Feeds a ViewPager of gift tabs: position 0 is always the regular gift page, position 1 is the
 * score page while score gifts are non-empty, and each special gift group adds a tab named after
 * it. Titles double as keys: the title list sets the page count, special pages find their model by
 * title, and a second map turns a gift id into its title. Because getItemPosition answers
 * POSITION_NONE, each setter's notifyDataSetChanged makes the pager rebuild every page.
 */
package com.cyvozo.gift.prinolia.delegate

import android.text.TextUtils
import android.util.ArrayMap
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.cyvozo.gift.R
import com.cyvozo.gift.prinolia.delegate.model.GiftModel
import com.cyvozo.gift.prinolia.delegate.model.SpecialGiftModel
import com.cyvozo.gift.prinolia.slider.gift.PrinoLiaSliderContainerView
import app.base.AppContext
import modules.base.common.kit.app.utils.ListUtils
import gift.callback.wall.PrinoLiaListener

class PrinoLiaPagerAdapter(private val builder: PrinoLiaDelegate.Builder) : PagerAdapter() {

    private val giftTitle = AppContext.getString(R.string.gift)
    private val scoreTitle = AppContext.getString(R.string.score)
    /**
     * Holds the tab order; every rebuild keeps the gift title at index 0, which instantiateItem
     * relies on for position 0.
     */
    private val tabTitles = arrayListOf(giftTitle)

    private var gifts: MutableList<GiftModel>? = null
    private var scoreGifts: MutableList<GiftModel>? = null

    private var specialGifts: ArrayMap<String, SpecialGiftModel>? = null
    private var specialTitlesById: SparseArray<String>? = null

    private var listener: PrinoLiaListener? = null

    fun getGifts(): MutableList<GiftModel>? {
        return gifts
    }

    /**
     * Turns the gift id into its special tab title, then scans for that title; an id with no
     * special tab yields 0, the regular gift tab.
     */
    fun findTabIndex(giftId: Int): Int {
        tabTitles.forEachIndexed { index, title ->
            if (TextUtils.equals(title, specialTitlesById?.get(giftId))) {
                return index
            }
        }
        return 0
    }

    /**
     * Gift and score tab titles are not keys in the special map, so those positions give 0.
     */
    fun getSpecialGiftId(position: Int): Int {
        return specialGifts?.get(getPageTitle(position))?.id ?: 0
    }

    fun setGifts(gifts: MutableList<GiftModel>?) {
        this.gifts = gifts
        notifyDataSetChanged()
    }

    fun setScoreGifts(scoreGifts: List<GiftModel>?) {
        this.scoreGifts = scoreGifts?.toMutableList()
        // Drops any existing score tab first so repeated calls never stack two; inserting at 1
        // shifts special tabs right, e.g. a special tab at 1 moves to 2.
        if (TextUtils.equals(getPageTitle(1), scoreTitle)) {
            tabTitles.removeAt(1)
        }
        if (!ListUtils.isEmpty(scoreGifts)) {
            tabTitles.add(1, scoreTitle)
        }
        notifyDataSetChanged()
    }

    fun setSpecialGifts(specialGifts: List<SpecialGiftModel>?) {
        // Read before clearing, so an existing score tab survives the rebuild of the special tabs.
        val hasScoreTab = TextUtils.equals(getPageTitle(1), scoreTitle)
        tabTitles.clear()
        tabTitles.add(giftTitle)
        if (hasScoreTab) {
            tabTitles.add(scoreTitle)
        }
        // On empty input the old maps are emptied, so lookups then fall back to 0 and null.
        if (ListUtils.isEmpty(specialGifts)) {
            this.specialGifts?.clear()
            specialTitlesById?.clear()
        } else {
            this.specialGifts = ArrayMap<String, SpecialGiftModel>()
            this.specialTitlesById = SparseArray()
            // Special tabs follow list order after the gift and score tabs, e.g. gift, score, A,
            // B.
            specialGifts?.forEach {
                this.specialGifts?.put(it.name, it)
                tabTitles.add(it.name)
                specialTitlesById?.put(it.id, it.name)
            }
        }
        notifyDataSetChanged()
    }

    fun setListener(listener: PrinoLiaListener?) {
        this.listener = listener
    }

    // ------------------------ override ----------------------------
    override fun getCount(): Int {
        return tabTitles.size
    }

    override fun isViewFromObject(view: View, any: Any): Boolean {
        return view == any
    }

    override fun getItemPosition(any: Any): Int {
        return POSITION_NONE
    }

    /**
     * Out-of-range positions give an empty string, so setScoreGifts may probe index 1 while only
     * one tab exists.
     */
    override fun getPageTitle(position: Int): String {
        return if (position in 0..(tabTitles.size - 1))
            tabTitles[position]
        else
            ""
    }

    /**
     * mPageIndex marks the page kind: 1 regular, 2 score, 3 special.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = PrinoLiaSliderContainerView(container.context)
        view.tag = buildPageTag(position)
        view.bind(builder, listener)
        if (position == 0) {
            view.mPageIndex = 1
            view.updateGifts(gifts)
        } else if (isScorePage(position)) {
            view.mPageIndex = 2
            view.updateGifts(scoreGifts)
        } else {
            view.mPageIndex = 3
            view.updateGifts(specialGifts?.get(getPageTitle(position))?.gifts)
        }
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
        if (any is PrinoLiaSliderContainerView) {
            any.reset()
        }
        container.removeView(any as View)
    }

    fun buildPageTag(position: Int) = "gift_wall_$position"

    /**
     * Position 1 is the score page only while the score tab exists; otherwise it is the first
     * special tab.
     */
    fun isScorePage(position: Int): Boolean {
        return position == 1 && TextUtils.equals(getPageTitle(1), scoreTitle)
    }
}
