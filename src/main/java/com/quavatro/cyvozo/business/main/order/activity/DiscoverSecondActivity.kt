/*
 * Shows one DiscoverSecondFragment per skill tab in a ViewPager2, with a tab strip above it, and
 * opens on the tab whose id was passed to launch. The id travels as an intent extra, is read into
 * curTabId in onViewModelReady, and is then matched against the tab list when the view model's
 * mSkillTabOriginData emits. The observer builds the fragment list and selectedIndex and wires up
 * both the tab strip and the pager. While the window is attached, a page-change callback keeps
 * selectedIndex and curTabId in step with the visible page and sends a tab-click tracking event.
 */
package com.quavatro.cyvozo.business.main.order.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.ixvivo.starstar.R
import com.quavatro.cyvozo.R as CyvozoR
import com.quavatro.cyvozo.business.main.order.fragment.DiscoverSecondFragment
import com.quavatro.cyvozo.business.main.order.ui.OrderAnchorSearchActivity
import com.quavatro.cyvozo.business.main.order.viewmodel.DiscoverViewModel
import com.quavatro.cyvozo.common.widget.ViewPagerNewTabs
import com.quavatro.cyvozo.common.widget.base.arch.BaseViewModelActivity
import com.quavatro.cyvozo.logger.IKLog
import app.track.order.trackDiscoverHotTabClick
import ui.display.ScreenUtils
import com.galleza.common.ui.app.annotation.Immerse

@Immerse(translucentStatus = true, darkStatusBar = true)
class DiscoverSecondActivity : BaseViewModelActivity<DiscoverViewModel>() {

    companion object {
        fun launch(context: Context?, skillId: Int) {
            // A null context makes launch a no-op, with no intent and no start.
            context ?: return
            val intent = Intent(context, DiscoverSecondActivity::class.java).apply {
                putExtra("DISCOVER_SKILL_ID", skillId)
            }
            context.startActivity(intent)
        }
    }

    private val tag = "DiscoverSecond2"

    /**
     * Zero means no tab was requested; the observer then uses the first tab's id.
     */
    private var curTabId = 0
    private var fragments: MutableList<Fragment>? = null
    /**
     * Stays at its old value when no tab id matches curTabId.
     */
    private var selectedIndex = 0

    override fun initViews() {
        super.initViews()
        // Pushes the title bar down by the status bar height. Assigning layoutParams back makes
        // the view apply the changed margin.
        findViewById<View>(CyvozoR.id.homeTitleView)!!.apply {
            (layoutParams as ConstraintLayout.LayoutParams).apply {
                topMargin = ScreenUtils.getStatusBarHeight(this@DiscoverSecondActivity)
                layoutParams = this
            }
        }
        findViewById<ImageView>(CyvozoR.id.iconBackView)!!.setOnClickListener {
            finish()
        }
        findViewById<TextView>(CyvozoR.id.txtSearchView)!!.apply {
            setOnClickListener {
                OrderAnchorSearchActivity.start(this@DiscoverSecondActivity)
            }
        }
    }

    override fun getViewModelClass(): Class<DiscoverViewModel> {
        return DiscoverViewModel::class.java
    }

    override fun onViewModelReady() {
        super.onViewModelReady()
        // The extra is read before tab data is requested, so the observer can match against it. A
        // missing extra gives 0, which means the first tab.
        curTabId = intent.getIntExtra("DISCOVER_SKILL_ID", 0)
        viewModel.getSkillTabData()
    }

    override fun initViewModel() {
        super.initViewModel()
        // 监听技能Tab数据，生成对应页面
        viewModel.mSkillTabOriginData.observe(this, Observer {
            // Every emission rebuilds the fragment list from scratch, so old fragments are not
            // kept.
            fragments = mutableListOf()
            // Tabs without an id are dropped here, so page positions index this filtered list.
            // onPageSelected applies the same filter so that its positions line up.
            it?.list?.filter { item -> item?.id != null }?.let { tabList ->
                if (tabList.isNotEmpty() && curTabId == 0) {
                    curTabId = tabList[0]?.id ?: 0
                }
                // Example: with ids [5, 7, 9] and curTabId 7, the fragments for 5, 7 and 9 are
                // created and selectedIndex becomes 1.
                tabList.forEachIndexed { index, tabItem ->
                    tabItem?.id?.let { tagId ->
                        fragments?.add(DiscoverSecondFragment.create(tagId))
                        if (tagId == curTabId) {
                            selectedIndex = index
                        }
                    }
                }
                // Titles are mapped from the same filtered list, so there is one title per page.
                findViewById<ViewPagerNewTabs>(CyvozoR.id.viewPagerTabs)?.also { tabs ->
                    tabs.setViewPager2AndTitles(
                        findViewById<ViewPager2>(CyvozoR.id.viewPager),
                        tabList.map { item -> item?.text })
                    tabs.scrollToTab(selectedIndex)
                }
                findViewById<ViewPager2>(CyvozoR.id.viewPager)?.apply {
                    // The adapter receives the same list instance that was just filled.
                    adapter = DiscoverPagerAdapter(this@DiscoverSecondActivity, fragments!!)
                    currentItem = selectedIndex
                    // ViewPager2 只接受大于0的页数或默认值
                    offscreenPageLimit = (fragments!!.size - 1).takeIf { limit -> limit > 0 }
                        ?: ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT
                }
            }
        })
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registration is paired with the unregistration in onDetachedFromWindow, so the callback
        // is not left attached to the pager.
        findViewById<ViewPager2>(CyvozoR.id.viewPager)?.registerOnPageChangeCallback(pageChangeCallback)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        findViewById<ViewPager2>(CyvozoR.id.viewPager)?.unregisterOnPageChangeCallback(pageChangeCallback)
    }

    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            selectedIndex = position
            viewModel.mSkillTabOriginData.value?.apply {
                val tabs = list?.filter { item -> item?.id != null }
                // Skips the lookup when the position is past the filtered tabs, or when no data
                // has arrived yet (a null value never enters the apply block).
                if (tabs?.size ?: 0 > selectedIndex) {
                    tabs?.get(selectedIndex)?.also {
                        curTabId = it.id
                        trackDiscoverHotTabClick(tab_id = it.id, tab_name = it.text, pag_type = 1)
                    }
                }
            }
            IKLog.d(tag, "ViewPager2.onPageSelected() selectedIndex = $selectedIndex - mCurTabId = $curTabId")
        }
    }

    /**
     * Returns the prebuilt fragment instances by position instead of creating new ones, so the
     * item count is just the list size.
     */
    inner class DiscoverPagerAdapter(
        activity: FragmentActivity,
        private val fragments: List<Fragment>
    ) : FragmentStateAdapter(activity) {

        override fun getItemCount(): Int {
            return fragments.size
        }

        override fun createFragment(position: Int): Fragment {
            return fragments[position]
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.a_
    }
}
