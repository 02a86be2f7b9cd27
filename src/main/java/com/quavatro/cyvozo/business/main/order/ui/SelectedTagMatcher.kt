/*
 * Predicate that is true for a tag whose id equals the id passed in at construction.
 */
package com.quavatro.cyvozo.business.main.order.ui

import com.quavatro.cyvozo.user.skill.model.AttributeModel

class SelectedTagMatcher(private val selectId : Int) : (AttributeModel.Tag) -> Boolean {
    override fun invoke(it: AttributeModel.Tag): Boolean {
        return selectId == it.id
    }
}
