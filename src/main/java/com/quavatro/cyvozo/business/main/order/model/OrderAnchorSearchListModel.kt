package com.quavatro.cyvozo.business.main.order.model

import com.quavatro.cyvozo.base.utils.ProguardKeep

/**
 *
 *  {
 *       "list": [
 *              {
 *                  "user": {..},
 *                  "order_num": 33
 *              }
 *          ]
 *   }
 *
 */
data class OrderAnchorSearchListModel(
    var list: List<OrderAnchorSearchModel>?
): ProguardKeep
