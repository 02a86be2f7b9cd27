package com.quavatro.cyvozo.user.skill.model

import com.quavatro.cyvozo.base.utils.ProguardKeep

/**
 *描述:技能卡数据及其占位、排序状态
 */
data class SkillCardWrapper(var skillCardUser: UserSkillCardModel?, var skillCardConfig: SkillCardConfigModel.Data?,var isPlaceHolder:Boolean=false,var isSortMode:Boolean=false, var originalIndex:Int=0):ProguardKeep
