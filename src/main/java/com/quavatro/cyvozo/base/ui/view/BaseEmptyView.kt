/*
 * Shows an empty-state placeholder with an image and a title, inflated from view_base_empty into
 * this FrameLayout. XML attributes, when given, set the image, its size, and the title's text,
 * size, colour and top margin. Child views are found through a lazy id-to-view cache so repeated
 * lookups skip findViewById. Every constructor path installs a listener that takes each touch, so
 * the placeholder blocks input to whatever lies under it.
 */
package com.quavatro.cyvozo.base.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.quavatro.cyvozo.base.ui.R
import java.util.HashMap

class BaseEmptyView : FrameLayout {
    @JvmField
    var viewCache: HashMap<Int, View?>? = null

    /**
     * With no AttributeSet, applyAttributes is skipped, so the layout's own image and text stay.
     * The touch listener has to be set here as well.
     */
    constructor(context: Context) : super(context) {
        View.inflate(getContext(), R.layout.view_base_empty, this)
        setOnTouchListener(ConsumeTouchListener)
    }

    /**
     * Inflation must come before applyAttributes, because applyAttributes looks up ivBaseEmpty and
     * tvBaseEmpty, which exist only after inflation.
     */
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        View.inflate(getContext(), R.layout.view_base_empty, this)
        applyAttributes(attributeSet)
    }

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr) {
        View.inflate(getContext(), R.layout.view_base_empty, this)
        applyAttributes(attributeSet)
    }

    @SuppressLint("ClickableViewAccessibility")
    fun applyAttributes(attributeSet: AttributeSet) {
        // All attribute values are read into locals first. Only then is the TypedArray recycled
        // and the values applied to the child views.
        context.obtainStyledAttributes(attributeSet, R.styleable.BaseEmptyView).let {
            val title = it.getString(R.styleable.BaseEmptyView_emptyTitle)
            // getDimension returns pixels, and the size is later applied with COMPLEX_UNIT_PX. So
            // the 17f fallback means 17 px, while an XML value of 17sp at density 3 becomes 51 px.
            val titleSize = it.getDimension(R.styleable.BaseEmptyView_emptyTitleSize, 17f)
            val titleColor = it.getColor(R.styleable.BaseEmptyView_emptyTitleColor, ContextCompat.getColor(context, R.color.inke_color_11))
            val imageSrc = it.getDrawable(R.styleable.BaseEmptyView_emptyImageSrc)
            val titleMarginTop = it.getDimensionPixelSize(R.styleable.BaseEmptyView_emptyTitleMarginTop, 0)
            val imageSize = it.getDimensionPixelSize(R.styleable.BaseEmptyView_emptyImageSize, 0)

            it.recycle()

            // Without an emptyImageSrc attribute, the image set by the layout is kept, and any
            // emptyImageSize is ignored.
            imageSrc?.let {
                findViewCached<ImageView>(R.id.ivBaseEmpty).setImageDrawable(imageSrc)
                // An imageSize of 0 (the default) keeps the layout's size. A value of 48 makes the
                // image a 48×48 px square.
                if (imageSize > 0 && findViewCached<ImageView>(R.id.ivBaseEmpty).layoutParams != null) {
                    findViewCached<ImageView>(R.id.ivBaseEmpty).layoutParams.width = imageSize
                    findViewCached<ImageView>(R.id.ivBaseEmpty).layoutParams.height = imageSize
                }
            }

            // An empty or missing title keeps the layout's text. The colour and size below are
            // still applied, falling back to inke_color_11 and 17 px.
            if (!TextUtils.isEmpty(title)) {
                findViewCached<TextView>(R.id.tvBaseEmpty).text = title
            }
            findViewCached<TextView>(R.id.tvBaseEmpty).setTextColor(titleColor)
            findViewCached<TextView>(R.id.tvBaseEmpty).setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize)

            // This cast assumes tvBaseEmpty sits inside a LinearLayout in view_base_empty. A
            // margin of 0 leaves the layout's margin unchanged.
            if (titleMarginTop > 0) {
                findViewCached<TextView>(R.id.tvBaseEmpty).apply {
                    (layoutParams as LinearLayout.LayoutParams).topMargin = titleMarginTop
                }
            }
        }

        setOnTouchListener(ConsumeTouchListener)
    }

    fun setTitle(@StringRes title: Int) {
        findViewCached<TextView>(R.id.tvBaseEmpty).setText(title)
    }

    /**
     * The first lookup of an id calls findViewById and stores the result. Later lookups return the
     * stored view. A null result is stored too, but because it reads as null, it is looked up
     * again on the next call.
     */
    fun <T : View?> findViewCached(id: Int): T {
        if (viewCache == null) {
            viewCache = HashMap()
        }

        var view: View? = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        // This is an unchecked cast. The caller's type argument decides the view type, with no
        // check at this point.
        return view as T
    }

    // Swallows all touches so they don't reach views underneath
    private object ConsumeTouchListener : View.OnTouchListener {
        /**
         * Returning true even for ACTION_DOWN makes this view the target of the whole gesture.
         */
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            return true
        }
    }
}
