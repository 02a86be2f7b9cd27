/*
 * Pages through a list of nobility tiers in a ViewPager, with one NobilityContentView per tier. A
 * page is built when the pager asks for it. It is tagged with a position-based string so it can be
 * found later, given the shared scroll listener, and released and removed when the pager destroys
 * it. The page object and its view are the same instance.
 */
package com.quavatro.cyvozo.user.nobility.adapter

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.quavatro.cyvozo.user.nobility.model.NobilityConfigItemModel
import com.quavatro.cyvozo.user.nobility.view.NobilityContentView

class NobilityPageAdapter : PagerAdapter() {

    /**
     * Null gives zero pages, and getPageTitle then returns null.
     */
    var configItems: List<NobilityConfigItemModel>? = null
    var primaryView: NobilityContentView? = null
    /**
     * Read only in instantiateItem, so pages built before this is set keep a null listener.
     */
    var mListener: NobilityContentView.ScrollStateListener? = null

    fun getTabTag(position: Int): String {
        return "nobility_tab_$position"
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        val view = obj as NobilityContentView
        view.releaseAdapter()
        container.removeView(view)
    }

    override fun getCount(): Int {
        return configItems?.size ?: 0
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return configItems?.get(position)?.nobilityName
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val contentView = NobilityContentView(container.context, configItems?.get(position))
        contentView.tag = getTabTag(position)
        contentView.setOnFooterViewListener(mListener)
        container.addView(contentView)
        return contentView
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
        // Only the first page reported as primary is kept; later page changes never replace it.
        if (primaryView == null) {
            primaryView = obj as? NobilityContentView
        }
    }
}
