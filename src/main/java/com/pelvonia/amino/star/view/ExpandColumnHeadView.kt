/*
 * A header row that inflates view_head_expand_column, sizes its image's height from the screen
 * width, and opens RoomRecommendActivity when the image is tapped.
 */
package com.pelvonia.amino.star.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.pelvonia.amino.base.utils.DisplayUtil
import com.pelvonia.amino.star.activty.RoomRecommendActivity
import com.ixvivo.starstar.R
import com.facebook.drawee.view.SimpleDraweeView

class ExpandColumnHeadView : LinearLayout {

    private val ivLiveNew: SimpleDraweeView
        get() = findViewById<SimpleDraweeView>(R.id.iv_live_new)!!

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        View.inflate(context, R.layout.view_head_expand_column, this)
        // height follows the available screen width at a fixed aspect ratio
        val height =
            (DisplayUtil.getScreenWidth(context) - DisplayUtil.dip2px(context, 24f)) / 4.375f
        // For example, a 1080 px screen with 24 dp equal to 72 px gives 1008 / 4.375 = 230.4, and
        // toInt truncates that to 230.
        ivLiveNew.layoutParams.height = height.toInt()
        ivLiveNew.setOnClickListener {
            RoomRecommendActivity.start(context)
        }
    }
}
