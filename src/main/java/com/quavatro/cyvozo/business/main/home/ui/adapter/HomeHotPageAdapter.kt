/*
 * Builds one HomeHotContentView per tab page of a ViewPager and uses that view itself as the
 * pager's key object. The page count and titles come from the list given to setTagModels, while
 * each page's tag model is fetched from the view model by position. Both must be set before the
 * pager asks for pages, and they should agree in order.
 */
package com.quavatro.cyvozo.business.main.home.ui.adapter

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.quavatro.cyvozo.business.main.home.model.entity.HomeRecommendTagModel
import com.quavatro.cyvozo.business.main.home.ui.view.HomeHotContentView
import com.quavatro.cyvozo.business.main.home.ui.viewmodel.HomeHotViewModel

class HomeHotPageAdapter : PagerAdapter() {

    private var modules: List<HomeRecommendTagModel>? = null

    fun setTagModels(modules: List<HomeRecommendTagModel>?) {
        this.modules = modules
    }

    private var primaryView: HomeHotContentView? = null

    fun getPrimaryView() = primaryView

    fun setPrimaryView(primaryView: HomeHotContentView?) {
        this.primaryView = primaryView
    }

    private var viewModel: HomeHotViewModel? = null

    fun tabTag(position: Int): String {
        return "home_hot_tab_$position"
    }

    fun setViewModel(viewModel: HomeHotViewModel?) {
        this.viewModel = viewModel
    }

    override fun getCount(): Int {
        return modules?.size ?: 0
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return modules?.get(position)?.tag_name
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {


        // The first page to become primary is remembered; when a different page becomes primary,
        // the remembered view is reset.
        if (primaryView == null) {
            primaryView = `object` as? HomeHotContentView
        } else if (primaryView != `object`) {
            primaryView?.resetViews()
        }

    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        val view: HomeHotContentView = `object` as HomeHotContentView
        view.reload()
        container.removeView(view)
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {


        // The view model and tag model are attached before the view joins the container; with no
        // view model set, the page gets neither.
        val contentView = HomeHotContentView(container.context, null, -1)
        contentView.mHomeHotViewModel = viewModel
        contentView.tagModel = viewModel?.getTab(position)
        // Position 2, for example, is tagged "home_hot_tab_2".
        contentView.tag = tabTag(position)
        container.addView(contentView)
        return contentView

    }
}
