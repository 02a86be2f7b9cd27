/*
 * Lists emoticon images at a fixed item size and reports taps through an optional callback. Each
 * holder widens its image so the picture keeps its aspect ratio against itemSize. It loads the
 * webp URL with autoplay when one exists. It drops taps that ClickUtils reports as a fast double
 * click.
 */
package com.quavatro.cyvozo.business.imchat.adapter

import android.view.View
import app.fresco.util.FrescoLoader
import app.util2.DensityUtils
import com.ixvivo.starstar.R
import com.facebook.imagepipeline.request.ImageRequest
import com.quavatro.cyvozo.business.imchat.model.EmoticonsData
import com.quavatro.cyvozo.business.imchat.model.EmoticonsItemModel
import com.quavatro.cyvozo.common.widget.recycler.BaseNewRecyclerAdapter
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder
import com.quavatro.cyvozo.business.audio.base.widget.SafetySimpleDraweeView
import com.quavatro.cyvozo.base.utils.android.ClickUtils

class EmoticonsAdapter(val emoticonClickListener: ((EmoticonsItemModel) -> Unit)? = null) :
        BaseNewRecyclerAdapter<EmoticonsItemModel>() {
    companion object {
        /**
         * 65 dp is converted to pixels once, when the companion is first used. It serves as the
         * scale reference and as the fallback width.
         */
        val itemSize: Int = DensityUtils.dpToPxInt(65)
    }

    init {
        setItemLayout(R.layout.km)
    }

    override fun createViewHolder(view: View, viewType: Int): BaseRecyclerViewHolder<EmoticonsItemModel> {
        return EmoticonsViewHolder(view)
    }

    private inner class EmoticonsViewHolder(view: View) : BaseRecyclerViewHolder<EmoticonsItemModel>(view) {
        private val emoticonView: SafetySimpleDraweeView = itemView.findViewById(R.id.emoticonView)

        override fun bind(position: Int, item: EmoticonsItemModel?) {
            super.bind(position, item)
            // A null item or a null origin yields an empty webp, which sends loading to the gif
            // branch with an empty URL.
            val webp = item?.origin?.webp ?: ""
            item?.let {
                // Only the width is set. With a null item, whatever width the reused layout params
                // already held stays.
                emoticonView.layoutParams.width = calculateWidth(it.origin)
            }
            // the gif is only used when there is no webp
            if (webp.isNotBlank()) {
                FrescoLoader.loadAutoPlay(emoticonView, webp, ImageRequest.CacheChoice.DEFAULT)
            } else FrescoLoader.loadWithAutoPlay(emoticonView, item?.origin?.gif ?: "", ImageRequest.CacheChoice.DEFAULT, true)
            // The listener is replaced on every bind, so each tap reports the item bound last.
            emoticonView.setOnClickListener {
                if (ClickUtils.isFastDoubleClick(it)) return@setOnClickListener
                item?.let { emoticonClickListener?.invoke(it) }
            }
        }

        // keeps the aspect ratio at the fixed item height
        private fun calculateWidth(data: EmoticonsData): Int {
            // Integer math, e.g. w=200, h=100 with itemSize 130 px gives 260. An h of 0 gives
            // a square item of itemSize.
            if (data.h == 0) return itemSize
            // The division truncates: w=1, h=3 with itemSize 130 gives 130/3 = 43.
            return data.w * itemSize / data.h
        }
    }
}
