/*
 * Binds the banner row of the home hot list. Each bind writes tab type "home" into the shared tag
 * model, passes that model to the HomeBannerView, then sets the item's banner list. The view's
 * height collapses to zero for an empty list and wraps content otherwise, so a row without banners
 * takes no space.
 */
package com.quavatro.cyvozo.business.main.home.ui.adapter.holder

import android.view.View
import android.view.ViewGroup
import com.ixvivo.starstar.R
import com.quavatro.cyvozo.business.main.home.model.entity.HomeBannerItemModel
import com.quavatro.cyvozo.business.main.home.model.entity.HomeHotListItem
import com.quavatro.cyvozo.business.main.home.model.entity.HomeRecommendTagModel
import com.quavatro.cyvozo.business.main.home.ui.view.HomeBannerView
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder
import modules.base.common.kit.app.utils.ListUtils

/**
 * 首页热门列表Banner viewHolder
 */
class HomeHotBannerViewHolder(
    view: View,
    val tagModel: HomeRecommendTagModel?,
) : BaseRecyclerViewHolder<HomeHotListItem>(view) {

    private val bannerView: HomeBannerView = view.findViewById(R.id.homeHotBannerView)

    override fun bind(position: Int, item: HomeHotListItem?) {
        super.bind(position, item)

        // The tag model is shared with the view and is changed in place, so the view always sees
        // "home" as the tab type.
        tagModel?.tab_type = "home"

        bannerView.setHomeTagModel(tagModel)

        setBannerData(item?.bannerList)
    }

    fun stopBanner() = bannerView.clearData()

    fun startBanner() = bannerView.stopLoop2()

    fun pauseBanner() = bannerView.startLoop2()

    fun setBannerData(datas: List<HomeBannerItemModel>?) {
        bannerView.setData(datas)

        // The row is resized on every call, so a recycled holder whose list later empties also
        // collapses.
        if (ListUtils.isEmpty(datas)) {
            bannerView.layoutParams.height = 0
        } else {
            bannerView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
    }

}
