/*
 * An SVGAImageView that builds its own SVGAParser from the view's context. The one- and
 * two-argument constructors chain into the three-argument one. That constructor reads styled
 * attributes only when some were passed, then creates the parser.
 */
package com.opensource.svgaplayer

import android.content.Context
import android.util.AttributeSet

class IkSVGAImageView : SVGAImageView {

    /**
     * Declared nullable, but every constructor path sets it, since all of them end in the
     * three-argument constructor.
     */
    var parser: SVGAParser?

    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?) : this(
        context,
        attrs,
        defStyleAttr = 0
    )

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        if (attrs != null) {
            readAttributes(attrs)
        }
        parser = SVGAParser(context)
    }

    private fun readAttributes(attrs: AttributeSet) {
        val a = context.theme.obtainStyledAttributes(attrs, R.styleable.SVGAImageView, 0, 0)
        // autoPlay is read but not applied here
        a.getBoolean(R.styleable.SVGAImageView_autoPlay, true)
        // The TypedArray is recycled as soon as it has been read, so it goes back to the shared
        // pool.
        a.recycle()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }
}
