/*
 * Describes one entry of the hot list, which can hold a live room, banners, a title and a column
 * index.
 */
package com.quavatro.cyvozo.business.main.home.model.entity

import com.quavatro.cyvozo.base.utils.ProguardKeep
import com.quavatro.cyvozo.common.plugin.model.LiveModel

import app.ui.loadmore.ListItem

class HomeHotListItem : ListItem, ProguardKeep {

    /**
     * Starts at -100 until a caller sets the real item type.
     */
    override var itemType = -100
    override var itemId = 0L
    var liveModel: LiveModel? = null
    var bannerList: List<HomeBannerItemModel>? = null
    var title: String? = null
    var columnIndex: Int = 0
}
