/*
 * Binds a MatchPartnerItemData by loading its portrait into a single image view at a fixed 50dp
 * square.
 */
package com.quavatro.cyvozo.business.main.home.ui.adapter.holder

import android.view.View
import com.ixvivo.starstar.R as StarR
import com.facebook.imagepipeline.request.ImageRequest
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.business.main.home.model.entity.MatchPartnerItemData
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder
import com.quavatro.cyvozo.business.audio.base.widget.SafetySimpleDraweeView
import app.fresco.util.PicLoadUtils
import app.util2.DensityUtils

/**
 * MatchPartnerViewHolder 配对师
 */
class MatchPartnerViewHolder(view: View) : BaseRecyclerViewHolder<MatchPartnerItemData>(view) {

    override fun bind(position: Int, data: MatchPartnerItemData?) {
        super.bind(position, data)
        // Both sides are 50dp in pixels (150 at density 3), so the image is requested at that
        // size.
        val w = DensityUtils.dpToPxInt(50)
        val h = DensityUtils.dpToPxInt(50)
        // With null data nothing loads and the view keeps its previous image; a failed load shows
        // the fallback drawable, and the request uses Fresco's small-image cache.
        data?.apply {
            PicLoadUtils.loadPicSizedChoice(
                    this.portrait,
                    itemView.findViewById<SafetySimpleDraweeView>(R.id.userHeadView),
                    StarR.drawable.a18,//头像加载失败的兜底图
                    w,
                    h,
                    ImageRequest.CacheChoice.SMALL
            )
        }
    }
}
