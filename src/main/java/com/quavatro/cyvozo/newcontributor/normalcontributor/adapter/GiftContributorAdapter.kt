/*
 * Shows gift contributors in a recycler list, using a GiftContributorViewHolder for every row. Its
 * recycle, attach and detach hooks call that holder's head animation methods after the base
 * handling. Each hook acts only when the holder is of that type, which createViewHolder always
 * provides.
 */
package com.quavatro.cyvozo.newcontributor.normalcontributor.adapter

import android.view.View
import com.ixvivo.starstar.R
import com.quavatro.cyvozo.common.widget.recycler.BaseNewRecyclerAdapter
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder
import com.quavatro.cyvozo.newcontributor.widget.viewholder.GiftContributorViewHolder
import com.quavatro.cyvozo.user.account.contribution.list.GiftContributorModel

class GiftContributorAdapter : BaseNewRecyclerAdapter<GiftContributorModel?>() {

    init {
        setItemLayout(R.layout.kn)
    }

    /**
     * Recycling stops the head animation, so a reused row does not keep running it.
     */
    override fun onViewRecycled(holder: BaseRecyclerViewHolder<GiftContributorModel?>) {
        super.onViewRecycled(holder)
        (holder as? GiftContributorViewHolder)?.stopHeadAnimation()
    }

    /**
     * Attaching calls releaseHead, and detaching calls startHeadAnimation.
     */
    override fun onViewAttachedToWindow(holder: BaseRecyclerViewHolder<GiftContributorModel?>) {
        super.onViewAttachedToWindow(holder)
        (holder as? GiftContributorViewHolder)?.releaseHead()
    }

    override fun onViewDetachedFromWindow(holder: BaseRecyclerViewHolder<GiftContributorModel?>) {
        super.onViewDetachedFromWindow(holder)
        (holder as? GiftContributorViewHolder)?.startHeadAnimation()
    }

    override fun createViewHolder(view: View, viewType: Int): BaseRecyclerViewHolder<GiftContributorModel?> {
        return GiftContributorViewHolder(view)
    }
}
