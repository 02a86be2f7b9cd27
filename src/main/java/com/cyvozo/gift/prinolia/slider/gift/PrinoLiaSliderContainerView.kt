/*
 * Shows a list of gift models as swipeable pages in a ViewPager, with a sliding indicator and an
 * empty view. bind must run first, because it creates the adapter; until then updateGifts does
 * nothing. updateGifts then marks the selection and fills missing size rates (prepareModels),
 * groups gifts into pages whose summed area stays within 1 (splitIntoPages) and hands those pages
 * to the adapter. mSelectedModel and currentPage are shared by all these methods, and
 * splitIntoPages moves currentPage to the page holding the selected gift. Page changes and the
 * refresh observer registered at init both find the shown page view by its adapter tag.
 */
package com.cyvozo.gift.prinolia.slider.gift

import android.content.Context
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout

import androidx.viewpager.widget.ViewPager

import com.cyvozo.gift.R
import com.cyvozo.gift.prinolia.delegate.PrinoLiaDelegate
import com.cyvozo.gift.prinolia.delegate.PrinoLiaProgressGiftAutoRefreshHelper
import com.cyvozo.gift.prinolia.delegate.model.GiftModel
import com.cyvozo.gift.prinolia.slider.gift.page.PrinoLiaPageView
import com.quavatro.cyvozo.base.ui.view.BaseEmptyView
import com.pelvonia.amino.base.ui.view.SlidingIndicator
import com.quavatro.cyvozo.logger.IKLog

import gift.callback.wall.PrinoLiaListener
import app.util2.DensityUtils
import modules.base.common.kit.app.utils.ListUtils
import app.util2.StringUtils

import java.util.Observer

/**
 * 礼物墙多页展示
 */
class PrinoLiaSliderContainerView : RelativeLayout, ViewPager.OnPageChangeListener {
    /**
     * Set to 2, it makes prepareModels give every gift from_type 2; any other value gives
     * from_type 0.
     */
    var mPageIndex = 0

    /**
     * 当前选中的礼物
     */
    var mSelectedModel: GiftModel? = null

    /**
     * 多页-当前页
     */
    private var currentPage = 0

    /**
     * 数据模型
     */
    private var gifts: MutableList<GiftModel>? = null

    /**
     *多页-回调
     */
    private var callback: PrinoLiaListener? = null

    /**
     * 策略配置
     */
    private var delegateBuilder: PrinoLiaDelegate.Builder? = null

    /**
     * 数据被主动触发更新时触发的回调
     */
    private val refreshObserver = Observer { _, arg ->
        (arg as? ArrayList<Int>)?.let {
            // The observer argument is taken as a list of model ids, and any other type is
            // ignored. Only the page view now shown, found by its adapter tag for currentPage,
            // refreshes those items.
            val container = findViewById<ViewPager>(R.id.prinoLiaSliderViewPager)
            val pageView = container?.findViewWithTag<PrinoLiaPageView>(adapter?.getItemTag(currentPage))
            it.forEach { modelId ->
                pageView?.refreshItem(modelId)
            }
        }
    }

    /**
     * Stays null until bind creates it. While it is null, updateGifts returns early.
     */
    private var adapter: PrinoLiaSliderAdapter? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * The layout must be inflated before any findViewById below. The observer added here is
     * removed only by reset.
     */
    init {
        View.inflate(getContext(), R.layout.view_gift_wall_slider, this)
        findViewById<ViewPager>(R.id.prinoLiaSliderViewPager)!!.addOnPageChangeListener(this)
        findViewById<BaseEmptyView>(R.id.prinoLiaSliderEmptyView)!!.setTitle(R.string.gift_empty_msg)
        PrinoLiaProgressGiftAutoRefreshHelper.addRefreshObserver(refreshObserver)
    }

    /**
     * Fills only rates still at 0.0. For example, a columnCount of 4 gives a widthRate of 0.25,
     * and a rowCount of 2 gives a heightRate of 0.5. A column or row count of 0 falls back to 0.25
     * or 0.5. With no builder both rates become 1.0, so each gift fills a whole page.
     */
    private fun setModelRate(model: GiftModel) {
        if (model.widthRate == 0.0) {
            val builder = delegateBuilder
            model.widthRate = if (null != builder && builder.columnCount == 0) 0.25 else 1.0 / (
                    builder?.columnCount?.toDouble()
                            ?: 1.0)
        }
        if (model.heightRate == 0.0) {
            val builder = delegateBuilder
            model.heightRate = if (null != builder && builder.rowCount == 0) 0.5 else 1.0 / (
                    builder?.rowCount?.toDouble()
                            ?: 1.0)
        }
    }

    fun updateGifts(gifts: MutableList<GiftModel>?) {
        val adapter = this.adapter
        if (adapter == null) {
            IKLog.d("PrinoLiaSliderContainer adapter is null")
            return
        }
        val empty: View = findViewById<BaseEmptyView>(R.id.prinoLiaSliderEmptyView)!!
        // An empty or null list clears the selection, the stored list and currentPage, hides the
        // indicator and gives the adapter null pages.
        if (ListUtils.isEmpty(gifts)) {
            empty.visibility = VISIBLE
            currentPage = 0
            mSelectedModel = null
            this.gifts = null
            findViewById<SlidingIndicator>(R.id.prinoLiaSliderIndicator)!!.visibility = GONE
            adapter.setPages(null)
            adapter.notifyDataSetChanged()
            return
        } else {
            empty.visibility = GONE
        }
        // This must run before splitIntoPages, since the split reads the rates and mSelectedModel
        // that prepareModels sets.
        prepareModels(gifts!!)
        this.gifts = gifts

        // indicator
        val pages = splitIntoPages(gifts)
        // By this point splitIntoPages has moved currentPage to the selected gift's page, so the
        // indicator and pager below open on that page.
        val pageCount = pages?.size ?: 0
        val indicator: View = findViewById<SlidingIndicator>(R.id.prinoLiaSliderIndicator)!!
        // A single page hides the indicator.
        indicator.visibility = if (pageCount <= 1) GONE else VISIBLE
        findViewById<SlidingIndicator>(R.id.prinoLiaSliderIndicator)!!.setCount(pageCount)
        findViewById<SlidingIndicator>(R.id.prinoLiaSliderIndicator)!!.setSelectedPosition(currentPage)

        // view pager
        val viewPager: ViewPager = findViewById<ViewPager>(R.id.prinoLiaSliderViewPager)!!
        adapter.setPages(pages)
        adapter.notifyDataSetChanged()
        // The current item is set after notifyDataSetChanged so that the pager already knows the
        // new page count.
        viewPager.currentItem = currentPage
    }

    /**
     * With no earlier selection, the first gift is marked selected, and every later gift compares
     * against it and ends up unselected. With an earlier selection, only a gift with the same id
     * stays selected.
     */
    fun prepareModels(gifts: List<GiftModel>) {
        var found = false
        for (i in gifts.indices) {
            val model = gifts[i]
            if (mPageIndex == 2) {
                model.from_type = 2
            } else {
                model.from_type = 0
            }
            if (mSelectedModel != null) {
                model.isSelected = mSelectedModel?.id == model.id
                if (mSelectedModel?.id == model.id) found = true
            } else {
                mSelectedModel = model
                model.isSelected = true
                found = true
            }
            setModelRate(model)
        }
        // If the earlier selection is no longer in the list, the first gift becomes selected.
        if (!found && gifts.isNotEmpty()) {
            mSelectedModel = gifts[0]
            gifts[0].isSelected = true
        }
    }

    /**
     * After this the view no longer gets refresh updates. The adapter is kept, so a later bind
     * does not create a new one.
     */
    fun reset() {
        currentPage = 0
        mSelectedModel = null
        gifts = null
        callback = null
        mPageIndex = 0
        delegateBuilder = null
        PrinoLiaProgressGiftAutoRefreshHelper.removeRefreshObserver(refreshObserver)
    }

    /**
     * When select is false, every gift in the list is unselected, yet mSelectedModel still points
     * at selectedModel.
     */
    fun selectGift(selectedModel: GiftModel, select: Boolean) {
        this.mSelectedModel = selectedModel
        selectedModel.isSelected = select
        val gifts: MutableList<GiftModel>? = gifts
        val size = gifts?.size ?: 0
        for (i in 0 until size) {
            val model: GiftModel? = gifts?.get(i)
            model?.isSelected = select && model?.id == selectedModel.id
        }
        adapter?.notifyDataSetChanged()
    }

    /**
     * Only the stored list grows, and the adapter's pages are not rebuilt here. Pages change only
     * when updateGifts splits the list again.
     */
    fun prependGift(model: GiftModel) {
        gifts?.add(0, model)
        val viewPager: ViewPager = findViewById<ViewPager>(R.id.prinoLiaSliderViewPager)!!
        viewPager.currentItem = 0
    }

    // 按礼物占用面积分页，每页面积之和不超过 1
    fun splitIntoPages(models: MutableList<GiftModel>?): MutableList<MutableList<GiftModel>>? {
        // A null or empty list yields null, which updateGifts turns into a page count of 0.
        if (ListUtils.isEmpty(models) || models == null) {
            return null
        }
        val pages: MutableList<MutableList<GiftModel>> = ArrayList()
        var count = 0.0
        var sublist: ArrayList<GiftModel>? = null
        for (i in models.indices) {
            val model = models[i]
            val cost = model.widthRate * model.heightRate
            // A new page starts for the first gift or when the area left is smaller than the
            // gift's cost. Example: at 0.25 × 0.5 each gift costs 0.125, so eight fit on a page
            // and the ninth opens page two. A gift costing more than 1 sits alone on its page.
            if (count == 0.0 || 1.0 - count < cost) {
                sublist = ArrayList()
                pages.add(sublist)
                count = 0.0
            }
            sublist?.add(model)
            count += cost

            // currentPage becomes the index of the page holding the selected id. If that id is
            // absent, currentPage keeps its old value.
            if (mSelectedModel != null && model.id == mSelectedModel?.id && pages.size > 0) {
                currentPage = pages.size - 1
            }
        }
        return pages
    }

    fun refreshSelection(modelId: Int) {
        // If the id is already selected, the method only restarts auto refresh for the current
        // page's ids.
        if (mSelectedModel != null && modelId == mSelectedModel?.id) {
            val pages = adapter?.pages
            val pageCount = pages?.size ?: 0
            if (pageCount > currentPage) {
                val ids = adapter?.getPage(currentPage)?.map { it.id }
                PrinoLiaProgressGiftAutoRefreshHelper.startAutoRefresh(ids)
            }
            return
        }

        val adapter = this.adapter ?: return
        val pages = adapter.pages ?: return
        val pageCount = pages.size
        var found = false
        var selectionInPage = 0
        // Every gift on every page is visited: the matching id is selected and all others are
        // cleared.
        for (p in 0 until pageCount) {
            val models = pages.get(p)
            for (i in models.indices) {
                val model = models.get(i)
                if (model?.id == modelId) {
                    found = true
                    model?.isSelected = true
                    selectionInPage = p
                    mSelectedModel = model
                } else {
                    model!!.isSelected = false
                }
            }
        }

        // If no gift matches, the first gift of page 0 becomes selected and selectionInPage stays
        // 0.
        if (!found && pageCount > 0 && pages.get(0)?.isNotEmpty() == true) {
            mSelectedModel = pages.get(0)?.get(0)
            mSelectedModel!!.isSelected = true
        }

        // Changing the item fires onPageSelected, which loads the page and starts its refresh.
        // Staying on the same page needs an explicit adapter notify instead.
        if (currentPage != selectionInPage) {
            findViewById<ViewPager>(R.id.prinoLiaSliderViewPager)!!.setCurrentItem(selectionInPage)
        } else {
            adapter?.notifyDataSetChanged()
        }

        // When the first page is current, its ids get auto refresh here as well.
        if (currentPage == 0) {
            val ids = adapter.getPage(0)?.map { it.id }
            PrinoLiaProgressGiftAutoRefreshHelper.startAutoRefresh(ids)
        }
    }

    /**
     * builder must not be null, because it is dereferenced with !!. The adapter is built only
     * once, with the containerBuilder, callback and currentPage of the first call. Later calls
     * replace delegateBuilder and callback here, but the adapter keeps its original values.
     */
    fun bind(builder: PrinoLiaDelegate.Builder?, callback: PrinoLiaListener?) {
        this.delegateBuilder = builder
        this.callback = callback

        // presets
        val mode = DensityUtils.getScreenMode(context)
        val containerBuilder = PrinoLiaSliderContainer.Builder(context)
        containerBuilder.setMode(mode)
        containerBuilder.setHeight(builder!!.dividerWidth)
        containerBuilder.setBackgroundColor(builder.sliderTop)
        containerBuilder.setIndicatorDrawable(builder.paddingBottom)
        containerBuilder.setEmptyIcon(builder.marginEnd)
        containerBuilder.setCallback(callback)
        containerBuilder.setTag(builder.userId)

        // adapter
        if (adapter == null) {
            adapter = PrinoLiaSliderAdapter(context, containerBuilder, callback, currentPage)
            findViewById<ViewPager>(R.id.prinoLiaSliderViewPager)!!.setAdapter(adapter)
            findViewById<ViewPager>(R.id.prinoLiaSliderViewPager)!!.setCurrentItem(currentPage)
        }

        // follow style
        containerBuilder.config?.let {
            // The indicator drawable is replaced only for a positive id; otherwise the indicator
            // keeps its current drawable.
            if (it.indicatorDrawable > 0) {
                val drawable = StateListDrawable()
                // A positive indicatorDrawable is used as a drawable resource. An empty state set matches
                // every state.
                drawable.addState(IntArray(0), context.getResources().getDrawable(it.indicatorDrawable))
                findViewById<SlidingIndicator>(R.id.prinoLiaSliderIndicator)!!.setIndicatorDrawable(drawable)
            }
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    /**
     * The page view may not exist yet when looked up by tag, and then setData is skipped. Auto
     * refresh still starts for the page's ids.
     */
    override fun onPageSelected(position: Int) {
        val indicator: SlidingIndicator = findViewById<SlidingIndicator>(R.id.prinoLiaSliderIndicator)!!
        indicator.setSelectedPosition(position)
        currentPage = position
        val models = adapter?.getPage(position)
        val container: View = findViewById<ViewPager>(R.id.prinoLiaSliderViewPager)!!
        val pageView: PrinoLiaPageView? = container.findViewWithTag<PrinoLiaPageView>(adapter?.getItemTag(position))
        pageView?.setData(models)
        val ids = models?.map { it.id }
        PrinoLiaProgressGiftAutoRefreshHelper.startAutoRefresh(ids)

        // When the first gift has a non-empty h5_banner_url, the listener is told GONE; otherwise
        // it is told VISIBLE.
        if (!ListUtils.isEmpty(gifts) && (!StringUtils.isEmpty(gifts?.get(0)?.h5_banner_url))) {
            callback?.onCountChanged(position, View.GONE)
        } else {
            callback?.onCountChanged(position, View.VISIBLE)
        }
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    /**
     * Returns this container itself.
     */
    fun getCurrentRootView():View{
        return this
    }
}
