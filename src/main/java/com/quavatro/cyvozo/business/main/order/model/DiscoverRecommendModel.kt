/*
 * Holds recommended items with paging fields; all have defaults, so DiscoverRecommendModel() gives
 * a null list, zeros and false.
 */
package com.quavatro.cyvozo.business.main.order.model

import com.quavatro.cyvozo.base.utils.ProguardKeep

data class DiscoverRecommendModel(var list: ArrayList<RecommendItem>? = null,
                                  var has_more: Int = 0,
                                  var isLoadMore: Boolean = false,
                                  var tabId :Int =0,
                                  var page :Int =0) : ProguardKeep
