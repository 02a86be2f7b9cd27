/*
 * A title bar with back, close, more-icon and text-action buttons and a title, which passes taps
 * to an ActionCallback after filtering out fast repeated clicks. Construction inflates the layout
 * and applies the light style. Callers then switch styles through setDisplayMode, show or hide
 * parts with the enable setters, and configure the right-side button from a RightButtonModel. Both
 * right-side views report onMore, so the icon and the text action reach the same callback. Every
 * setter looks up its view by id on each call, so it depends on the layout that init inflates.
 */
package com.quavatro.cyvozo.business.audio.campaign

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.ixvivo.starstar.R

import com.quavatro.cyvozo.base.utils.android.ClickUtils
import modules.app.core.common.widget.webkit.bridge.model.RightButtonModel

class ActionTitleBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    /**
     * Stays null until setActionCallback is called, and taps before then are ignored.
     */
    private var actionCallback: ActionCallback? = null

    init {
        initViews(context)
    }

    fun setActionCallback(callback: ActionCallback) {
        actionCallback = callback
    }

    /**
     * 浅色风格
     */
    fun applyLightStyle() {
        // Light style uses a white background, a visible title and a text action with no
        // background fill and opaque dark gray text (0xff333333).
        setBackgroundColor(Color.WHITE)
        findViewById<ImageView>(R.id.action_back).setImageResource(R.drawable.a4m)
        findViewById<ImageView>(R.id.action_close).setImageResource(R.drawable.a4o)
        findViewById<TextView>(R.id.title).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.action_more).setImageResource(R.drawable.u9)
        // 0x00000000 is fully transparent in ARGB, so the text action has no visible fill here.
        findViewById<TextView>(R.id.text_action).setBackgroundColor(0x00000000)
        findViewById<TextView>(R.id.text_action).setTextColor(0xff333333.toInt())
    }

    /**
     * 透明背景风格
     */
    fun applyDarkStyle() {
        // The transparent style hides the title and gives the text action a drawable background in
        // place of the light style's empty fill.
        setBackgroundColor(0x00000000)
        findViewById<TextView>(R.id.title).visibility = View.GONE
        findViewById<ImageView>(R.id.action_back).setImageResource(R.drawable.a4m)
        findViewById<ImageView>(R.id.action_more).setImageResource(R.drawable.u9)
        findViewById<ImageView>(R.id.action_close).setImageResource(R.drawable.a4o)
        findViewById<TextView>(R.id.text_action).setBackgroundResource(R.drawable.sg)
        findViewById<TextView>(R.id.text_action).setTextColor(ContextCompat.getColor(context, R.color.cs))
    }

    private fun initViews(context: Context) {
        // Inflating with this FrameLayout as root attaches the layout's views as children, which
        // every later findViewById call relies on.
        View.inflate(context, R.layout.up, this)
        findViewById<ImageView>(R.id.action_back).setOnClickListener {
            if (ClickUtils.isFastClick(it)) return@setOnClickListener
            actionCallback?.onBack()
        }
        findViewById<ImageView>(R.id.action_close).setOnClickListener {
            if (ClickUtils.isFastClick(it)) return@setOnClickListener
            actionCallback?.onClose()
        }
        findViewById<ImageView>(R.id.action_more).setOnClickListener {
            if (ClickUtils.isFastClick(it)) return@setOnClickListener
            actionCallback?.onMore()
        }
        findViewById<TextView>(R.id.text_action).setOnClickListener {
            if (ClickUtils.isFastClick(it)) return@setOnClickListener
            actionCallback?.onMore()
        }
        // Runs with the default mode 0, so a new bar always starts in the light style.
        setDisplayMode()
    }

    fun setBackEnable(enable: Boolean) {
        findViewById<ImageView>(R.id.action_back).visibility = if (enable) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    fun setCloseEnable(enable: Boolean) {
        findViewById<ImageView>(R.id.action_close).visibility = if (enable) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    // 0 为浅色风格，其余为透明背景风格
    fun setDisplayMode(mode: Int = 0) {
        // Any mode other than 0, such as 1 or -1, selects the transparent style.
        if (mode == 0) {
            applyLightStyle()
        } else {
            applyDarkStyle()
        }
    }

    /**
     * 右侧按钮
     */
    fun setRightAction(action: RightButtonModel?) {
        // A null model leaves both right-side views as they were.
        action?.let {
            // Type 1 shows only the icon, type 0 shows only the text with the model's label, and
            // any other type hides both.
            when (it.data.type) {
                1 -> {
                    findViewById<TextView>(R.id.text_action).visibility = View.GONE
                    findViewById<ImageView>(R.id.action_more).visibility = View.VISIBLE
                }
                0 -> {
                    findViewById<TextView>(R.id.text_action).apply {
                        visibility = View.VISIBLE
                        text = it.data.text
                    }
                    findViewById<ImageView>(R.id.action_more).visibility = View.GONE
                }
                else -> {
                    findViewById<TextView>(R.id.text_action).visibility = View.GONE
                    findViewById<ImageView>(R.id.action_more).visibility = View.GONE
                }
            }
        }
    }

    fun setRightEnable(enable: Boolean) {
        // This shows or hides both right-side views together, so calling it after setRightAction
        // overrides the single view that setRightAction chose.
        if (enable) {
            findViewById<TextView>(R.id.text_action).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.action_more).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.text_action).visibility = View.GONE
            findViewById<ImageView>(R.id.action_more).visibility = View.GONE
        }
    }

    fun setTitle(title: String?) {
        findViewById<TextView>(R.id.title).text = title
    }

    fun setTitleEnable(enable: Boolean) {
        findViewById<TextView>(R.id.title).visibility = if (enable) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    /**
     * Receives the bar's taps; onMore serves both the icon and the text action.
     */
    interface ActionCallback {
        fun onBack()
        fun onClose()
        fun onMore()
    }
}
