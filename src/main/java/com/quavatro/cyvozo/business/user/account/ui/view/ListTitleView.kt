/*
 * Builds a title row from XML attributes, with an optional left icon, title, subtitle, right hint,
 * right icon, right image and bottom line. The constructor first copies every setting into fields
 * and only then calls bindViews. bindViews inflates the layout and shows, hides and styles each
 * child from those fields. Afterwards, setRightHintText and setRightImageUrl can reveal the hint
 * or load a right image, and an empty argument leaves the view unchanged.
 */
package com.quavatro.cyvozo.business.user.account.ui.view

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.business.audio.base.widget.SafetySimpleDraweeView

import app.util2.DensityUtils

class ListTitleView : ConstraintLayout {
    private var viewIdCache: HashMap<Int, View>? = null
    private var leftIconResId: Int = 0
    private var rightIconResId: Int = 0
    private var backgroundResId: Int = 0
    private var title: String? = null
    private var subTitle: String? = null
    private var rightHint: String? = null

    //主标题-字体颜色及大小与字体的样式(加粗-Bold、斜体-Italic、加粗加倾斜-bolditalic)
    private var titleColor: Int = 0
    private var subTitleColor: Int = 0
    private var titleTextSize: Int = 0
    private var subTitleTextSize: Int = 0
    private var titleMarginLeft: Int = 0
    private var titleStyle: Int = 0
    /** 是否显示右侧Icon，默认显示  */
    private var showRightIcon: Boolean = false
    private var showBottomLine: Boolean = false
    private var showBackground: Boolean = false


    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context,
            attrs, defStyleAttr) {
        // Without attrs, as when built in code, every field keeps its Kotlin default. That means
        // no background, no right icon, a hidden title and subtitle, and text sizes of 0.
        attrs?.let {
            // Resources.obtainAttributes reads only values written on the tag, without theme or
            // style. Each numeric index below must match the position of its attribute in
            // ListTitleAttr, so reordering the styleable shifts every read.
            var ta: TypedArray? = resources.obtainAttributes(attrs, R.styleable.ListTitleAttr)
            ta?.let {
                leftIconResId = ta.getResourceId(4, 0)
                rightIconResId = ta.getResourceId(6,
                        R.drawable.a7i)
                backgroundResId = ta.getResourceId(0,
                        R.drawable.cq)
                titleColor = ta.getColor(11,
                        ContextCompat.getColor(context, R.color.aq))
                subTitleColor = ta.getColor(8,
                        ContextCompat.getColor(context, R.color.ik))
                titleTextSize = ta.getDimensionPixelSize(13,
                        DensityUtils.dpToPxInt(16))
                subTitleTextSize =
                        ta.getDimensionPixelSize(9,
                                DensityUtils.dpToPxInt(12))
                titleMarginLeft =
                        ta.getDimensionPixelSize(12,
                                DensityUtils.dpToPxInt(8))
                // This value is passed to setTypeface as the style, where 0 is Typeface.NORMAL.
                titleStyle = ta.getInt(14, 0)
                title = ta.getString(10)
                subTitle = ta.getString(7)
                rightHint = ta.getString(5)
                // An attribute missing from XML means true here, while the field itself stays
                // false when no attrs are given at all.
                showRightIcon = ta.getBoolean(3, true)
                showBottomLine = ta.getBoolean(2, false)
                showBackground = ta.getBoolean(1, true)
                // The array is recycled only after every value has been copied into fields.
                ta.recycle()
            }
        }
        // This call must follow the attribute reads, because it uses the fields they fill.
        bindViews(context)
    }

    private fun bindViews(context: Context) {
        inflate(context, R.layout.ol, this)
        // The drawable default for backgroundResId applies only to tags without that attribute,
        // and the background is set only when showBackground is true.
        if (showBackground) {
            setBackgroundResource(backgroundResId)
        }

        (findCachedViewById(R.id.txtTitleView) as TextView?)?.let { titleView ->
            if (title.isNullOrEmpty()) {
                titleView.visibility = View.GONE
            } else {
                titleView.visibility = View.VISIBLE
                titleView.text = title
                titleView.setTextColor(titleColor)
                titleView.setTypeface(titleView.typeface, titleStyle)
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        titleTextSize.toFloat())
                // The margin is written into the existing params in place, before the first layout
                // pass.
                titleView.layoutParams.let {
                    val layoutParams = it as LayoutParams?
                    layoutParams?.leftMargin = titleMarginLeft
                }
            }
        }

        (findCachedViewById(R.id.txtSubTitleView) as TextView?)?.let { subTitleView ->
            if (subTitle.isNullOrEmpty()) {
                subTitleView.visibility = View.GONE
            } else {
                subTitleView.visibility = View.VISIBLE
                subTitleView.text = subTitle
                subTitleView.setTextColor(subTitleColor)
                subTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        subTitleTextSize.toFloat())
            }
        }

        // A right hint hides the right icon. This must happen before rightIconView reads
        // showRightIcon below.
        if (!rightHint.isNullOrEmpty()) {
            showRightIcon = false
            (findCachedViewById(R.id.rightHintTextView) as TextView?)?.text = rightHint
            (findCachedViewById(R.id.rightHintTextView) as TextView?)?.visibility = View.VISIBLE
        }

        (findCachedViewById(R.id.leftIconView) as ImageView?)?.apply {
            setImageResource(leftIconResId)
            // Resource id 0 means there is no left icon, so the view is removed from the layout.
            visibility = if (leftIconResId == 0) View.GONE else View.VISIBLE
        }
        (findCachedViewById(R.id.rightIconView) as ImageView?)?.apply {
            setImageResource(rightIconResId)
            visibility = if (showRightIcon) View.VISIBLE else View.GONE
        }
        findCachedViewById(R.id.bottomLineView)?.apply {
            visibility = if (showBottomLine) View.VISIBLE else View.GONE
        }
    }

    /**
     * Unlike bindViews, this never hides the right icon, and null or empty text keeps the current
     * hint.
     */
    fun setRightHintText(rightText: String?) {
        if (rightText.isNullOrEmpty()) {
            return
        }
        (findCachedViewById(R.id.rightHintTextView) as TextView?)?.apply {
            text = rightText
            visibility = View.VISIBLE
        }
    }

    /**
     * Null or empty input keeps the current image. Otherwise the view is shown and the string goes
     * to setImageURI.
     */
    fun setRightImageUrl(rightImageUrl: String?) {
        if (rightImageUrl.isNullOrEmpty()) {
            return
        }
        (findCachedViewById(R.id.rightImageView) as SafetySimpleDraweeView?)?.apply {
            visibility = View.VISIBLE
        }
        (findCachedViewById(R.id.rightImageView) as SafetySimpleDraweeView?)?.let {
            it.setImageURI(rightImageUrl)
        }
    }


    /**
     * 使用缓存查找View,因为View中基本使用ID，使用ID进行缓存
     */
    fun findCachedViewById(id: Int): View? {
        if (viewIdCache == null) {
            viewIdCache = HashMap()
        }
        // On a miss, the result of findViewById is stored. Entries are never removed, so children
        // replaced later would still be served from the cache.
        val view = viewIdCache!![id]
        return view ?: findViewById<View>(id).also { viewIdCache!!.set(id, it) }
    }


}
