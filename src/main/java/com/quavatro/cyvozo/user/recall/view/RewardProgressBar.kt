/*
 * Sizes and fills a vertical reward progress bar from a list of level thresholds and keeps it
 * lined up with a RecyclerView of levels. setProgressValues derives the bar's height and filled
 * length from itemHeight plus the inherited extraTopLength and extraBottomLength, so itemHeight
 * must be set first. updateProgress moves the bar with translationY as the list scrolls, using the
 * visible positions and the parent's bottom edge.
 */
package com.quavatro.cyvozo.user.recall.view

import android.content.Context
import android.graphics.LinearGradient
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.quavatro.cyvozo.logger.IKLog

/**
 * 等级奖励竖向ProgressBar
 * */
class RewardProgressBar : VerticalProgressBar {

    var itemHeight = 0f

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * newDataSize 第几条数据对应的等级，对应LinearLayoutManager的position
     * */
    fun updateProgress(
        newDataSize: Int,
        layoutManager: LinearLayoutManager?,
        recyclerViewHeight: Int,
        rvBottomEdge: Int = 0
    ) {

        if (layoutManager == null) {
            IKLog.d("rewardProgressBar ---  LayoutManager is null")
            return
        }

        val firstPosition = layoutManager.findFirstVisibleItemPosition()
        val lastPosition = layoutManager.findLastVisibleItemPosition()
        // This is the parent's bottom coordinate, not its measured height, and it is 0 when the
        // parent is not a View.
        val parentHeight = (parent as? View)?.bottom ?: 0
        val isOverBottom = recyclerViewHeight < parentHeight

        IKLog.d(
            "rewardProgressBar --- newDataSize: $newDataSize, firstPosition: $firstPosition, lastPosition: $lastPosition, parentBottom: $parentHeight, recyclerViewHeight: $recyclerViewHeight, rvBottomEdge: $rvBottomEdge"
        )


        // When newDataSize is at or beyond lastPosition, neither branch runs and translationY
        // keeps its previous value.
        if (isOverBottom || newDataSize < firstPosition) {
            /**
            如果rv高度超出粉色背景的高度，那么粉色背景使用默认translationY
            或者
            位于第一条之前，那么粉色背景使用默认translationY
             */
            translationY = 0f
        } else if (newDataSize < lastPosition) {
            /**
            如果显示的第一条或者大于第一条
            以tvLevelNum的位置为基准，在此基础上加上tvLevelNum到粉色背景顶部的距离，以及rv偏移的距离
             */
            val extraTransitionY = (lastPosition - newDataSize).times(itemHeight)
            val tvLevelNumView = layoutManager.findViewByPosition(lastPosition)
            // rvOffset is how far the last visible item's bottom lies below the parent's bottom;
            // for example, itemHeight 100, lastPosition 8, newDataSize 5, item bottom 1200, parent
            // bottom 1000 and rvBottomEdge 50 give rvOffset 200 + 50 = 250 and translationY 300 -
            // 250 = 50.
            var rvOffset = (tvLevelNumView?.bottom ?: 0).minus(parentHeight)
            if (rvBottomEdge > 0 && -rvOffset < rvBottomEdge) {
                //留出RecyclerView底部的距离
                rvOffset = rvOffset.plus(rvBottomEdge)
            }
            // This sets translationY from the current layout, so repeated calls track the item.
            translationY = extraTransitionY - rvOffset
        }
    }


    fun setProgressValues(levelValueList: List<Int>, currentValue: Int) {
        visibility = if (levelValueList.size > 0) View.VISIBLE else View.GONE

        // Truncated to whole pixels to match the integer layout height set next; layoutParams must
        // already exist at this point.
        backgroundHeight = (levelValueList.size * itemHeight + extraTopLength + extraBottomLength).toInt().toFloat()
        layoutParams.apply {
            height = backgroundHeight.toInt()
            layoutParams = this
        }

        progressHeight = 0f

        // Reaching the last threshold fills the whole background, extraBottomLength included.
        if (levelValueList.isNotEmpty() && currentValue >= levelValueList.last()) {
            progressHeight = backgroundHeight
        } else {
            // Walks the thresholds in order and expects them ascending: the first segment spans
            // extraTopLength, each later segment spans itemHeight, and the segment holding
            // currentValue is filled in proportion. For example, [100, 300, 600] with itemHeight
            // 50, extraTopLength 20 and currentValue 200 gives 20 + (200 - 100) / (300 - 100) * 50
            // = 45.
            for ((index, data) in levelValueList.withIndex()) {
                if (currentValue < data) {
                    progressHeight += if (index > 0) {
                        (currentValue - levelValueList[index - 1]).toFloat() / (levelValueList[index] - levelValueList[index - 1]) * itemHeight
                    } else {
                        currentValue / levelValueList[index].toFloat() * extraTopLength
                    }
                    break
                } else {
                    progressHeight += if (index > 0) itemHeight
                    else extraTopLength
                }
            }
        }

        if (needGradient) {
            // The gradient runs vertically over the filled length only, so it is rebuilt on every
            // call.
            progressPaint.shader = LinearGradient(
                progressWidth / 2,
                0f,
                progressWidth / 2,
                progressHeight,
                gradientStart,
                gradientEnd,
                Shader.TileMode.CLAMP
            )
        }

        invalidate()
    }

}
