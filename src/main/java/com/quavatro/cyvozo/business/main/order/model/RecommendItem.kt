package com.quavatro.cyvozo.business.main.order.model

import com.quavatro.cyvozo.base.utils.ProguardKeep
import com.quavatro.cyvozo.user.skill.model.UserSkillCardModel

/**
 * One recommended anchor on the discover page: the user, the skill card offered, how many orders
 * were served (-1 hides the count) and whether the user is online (1).
 */
data class RecommendItem(
    var user: OrderUserInfoModel? = null,
    var skill: UserSkillCardModel? = null,
    var order_num: Int = 0,
    var is_online: Int = 0
) : ProguardKeep
