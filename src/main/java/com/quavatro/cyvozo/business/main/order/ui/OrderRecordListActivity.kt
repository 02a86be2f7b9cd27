/*
 * Hosts a tabbed pager with two order-record lists, each a RoomOrderListFragment created for a
 * different list type. initViews attaches the pager adapter to vpOrder, binds the tab strip to
 * that pager and sets the title. The base activity is given no view model class.
 */
package com.quavatro.cyvozo.business.main.order.ui

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.ixvivo.starstar.R
import com.quavatro.cyvozo.common.widget.base.arch.BaseSwipeBackViewModelActivity
import com.quavatro.cyvozo.common.widget.base.arch.BaseViewModel
import com.galleza.common.ui.app.annotation.Immerse
import app.base.AppContext
import kotlinx.android.synthetic.main.activity_order_record_list.*

/**
 * @Description 订单记录列表页
 */
@Immerse(translucentStatus = true, darkStatusBar = true, fitSystemWindows = true)
class OrderRecordListActivity : BaseSwipeBackViewModelActivity<BaseViewModel>() {
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, OrderRecordListActivity::class.java))
        }
    }

    // Built when the activity is constructed, using supportFragmentManager; it holds both page
    // fragments for the activity's lifetime.
    private val pagerAdapter = ViewPagerAdapter(supportFragmentManager)

    override fun onViewModelReady() {
        super.onViewModelReady()
    }

    override fun initViews() {
        super.initViews()
        vpOrder.adapter = pagerAdapter
        // Bound after the adapter is set, so the strip can read the page count and titles from it.
        vpTabs.setViewPager(vpOrder)
        tvTitle.text = AppContext.getString(R.string.order_records_title)
    }

    override fun initViewModel() {
        super.initViewModel()
    }

    override fun getLayoutId(): Int = R.layout.activity_order_record_list

    override fun getViewModelClass(): Class<BaseViewModel>? = null

    // With this behaviour only the visible page's fragment reaches RESUMED; the other page stays
    // at most STARTED.
    class ViewPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        /**
         * Created once, when the adapter is built, and getItem returns these same instances; they
         * get list types 3 and 4.
         */
        private val fragments = arrayOf(RoomOrderListFragment.newInstance(3), RoomOrderListFragment.newInstance(4))
        /**
         * Indexed in step with fragments, so both must keep the same order and length.
         */
        private val titles = listOf(AppContext.getString(R.string.order_records_tab_first), AppContext.getString(R.string.order_records_tab_second))

        override fun getCount(): Int = fragments.size

        override fun getItem(position: Int): Fragment = fragments[position]

        override fun getPageTitle(position: Int): CharSequence = titles[position]
    }
}
