/*
 * Shows the user's orders in a two-tab pager and remembers which tab was last picked. The type
 * passed to startActivity decides the opening tab in initViews. A page listener writes each
 * selected index to a preference keyed by the user id, and launches with type 0 read it back.
 */
package com.quavatro.cyvozo.business.main.order.ui

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.ixvivo.starstar.R
import com.quavatro.cyvozo.common.widget.base.arch.BaseSwipeBackViewModelActivity
import com.quavatro.cyvozo.common.widget.base.arch.BaseViewModel
import app.base.AppContext
import com.quavatro.cyvozo.base.utils.io.PreferenceStore
import app.login.UserSessionManager
import com.galleza.common.ui.app.annotation.Immerse
import kotlinx.android.synthetic.main.ao.*

/**
 * @功能描述 我的订单中心
 */
@Immerse(darkStatusBar = true, fitSystemWindows = true, translucentStatus = true)
class MyOrderCenterActivity : BaseSwipeBackViewModelActivity<BaseViewModel>() {

    private val pagerAdapter = ViewPagerAdapter(supportFragmentManager)

    // Keyed per user id, so each account restores its own tab; it defaults to 0, the first tab.
    private val lastSelectedTab = PreferenceStore.ofInt(
        "ORDER_CENTER_TAB_LAST_SELECT" + UserSessionManager.getInstance().uid,
        0
    )

    override fun getLayoutId(): Int {
        return R.layout.ao
    }

    override fun getViewModelClass(): Class<BaseViewModel>? {
        return null
    }

    override fun initViews() {
        super.initViews()
        tvTitle.text = AppContext.getString(R.string.sq)
        vpOrder.adapter = pagerAdapter
        vpTabs.setViewPager(vpOrder)
        // The listener is registered before the start tab is set, so opening with type 2 also
        // stores 1 as the last tab.
        vpOrder.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int, positionOffset: Float, positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                lastSelectedTab.set(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        // The fallback here is 1, unlike the 0 default of startActivity, so an intent without this
        // extra opens the first tab; type 1 or any other value also leaves the pager at index 0.
        val type = intent.getIntExtra(KEY_TYPE, 1)
        // Type 2, or no type given while the second tab was the last one selected, opens the second tab
        if (type == 2 || (type == 0 && lastSelectedTab.get() == 1)) {
            vpOrder.setCurrentItem(1, false)
        }
    }

    class ViewPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(
        fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
    ) {

        private val titles = listOf(AppContext.getString(R.string.v5), AppContext.getString(R.string.v4))
        /**
         * The order must match titles: index 0 is built with 1 and index 1 with 2, which is why
         * type 2 selects item 1.
         */
        private val fragments: Array<MyOrderCenterFragment> = arrayOf(
            MyOrderCenterFragment.factory.newInstance(1),
            MyOrderCenterFragment.factory.newInstance(2),
        )

        override fun getCount(): Int {
            return fragments.size
        }

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return titles[position]
        }
    }

    companion object {
        private const val KEY_TYPE = "type"

        fun startActivity(context: Context, type: Int = 0) =
            context.startActivity(Intent(context, MyOrderCenterActivity::class.java).apply {
                putExtra(KEY_TYPE, type)
            })
    }
}
