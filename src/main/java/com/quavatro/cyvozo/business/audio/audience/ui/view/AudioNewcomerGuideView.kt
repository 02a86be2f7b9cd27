/*
 * Shows a full-screen overlay that walks the user through numbered guide steps, moving one guide
 * image to a different screen edge or corner and swapping its drawable at each step. A caller
 * starts it with showGuide(mode, step). After that, each tap on the image reads the current room
 * mode, advances the shared guideStep and calls showGuide again, so the step counter is the only
 * state carried from tap to tap. Modes other than 1 and 2 only get steps 6 to 8. Tapping on step 5
 * or 8 ends the sequence, and the skip button, shown only up to step 5, hides the whole overlay.
 */
package com.quavatro.cyvozo.business.audio.audience.ui.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.ixvivo.starstar.R as StarR
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.business.room.model.manager.RoomManager

import app.util2.DensityUtils
import ui.display.ScreenUtils

/**
 * 房间新手引导浮层view
 */
class AudioNewcomerGuideView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Distance from the top used for the skip button and the top-anchored step images. It is the
     * visible top of the Activity window, or a fixed 20dp when the context is not an Activity.
     */
    private var guideTopMargin = 0
    /**
     * Current guide step. It stays 0 until showGuide sets it, then each image tap advances it by
     * one.
     */
    private var guideStep = 0

    init {
        LayoutInflater.from(context).inflate(StarR.layout.mt, this)
        guideTopMargin = if (context is Activity) {
            ScreenUtils.getVisibleTop(context)
        } else {
            DensityUtils.dpToPxInt(20)
        }
        // Must run after the inflate and the margin calculation, because it looks up the inflated
        // children and places the skip button using guideTopMargin.
        setupViews(context)
    }

    private fun setupViews(context: Context) {
        this.setBackgroundColor(ContextCompat.getColor(context, StarR.color.s7))
        findViewById<TextView>(R.id.btnSkipView)?.apply {
            (this.layoutParams as? LayoutParams)?.topMargin = guideTopMargin
            setOnClickListener {
                // Hides the whole overlay, not only the button. The image tap handler reuses this
                // by calling performClick.
                this@AudioNewcomerGuideView.visibility = View.GONE
            }
        }
        // 拦截点击释放
        setOnClickListener(null)
        findViewById<ImageView>(R.id.imgGuideView)?.apply {
            setOnClickListener {
                // A tap on step 5 or 8 dismisses instead of advancing. A sequence started at step
                // 1 therefore ends at 5, and one started at 6 ends at 8.
                if (guideStep == 5 || guideStep == 8) {
                    this@AudioNewcomerGuideView.findViewById<TextView>(R.id.btnSkipView)?.performClick()
                    return@setOnClickListener
                }
                // Read again on each tap, so the mode is the live room's at tap time. With no
                // current live the mode is 0, which showGuide treats like any mode other than 1
                // and 2.
                val roomMode = RoomManager.ins().currentLive?.mode ?: 0
                guideStep ++
                showGuide(roomMode, guideStep)
            }
        }
    }

    /**
     * Lays out the guide image for the given step. It first clears every margin and parent
     * constraint on the image so nothing from the previous step carries over, then sets only the
     * anchors that step needs. An unknown step leaves the image with no constraints at all.
     */
    fun showGuide(roomMode: Int, step: Int) {
        // 非 1、2 模式只展示第 6 步起的引导
        if (roomMode != 1 && roomMode != 2 && step < 6) {
            // guideStep is left unchanged here, so asking for step 3 in mode 0, for example, just
            // hides the overlay.
            visibility = View.GONE
            return
        }
        guideStep = step
        findViewById<TextView>(R.id.btnSkipView).apply {
            // From step 6 on there is no skip button; the overlay closes only through the image
            // tap on step 8.
            visibility = if (step <= 5) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
        findViewById<ImageView>(R.id.imgGuideView)?.apply {
            (layoutParams as? LayoutParams)?.apply {
                topMargin = 0
                leftMargin = 0
                rightMargin = 0
                bottomMargin = 0
                topToTop = LayoutParams.UNSET
                leftToLeft = LayoutParams.UNSET
                rightToRight = LayoutParams.UNSET
                bottomToBottom = LayoutParams.UNSET
                // 按引导步骤设置引导图的位置和图片
                when(step) {
                    1 -> {
                        if (roomMode == 1) {
                            this.leftToLeft = LayoutParams.PARENT_ID
                            this.topToTop = LayoutParams.PARENT_ID
                            this.topMargin = DensityUtils.dpToPxInt(10)
                            setImageResource(StarR.drawable.aa4)
                        } else {
                            this.rightToRight = LayoutParams.PARENT_ID
                            this.topToTop = LayoutParams.PARENT_ID
                            // Places the image 30dp above the guide top margin. For example, with
                            // guideTopMargin at 60dp the image ends up 30dp from the top.
                            this.topMargin = guideTopMargin - DensityUtils.dpToPxInt(20) - DensityUtils.dpToPxInt(10)
                            this.rightMargin = DensityUtils.dpToPxInt(65)
                            setImageResource(StarR.drawable.aa9)
                        }
                    }
                    2 -> {
                        this.rightToRight = LayoutParams.PARENT_ID
                        this.topToTop = LayoutParams.PARENT_ID
                        if (roomMode == 1) {
                            this.topMargin = guideTopMargin + DensityUtils.dpToPxInt(261)
                            setImageResource(StarR.drawable.aa5)
                        } else {
                            // With both sides constrained the image is centred horizontally, and
                            // the 66dp left margin shifts it to the right.
                            this.leftToLeft = LayoutParams.PARENT_ID
                            this.rightToRight = LayoutParams.PARENT_ID
                            this.leftMargin = DensityUtils.dpToPxInt(66)
                            this.topMargin = guideTopMargin + DensityUtils.dpToPxInt(150)
                            setImageResource(StarR.drawable.aa_)
                        }
                    }
                    3 -> {
                        // Steps 3 to 5 sit flush in a bottom corner with no margin.
                        this.rightToRight = LayoutParams.PARENT_ID
                        this.bottomToBottom = LayoutParams.PARENT_ID
                        setImageResource(StarR.drawable.aac)
                    }
                    4 -> {
                        this.rightToRight = LayoutParams.PARENT_ID
                        this.bottomToBottom = LayoutParams.PARENT_ID
                        setImageResource(StarR.drawable.aa8)
                    }
                    5 -> {
                        this.leftToLeft = LayoutParams.PARENT_ID
                        this.bottomToBottom = LayoutParams.PARENT_ID
                        setImageResource(StarR.drawable.aa7)
                    }
                    6 -> {
                        this.leftToLeft = LayoutParams.PARENT_ID
                        this.bottomToBottom = LayoutParams.PARENT_ID
                        // Steps 6 and 7 share the bottom-left anchor and differ only in how far
                        // they are raised: 270dp here and 210dp for step 7.
                        this.bottomMargin = DensityUtils.dpToPxInt(270)
                        setImageResource(StarR.drawable.aab)
                    }
                    7 -> {
                        this.leftToLeft = LayoutParams.PARENT_ID
                        this.bottomToBottom = LayoutParams.PARENT_ID
                        this.bottomMargin = DensityUtils.dpToPxInt(210)
                        setImageResource(StarR.drawable.aaa)
                    }
                    8 -> {
                        this.rightToRight = LayoutParams.PARENT_ID
                        this.bottomToBottom = LayoutParams.PARENT_ID
                        this.rightMargin = DensityUtils.dpToPxInt(4)
                        setImageResource(StarR.drawable.aa6)
                    }
                    else -> {}
                }
                // Setting the params back on the image requests a new layout, so the changed
                // anchors take effect. Inside this block findViewById resolves on the image
                // itself, which returns the image.
                findViewById<ImageView>(R.id.imgGuideView)?.layoutParams = this
            }
        }
    }
}
