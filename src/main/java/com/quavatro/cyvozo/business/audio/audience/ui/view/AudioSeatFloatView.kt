/*
 * Computes where a 156dp by 40dp floating button should go relative to a seat's on-screen
 * rectangle, and picks the matching background. The methods return that rectangle and leave
 * placing the view to the caller. layoutFloatView puts the button above a seat and shifts it
 * sideways depending on how much room lies on each side of the seat centre. layoutFloatViewForHost
 * puts it below the host seat at a fixed offset. Both set their own padding and background, so
 * whichever is called last decides how the view looks.
 */
package com.quavatro.cyvozo.business.audio.audience.ui.view

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.constraintlayout.widget.ConstraintLayout

import com.ixvivo.starstar.R as StarR
import com.quavatro.cyvozo.logger.IKLog

import app.util2.DensityUtils
import app.util2.DensityUtils as ContextDensityUtils

/**
 * 麦位浮层按钮View
 */
class AudioSeatFloatView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val floatWidth = DensityUtils.dpToPxInt(156)
    private val floatHeight = DensityUtils.dpToPxInt(40)

    /**
     * In off-centre layouts the button reaches 40dp past the seat centre on one side and 116dp on
     * the other, still 156dp in total.
     */
    private val narrowSide = DensityUtils.dpToPxInt(40)
    private val wideSide = DensityUtils.dpToPxInt(116)

    // 左右间距 20dp
    private val margin = DensityUtils.dpToPxInt(20)
    private var screenWidth = 0

    init {
        ContextDensityUtils.initialize(context)
        // Width of the usable strip between the two 20dp side margins, measured once at
        // construction.
        screenWidth = ContextDensityUtils.getScreenWidth(context) - margin * 2
        LayoutInflater.from(context).inflate(StarR.layout.n1, this)
    }

    fun layoutFloatView(rect : Rect) : Rect {
        setPadding(0, 0, 0, DensityUtils.dpToPxInt(6))
        // Seat centre measured from the left edge of the usable strip. rightSpace is what remains
        // to its right.
        val itemLeft = rect.centerX() - margin
        val rightSpace = screenWidth - itemLeft
        val leftRightSpaceSplit = floatWidth / 2

        var left = 0
        var top = 0
        var right = 0
        var bottom = 0

        // Example on a 360dp screen (320dp strip): a seat centred at 300dp gives itemLeft 280 and
        // rightSpace 40. It fails this test, passes the next one, and yields left 184dp and right
        // 340dp.
        if (rightSpace > leftRightSpaceSplit && itemLeft > leftRightSpaceSplit) {
            //  - $$$ -
            right = rect.centerX() + leftRightSpaceSplit
            left = rect.centerX() - leftRightSpaceSplit
            setBackgroundResource(StarR.drawable.y2)
        } else if (rightSpace < wideSide) {
            // - $$ -
            right = rect.centerX() + narrowSide
            left = rect.centerX() - wideSide
            setBackgroundResource(StarR.drawable.y4)
        } else {
            // - $ $ -
            right = rect.centerX() + wideSide
            left = rect.centerX() - narrowSide
            setBackgroundResource(StarR.drawable.y3)
        }
        // The button sits directly above the seat, with its bottom on the seat's top edge.
        bottom = rect.top
        top = bottom - floatHeight

        IKLog.d("AudioSeatFloatView layoutFloatView left: $left , top: $top , right: $right , bottom: $bottom")

        return Rect(left, top, right, bottom)
    }

    fun layoutFloatViewForHost(rect: Rect) : Rect {
        setPadding(0, DensityUtils.dpToPxInt(6), 0, 0)
        setBackgroundResource(StarR.drawable.y1)
        // Below the host seat with a 5dp gap, starting 30dp left of the seat centre and spanning
        // the full 156dp.
        val top = rect.bottom + DensityUtils.dpToPxInt(5)
        val left = rect.centerX() - DensityUtils.dpToPxInt(30)
        val right = left + floatWidth
        val bottom = top + floatHeight
        IKLog.d("AudioSeatFloatView layoutFloatViewForHost left: $left , top: $top , right: $right , bottom: $bottom")
        return Rect(left, top, right, bottom)
    }
}
