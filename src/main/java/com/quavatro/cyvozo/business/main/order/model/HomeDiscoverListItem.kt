/*
 * One list row that may carry a banner list, a title, a skill tab or a recommendation, each null
 * until set.
 */
package com.quavatro.cyvozo.business.main.order.model

import com.quavatro.cyvozo.base.utils.ProguardKeep
import com.quavatro.cyvozo.business.main.home.model.entity.HomeBannerItemModel
import app.ui.loadmore.ListItem

class HomeDiscoverListItem : ListItem, ProguardKeep {


    /**
     * Defaults to -100 until a caller assigns the row type.
     */
    override var itemType: Int = -100

    var bannerList: List<HomeBannerItemModel>? = null

    var title: String? = null

    var skillTabItem: SkillTabItem? = null

    var recommendItem: RecommendItem? = null

    override var itemId: Long = 0

}
