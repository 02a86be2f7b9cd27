/*
 * Creates row holders for `UserSkillCardModel` items and ties each holder's play observer to its
 * time on screen. Every holder gets the adapter's `itemListener`. When a holder is attached,
 * `addPlayObserver` is called; when it is detached, `removePlayObserver` and `stopPlayAnimation`
 * are called, always after the base class has handled the event.
 */
package com.quavatro.cyvozo.user.skill.adapter

import android.view.View
import com.ixvivo.starstar.R
import com.quavatro.cyvozo.common.widget.recycler.BaseNewRecyclerAdapter
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder
import com.quavatro.cyvozo.user.skill.holder.UserSkillCardViewHolder
import com.quavatro.cyvozo.user.skill.model.UserSkillCardModel

/**
 * `itemListener` defaults to null and is handed unchanged to every holder created here, so those
 * holders receive a null listener unless a caller supplies one.
 */
open class UserSkillCardAdapter(val itemListener: ((eventType: Int, position: Int, model: UserSkillCardModel?) -> Unit)? = null) : BaseNewRecyclerAdapter<UserSkillCardModel>() {
    init {
        setItemLayout(R.layout.mk)
    }

    override fun createViewHolder(view: View, viewType: Int): BaseRecyclerViewHolder<UserSkillCardModel> {
        return UserSkillCardViewHolder(view, itemListener)
    }

    /**
     * `createViewHolder` returns `UserSkillCardViewHolder`, so the safe cast matches holders from
     * this adapter; a holder of any other type is skipped without error.
     */
    override fun onViewAttachedToWindow(holder: BaseRecyclerViewHolder<UserSkillCardModel>) {
        super.onViewAttachedToWindow(holder)
        (holder as? UserSkillCardViewHolder)?.addPlayObserver()
    }

    /**
     * Detaching both unregisters the observer and stops the animation, so a holder scrolled off
     * screen is left with nothing running before it is recycled.
     */
    override fun onViewDetachedFromWindow(holder: BaseRecyclerViewHolder<UserSkillCardModel>) {
        super.onViewDetachedFromWindow(holder)
        (holder as? UserSkillCardViewHolder)?.removePlayObserver()
        (holder as? UserSkillCardViewHolder)?.stopPlayAnimation()
    }
}
