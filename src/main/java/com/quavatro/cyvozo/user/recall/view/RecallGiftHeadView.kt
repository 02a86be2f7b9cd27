/*
 * Shows a gift header whose texts, visibility and height depend on one of two type strings, with
 * the number drawn in a font loaded from the app's assets. setViewType must run before
 * getViewHeight returns anything but 0, and showNum reveals the number row when it is called.
 */
package com.quavatro.cyvozo.user.recall.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.font.FontCache
import app.util2.DensityUtils
import com.ixvivo.starstar.R

class RecallGiftHeadView : LinearLayout {
    private var viewCache: HashMap<Int, View?>? = null
    //区分是召回和回归
    private var viewType:String = ""

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        orientation = VERTICAL

        View.inflate(context, R.layout.vp, this)
        (findCachedView(R.id.tvNum) as TextView).typeface = FontCache.getInstance().loadTypeface(context.assets, "Komet_Pro_Heavy_Italic.otf")

    }

    fun showNum(num: Int) {
        (findCachedView(R.id.llNum) as LinearLayout).visibility = View.VISIBLE
        (findCachedView(R.id.tvNum) as TextView).text = "$num"
    }

    fun getViewHeight(): Int {
        // Until setViewType has stored one of the two known types, this returns 0; the known types
        // return 159 dp and 114 dp.
        return when (viewType) {
            "RECALL_REWARD_TYPE" -> {
                DensityUtils.dpToPx(159f).toInt()
            }
            "RETURN_REWARD_TYPE" -> {
                DensityUtils.dpToPx(114f).toInt()
            }
            else -> 0
        }
    }

    fun setViewType(type: String) {
         // Any string other than the two known types changes nothing, so viewType and the texts
         // keep their earlier values.
         if(type == "RECALL_REWARD_TYPE"){
             viewType = "RECALL_REWARD_TYPE"
             (findCachedView(R.id.tvTitleDes) as TextView).text = context.getString(R.string.kz)
             (findCachedView(R.id.tvDiamondDes) as TextView).text = context.getString(R.string.kx)
             (findCachedView(R.id.tvRemark) as TextView).text = context.getString(R.string.ky)
             (findCachedView(R.id.tvNumDes) as TextView).text = context.getString(R.string.yy)
             // layoutParams stays null until the view is attached or given params, so the height
             // is applied only if they already exist; assigning them back makes the new height
             // take effect.
             val lp: ViewGroup.LayoutParams? = layoutParams
             if(lp != null) {
                lp.height = DensityUtils.dpToPxInt(95)
                layoutParams = lp
             }
         }else if(type == "RETURN_REWARD_TYPE"){
            // For RETURN_REWARD_TYPE, tvDiamondDes and tvRemark are hidden instead of filled, and
            // the height is set to 43 dp.
            viewType = "RETURN_REWARD_TYPE"
            (findCachedView(R.id.tvTitleDes) as TextView).text = context.getString(R.string.yw)
            (findCachedView(R.id.tvDiamondDes) as TextView).visibility = View.GONE
            (findCachedView(R.id.tvRemark) as TextView).visibility = View.GONE
            (findCachedView(R.id.tvNumDes) as TextView).text = context.getString(R.string.yv)
            val lp: ViewGroup.LayoutParams? = layoutParams
            if(lp != null) {
                lp.height = DensityUtils.dpToPxInt(43)
                layoutParams = lp
            }
         }
    }

    private fun findCachedView(id: Int): View? {
        return (viewCache ?: HashMap<Int, View?>().also { viewCache = it })[id] ?: (findViewById<View>(id).also { (viewCache ?: HashMap<Int, View?>().also { viewCache = it })[id] = it })
    }
}
