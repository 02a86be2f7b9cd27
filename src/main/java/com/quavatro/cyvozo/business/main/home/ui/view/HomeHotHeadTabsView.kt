/*
 * Inflates one fixed layout into itself from each of its three constructors, so the header tabs
 * look the same whether built in code or from XML, with or without a default style.
 */
package com.quavatro.cyvozo.business.main.home.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.ixvivo.starstar.R

class HomeHotHeadTabsView : FrameLayout {

    constructor(context: Context) : super(context) {
        inflate(context, R.layout.o6, this)
    }

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        inflate(context, R.layout.o6, this)
    }

    constructor(context: Context, attributeSet: AttributeSet?, defAttr: Int) : super(
        context,
        attributeSet,
        defAttr
    ) {
        inflate(context, R.layout.o6, this)
    }
}
