package com.cyvozo.gift.prinolia.slider.packers

import android.content.Context
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout

import androidx.viewpager.widget.ViewPager

import com.cyvozo.gift.R
import com.cyvozo.gift.prinolia.delegate.PrinoLiaDelegate
import com.cyvozo.gift.prinolia.delegate.model.PackersListModel
import com.cyvozo.gift.prinolia.delegate.model.PackersModel
import com.quavatro.cyvozo.base.ui.view.BaseEmptyView
import com.pelvonia.amino.base.ui.view.SlidingIndicator
import com.quavatro.cyvozo.logger.IKLog

import app.util2.DensityUtils
import modules.base.common.kit.app.utils.ListUtils
import packers.callback.PackersView
import kotlinx.android.synthetic.main.view_gift_wall_slider.view.*

class PrinoLiaSliderPackersView : RelativeLayout, ViewPager.OnPageChangeListener {

    /**
     * Options such as colors size etc.
     */
    private var delegateBuilder: PrinoLiaDelegate.Builder? = null

    /**
     * List of all the gift in the container.
     */
    private var modelList: List<PackersModel>? = null

    /**
     * Callback passed to the pages for item state changes.
     */
    var packersItemStateCallBack: PackersView? = null

    /**
     * Internal adapter of the viewpager to manage managed pages.
     */
    private var adapter: PackersWallSliderAdapter? = null

    /**
     * Currently selected page index of the slider.
     */
    private var currentPosition = 0

    /**
     * The current item user has currently selected.
     */
    var mSelectedModel: PackersModel? = null
    /**
     * Listener invoked when the selection is reset to the first item.
     */
    var afreshSelectGiftListener: (() -> Unit)? = null

    constructor(context: Context) : super(context) {
        inflate(context, R.layout.view_gift_wall_slider, this)
        prinoLiaSliderViewPager.addOnPageChangeListener(this)
        val emptyView = prinoLiaSliderEmptyView as BaseEmptyView
        emptyView.setTitle(R.string.package_empty_msg)
        val layoutParams = prinoLiaSliderViewPager.layoutParams
        //Make adjustments regarding height of the container.
        val density: Int = DensityUtils.getScreenWidth(context)
        // Pager height is screenWidth * 0.5 * 105 / 92. For example, 1080 gives 540 * 105 / 92 =
        // 616.3, which becomes 616 px.
        layoutParams.height = (density * 0.5 * 105 / 92).toInt()

    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        inflate(context, R.layout.view_gift_wall_slider, this)
        prinoLiaSliderViewPager.addOnPageChangeListener(this)
        val emptyView = prinoLiaSliderEmptyView as BaseEmptyView
        emptyView.setTitle(R.string.package_empty_msg)
        val layoutParams = prinoLiaSliderViewPager.layoutParams
        val density: Int = DensityUtils.getScreenWidth(context)
        layoutParams.height = (density * 0.5 * 105 / 92).toInt()

    }

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr) {
        inflate(context, R.layout.view_gift_wall_slider, this)
        prinoLiaSliderViewPager.addOnPageChangeListener(this)
        val emptyView = prinoLiaSliderEmptyView as BaseEmptyView
        emptyView.setTitle(R.string.package_empty_msg)
        val layoutParams = prinoLiaSliderViewPager.layoutParams
        val density: Int = DensityUtils.getScreenWidth(context)
        layoutParams.height = (density * 0.5 * 105 / 92).toInt()

    }


    // The delegate must be non-null. The adapter is created only on the first call, so
    // packersItemStateCallBack has to be set before then.
    fun setUp(delegate: PrinoLiaDelegate.Builder?) {
        this.delegateBuilder = delegate
        val density: Int = DensityUtils.getScreenWidth(context)
        val sizeBuilder: PackersWallSliderContainer.Builder = PackersWallSliderContainer.Builder(context)
                .setWidth(density)
                .setHeight(delegateBuilder!!.dividerWidth)
                .setColor(delegateBuilder!!.sliderTop)
                .setIndicatorDrawable(delegateBuilder!!.paddingBottom)
                .setDrawable(delegateBuilder!!.marginEnd)
                .setSelectListener(packersItemStateCallBack)
        adapter ?: kotlin.run {
            adapter = PackersWallSliderAdapter(context, sizeBuilder.sizeConfig, packersItemStateCallBack, currentPosition)
            prinoLiaSliderViewPager.adapter = adapter
            prinoLiaSliderViewPager.currentItem = currentPosition
        }
        val drawable = StateListDrawable()
        val prinoLiaCounter = sizeBuilder.sizeConfig
        // The indicator drawable is replaced only when the config supplies a positive resource id.
        prinoLiaCounter?.indicatorDrawable?.takeIf { it > 0 }?.let {
            drawable.addState(intArrayOf(), resources.getDrawable(it))
            prinoLiaSliderIndicator.setIndicatorDrawable(drawable)
        }
    }

    /**
     * Builds the models from the given list and updates the pages.
     */
    fun updateGifts(packersListModel: PackersListModel?) {
        // setUp must have been called first, since it creates the adapter. Until then, updates are
        // dropped.
        val adapter = adapter ?: run {
            IKLog.d("PrinoLiaSliderContainer adapter is null")
            return
        }
        val modelList: MutableList<PackersModel> = arrayListOf()
        packersListModel?.item_list?.takeIf { !ListUtils.isEmpty(it) }?.let { widgetGoodsModels ->
            for (bean in widgetGoodsModels) {
                // Entries without a gift are dropped. The gift's count is overwritten with the
                // entry's count.
                val giftModel = bean?.gift ?: continue
                val wallModel = PackersModel()
                giftModel.count = bean.count
                wallModel.giftModel = giftModel
                wallModel.count = bean.count
                modelList.add(wallModel)
            }
        }
        // On empty input the selection and page index are cleared, so the next non-empty list
        // selects its first item.
        if (modelList.isEmpty()) {
            (prinoLiaSliderEmptyView as BaseEmptyView).visibility = View.VISIBLE
            prinoLiaSliderIndicator.visibility = View.GONE
            currentPosition = 0
            mSelectedModel = null
            this.modelList = null
            adapter.pages = emptyList()
            adapter.notifyDataSetChanged()
            return
        }
        (prinoLiaSliderEmptyView as BaseEmptyView).visibility = View.GONE
        // Must run before groupIntoRows, which reads the rates filled in here and mSelectedModel
        // to pick currentPosition.
        syncSelectedModel(modelList)
        this.modelList = modelList
        val pages = groupIntoRows(modelList)
        val rowNumber = pages?.size ?: 0
        // The indicator is hidden when there is at most one page.
        prinoLiaSliderIndicator.visibility = if (rowNumber <= 1) View.GONE else View.VISIBLE
        prinoLiaSliderIndicator.setCount(rowNumber)
        prinoLiaSliderIndicator.setSelectedPosition(currentPosition)
        adapter.pages = pages
        adapter.notifyDataSetChanged()
        // Set after grouping so the pager opens on the page that holds the selection.
        prinoLiaSliderViewPager.currentItem = currentPosition
        // The visible page is also given its data directly, by looking it up through its tag.
        (prinoLiaSliderViewPager.findViewWithTag<View>(adapter.pageTag(currentPosition)) as PackersWallPageView?)?.setData(pages?.get(currentPosition))
    }

    /**
     * Syncs the selection state of the items with the selected model and fills in
     * width and height rates that are not set.
     * Resets the selection to the first item if no item is selected.
     */
    fun syncSelectedModel(modelList: List<PackersModel>) {
        // Precondition: modelList is non-empty, because the reset below reads modelList[0].
        // updateGifts returns before calling this on an empty list.
        var selectedModelExist = false
        for (i in 0 until modelList.size) {
            val giftModel = modelList[i]
            //Update selected model in wall list if id matches.
            this@PrinoLiaSliderPackersView.mSelectedModel?.let { selectedModel ->
                val containsGift: Boolean =
                        (selectedModel.giftModel != null && giftModel.giftModel != null && selectedModel.giftModel.id == giftModel.giftModel.id) ||
                                (selectedModel.src_type != 0 && selectedModel.src_type == giftModel.src_type && selectedModel.item_id != 0 && selectedModel.item_id == giftModel.item_id)
                // A match is found by gift id, or by a non-zero src_type and item_id pair. The
                // list's using flag flows to the held selection, and the held isSelect flows to
                // the list item.
                if (containsGift) {
                    selectedModel.using = giftModel.using
                    giftModel.isSelect = selectedModel.isSelect
                }
            }
            // Calculate width based on sliding items,
            // in case if width or height is not provided
            // then it would be 25% of total width and 50% of total height.
            giftModel.widthRate.takeIf { rate -> rate == 0.0 }?.let {
                val columnCount = delegateBuilder?.columnCount
                // A columnCount of 0 gives 0.25, a null one gives 1.0, and otherwise it is
                // 1/columnCount. For example, 4 columns gives 0.25.
                giftModel.widthRate = if (columnCount == 0) 0.25 else 1.0 / (columnCount ?: 1).toDouble()
            }
            giftModel.heightRate.takeIf { rate -> rate == 0.0 }?.let {
                val rowCount = delegateBuilder?.rowCount
                // A rowCount of 0 gives 0.5, a null one gives 1.0, and otherwise it is 1/rowCount.
                // For example, 2 rows gives 0.5.
                giftModel.heightRate = if (rowCount == 0) 0.5 else 1.0 / (rowCount ?: 1).toDouble()
            }
            if (giftModel.isSelect) selectedModelExist = true
        }


        // If selected item doesn't exist or not found in the list, then reset it to first element.
        if (null == mSelectedModel || !selectedModelExist) {
            // This runs when nothing is held, or when no list item ended up selected.
            IKLog.d("continueGiftTest", "重新选择礼物 $currentPosition")
            mSelectedModel = modelList[0].apply { isSelect = true }
            afreshSelectGiftListener?.invoke()
        }
        //Copy the count of the matching item to the selected gift.
        for (i in 0 until modelList.size) {
            // Only the first item whose gift id matches supplies the count, because the return
            // ends the scan.
            val prinoLiaGift = modelList[i]
            mSelectedModel?.giftModel?.let { selectedGift ->
                if (prinoLiaGift.giftModel != null && selectedGift.id == prinoLiaGift.giftModel.id) {
                    selectedGift.count = prinoLiaGift.count
                    return
                }
            }
        }
    }

    //Handling of pages changes.
    override fun onPageScrollStateChanged(state: Int) {}

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    // This keeps currentPosition on the visible page and pushes that page's data to its view.
    override fun onPageSelected(position: Int) {
        prinoLiaSliderIndicator.setSelectedPosition(position)
        currentPosition = position
        val model = adapter?.getPage(position)
        (prinoLiaSliderViewPager.findViewWithTag<View>(adapter?.pageTag(position)) as PackersWallPageView?)?.setData(model)
    }

    //Check if slider contains data or not.
    fun hasData(): Boolean = !ListUtils.isEmpty(modelList)

    //Function to select model.
    fun selectModel(selectedModel: PackersModel) {
        this@PrinoLiaSliderPackersView.mSelectedModel = selectedModel
        val size = modelList?.size ?: 0
        for (i in 0 until size) {
            val wallGift = modelList?.get(i)
            wallGift?.let {
                // Items without a gift are matched by item_id and src_type. Every other item is
                // matched by gift id.
                if (null == wallGift.giftModel && null == selectedModel.giftModel) {
                    wallGift.isSelect =
                            wallGift.item_id == selectedModel.item_id && wallGift.src_type == selectedModel.src_type
                    selectedModel.isSelect = wallGift.isSelect
                } else if (wallGift.giftModel?.id == selectedModel.giftModel?.id) {
                    wallGift.isSelect = true
                    selectedModel.isSelect = true
                } else {
                    wallGift.isSelect = false
                }
            }
        }
        adapter?.notifyDataSetChanged()
    }


    // Packs items into pages (the "rows" fed to the adapter) by area, where each item's area is
    // widthRate times heightRate and a page holds up to 1.0. For example, 0.25 x 0.5 = 0.125, so 8
    // items fill one page. Returns null for a null or empty list.
    fun groupIntoRows(list: List<PackersModel>?): List<List<PackersModel>>? {
        if (ListUtils.isEmpty(list)) return null
        val modelList: MutableList<MutableList<PackersModel>> = mutableListOf()
        /**
        Area occupied in the current row (sum of width rate times height rate of its items).
        It is expected to lie between 0.0 and 1.0
         */
        var totalCurrentWidth = 0.0
        /**
         * The current row in which items are being added.
         */
        var currentGiftRow = arrayListOf<PackersModel>()
        for (giftItem in list!!) {
            if (null == giftItem.giftModel) continue// Skip gift if data is null.
            val widthSum = giftItem.getWidthRate() * giftItem.getHeightRate()

            //Create a new row if the current row is empty or can't accommodate the item.
            val futureWidth = 1 - totalCurrentWidth
            // Starts a new page when the page is empty or the item's area exceeds what is left. An
            // item with area above 1.0 still gets a page of its own, and the next item always
            // starts another page.
            if (totalCurrentWidth == 0.0 || futureWidth < widthSum) {
                currentGiftRow = arrayListOf()
                modelList.add(currentGiftRow)
                totalCurrentWidth = 0.0
            }

            //Add the item to the current row and increase the occupied area.
            currentGiftRow.add(giftItem)
            totalCurrentWidth += widthSum

            //Check selected item if it lies in the current page.
            this@PrinoLiaSliderPackersView.mSelectedModel?.let { selectedGift ->
                if (null != selectedGift.giftModel && null != giftItem.giftModel && giftItem.giftModel.id == selectedGift.giftModel.id) {
                    // Points currentPosition at the page holding the selected gift, overriding the
                    // page the user last swiped to.
                    if (modelList.size > 0) {
                        currentPosition = modelList.size - 1
                    }
                }
            }
        }
        return modelList
    }

    fun getCurrentRootView(): View = this

}
