/*
 * Lists a user's medals in the shared R.layout.mg cell. Each cell hides the count and icon views
 * and fills ivMedal with a bitmap fetched from url_3x. The bitmap is scaled and cropped to a fixed
 * size before it is shown.
 */
package com.quavatro.cyvozo.business.user.account.ui.adapter

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.ixvivo.starstar.R
import com.quavatro.cyvozo.R.id
import com.quavatro.cyvozo.business.user.account.model.entity.UserMedalBean
import com.quavatro.cyvozo.common.widget.recycler.BaseNewRecyclerAdapter
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder
import com.quavatro.cyvozo.business.audio.base.widget.SafetySimpleDraweeView

import app.image2.BitmapUtils
import app.util2.DensityUtils

class NewUserMedalAdapter : BaseNewRecyclerAdapter<UserMedalBean>() {
    /**
     * The target size is converted from dp to pixels once for each adapter instance.
     */
    private val aimWidth = DensityUtils.dpToPxInt(39)
    private val aimHeight = DensityUtils.dpToPxInt(23)

    init {
        setItemLayout(R.layout.mg)
    }
    override fun createViewHolder(view: View, viewType: Int): BaseRecyclerViewHolder<UserMedalBean> {
        return MedalViewHolder(view)
    }
    inner class MedalViewHolder(view: View) : BaseRecyclerViewHolder<UserMedalBean>(view) {
        override fun bind(position: Int, bean: UserMedalBean?) {
            super.bind(position, bean)
            if (bean == null) return
            val tvNum = itemView.findViewById<TextView>(id.tvNum)
            tvNum!!.visibility = View.GONE
            val sdvIcon = itemView.findViewById<SafetySimpleDraweeView>(id.sdvIcon)
            sdvIcon!!.visibility = View.GONE
            val img = itemView.findViewById<ImageView>(id.ivMedal)!!
            loadMedalImage(bean.url_3x, img)
        }
        private fun loadMedalImage(url: String?, img: ImageView) {
            // The tag is keyed by the view id so it stays apart from other tag uses, and the
            // callback compares it with the URL it captured to drop loads for an item that has
            // since been rebound.
            img.setTag(id.ivMedal, url)
            BitmapUtils.fetchBitmap(url) { bitmap, _ ->
                if (img.getTag(id.ivMedal) != url) return@fetchBitmap
                if (!BitmapUtils.isBitmapValid(bitmap)) return@fetchBitmap
                var resizeBitmap = bitmap ?: return@fetchBitmap
                // Scale to aimHeight, then crop to aimWidth if still too wide
                var sw = resizeBitmap.width
                // A bitmap already at aimHeight keeps its width and is not scaled. Integer
                // division truncates, so with aimHeight 23 a 120x60 bitmap becomes 120*23/60 = 46
                // wide.
                if (aimHeight != resizeBitmap.height) {
                    sw = resizeBitmap.width * aimHeight / resizeBitmap.height
                    resizeBitmap = Bitmap.createScaledBitmap(resizeBitmap, sw, aimHeight, true)
                }
                // Keeps the leftmost aimWidth pixels: with aimWidth 39 the 46x23 bitmap is cut to
                // 39x23, while a 40x46 source scales to 20x23 and stays narrower than aimWidth.
                if (sw > aimWidth) {
                    resizeBitmap = Bitmap.createBitmap(resizeBitmap, 0, 0, aimWidth, aimHeight)
                }
                img.setImageBitmap(resizeBitmap)
            }
        }
    }
}
