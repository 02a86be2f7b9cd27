/*
 * Stacks an inflated banner header and an optional second view in a vertical LinearLayout and
 * reports their combined height, with child views found through a lazily built id cache.
 */
package com.quavatro.cyvozo.user.recall.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import app.util2.DensityUtils
import com.ixvivo.starstar.R
import com.quavatro.cyvozo.R as AppR

class RecallCommonHeaderView : LinearLayout {
    private var viewCache: HashMap<Int, View?>? = null
    var secondView: View? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {

        orientation = VERTICAL
        View.inflate(context, R.layout.vo, this)

    }

    fun addSecondView(view: View?) {
        if (view == null) {
            return
        }
        secondView = view
        addView(view)
    }

    fun getViewHeight(): Int {
        // Adds the second view's own height only when it is a RecallGiftHeadView, so a recall-type
        // gift view gives 188 + 159 dp, and any other second view or none gives 188 dp.
        return DensityUtils.dpToPx(188f).toInt() + ((secondView as? RecallGiftHeadView)?.getViewHeight() ?: 0)
    }

    /*
    * banner背景
    * */
    fun setBannerBg(@DrawableRes id: Int) {
        (findCachedView(AppR.id.ivBg) as ImageView).setImageResource(id)
    }
    private fun findCachedView(id: Int): View? {
        // A cached null counts as a miss, so an id that is not in the layout is searched for again
        // on every call.
        return (viewCache ?: HashMap<Int, View?>().also { viewCache = it })[id] ?: (findViewById<View>(id).also { (viewCache ?: HashMap<Int, View?>().also { viewCache = it })[id] = it })
    }
}
