/*
 * Hosts a three-page ViewPager of RoomGiftRankFragment lists for today, yesterday and the week,
 * with tabs above it. newInstance packs the live id, creator id and rank type into the arguments,
 * and initData reads them back to build each child with a love or charm list key. A page-change
 * listener keeps currentPage in step with the pager: it refreshes the page being left and asks the
 * newly shown page to load. onDestroyView removes that listener when the view goes away.
 */
package com.quavatro.cyvozo.newcontributor.normalcontributor.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import app.base.AppContext
import com.ixvivo.starstar.R
import com.quavatro.cyvozo.R.id
import com.quavatro.cyvozo.common.widget.ViewPagerTabs
import com.quavatro.cyvozo.common.widget.base.arch.BaseViewModel
import com.quavatro.cyvozo.common.widget.base.arch.BaseViewModelFragment

class RoomGiftRankTypeFragment : BaseViewModelFragment<BaseViewModel>() {

    private var todayFragment: RoomGiftRankFragment? = null
    private var yesterdayFragment: RoomGiftRankFragment? = null
    private var weekFragment: RoomGiftRankFragment? = null

    private var pagerAdapter: RankPagerAdapter? = null
    /**
     * Index of the page the listener last reported as selected. It starts at 0 to match the
     * pager's first page and is also read by refreshCurrentFragment.
     */
    private var currentPage = 0

    override fun getViewModelClass(): Class<BaseViewModel>? {
        return null
    }

    override fun getLayoutId(): Int {
        return R.layout.gp
    }


    override fun onDestroyView() {
        super.onDestroyView()
        val viewPager = view?.findViewById<ViewPager>(R.id.vpGiftTimeType)
        // Removes the listener added in initData, which holds on to this fragment's adapter and
        // page state, so it is not fired against a destroyed view.
        viewPager?.clearOnPageChangeListeners()
    }

    override fun initData() {
        // This throws unless arguments were set, so instances must come from newInstance.
        val bundle = arguments!!
        val rankType: Int = bundle.getInt("rank_type")
        val userId = bundle.getString("live_id", "")
        val locId = bundle.getInt("live_creator_id")
        // Rank type 0 selects the love keys and any other value selects charm; for example, 1
        // gives today_charm, yesterday_charm and week_charm.
        todayFragment = RoomGiftRankFragment.newInstance(userId, locId, if (rankType == 0) "today_love" else "today_charm")
        yesterdayFragment = RoomGiftRankFragment.newInstance(userId, locId, if (rankType == 0) "yesterday_love" else "yesterday_charm")
        weekFragment = RoomGiftRankFragment.newInstance(userId, locId, if (rankType == 0) "week_love" else "week_charm")


        // The adapter serves pages from fragmentList by position, so the three children must be
        // added in the same order as the titles before the adapter is set on the pager.
        pagerAdapter = RankPagerAdapter(childFragmentManager).apply {
            this.fragmentList.add(todayFragment!!)
            this.fragmentList.add(yesterdayFragment!!)
            this.fragmentList.add(weekFragment!!)
        }

        val viewPager = requireView().findViewById<ViewPager>(R.id.vpGiftTimeType)!!
        viewPager!!.adapter = pagerAdapter
        requireView().findViewById<ViewPagerTabs>(R.id.vpTabs)!!.setViewPager(viewPager)
        viewPager!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // The page being left is refreshed while currentPage still points at it. Only then is
            // currentPage moved, and the newly selected page is asked to request its contributors
            // with false.
            override fun onPageSelected(position: Int) {
                (pagerAdapter?.fragmentList?.get(currentPage) as? RoomGiftRankFragment)?.refreshVisibleHolders()
                currentPage = position
                (pagerAdapter?.fragmentList?.get(position) as? RoomGiftRankFragment)?.requestContributors(false)

            }

            override fun onPageScrollStateChanged(state: Int) {
            }

        })
        if (rankType == 0)
            todayFragment?.observeResume()//只有爱心榜支持此功能
    }

    fun refreshCurrentFragment() {
        // This indexes fragmentList with the last index seen by the listener, not with the pager's
        // live item.
        var roomGiftRankFragment = pagerAdapter?.fragmentList?.get(currentPage) as? RoomGiftRankFragment
        roomGiftRankFragment?.refreshVisibleHolders()
    }

    fun refreshCurrentRank() {
        val vp = view?.findViewById<ViewPager>(R.id.vpGiftTimeType)
        // This reads the pager's own current item and checks that it lies inside fragmentList
        // before indexing. If the view or adapter is missing, it does nothing.
        if (vp != null && vp.currentItem >= 0 && (pagerAdapter?.fragmentList?.size ?: 0) > vp.currentItem) {
            (pagerAdapter?.fragmentList?.get(vp.currentItem) as? RoomGiftRankFragment)?.requestContributors(false)
        }
    }

    /**
     * The page count comes from titles while pages come from fragmentList, so the list must hold
     * at least three fragments. Only the shown page is moved to the resumed state.
     */
    class RankPagerAdapter constructor(fm: FragmentManager) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        val fragmentList: ArrayList<Fragment> = ArrayList<Fragment>(3)
        private val titles = arrayOf(
                AppContext.getString(R.string.aar),
                AppContext.getString(R.string.af1),
                AppContext.getString(R.string.ae5)
        ).toList()

        override fun getCount(): Int = titles.size

        override fun getItem(position: Int): Fragment {
            return fragmentList[position]
        }

        override fun getPageTitle(position: Int): CharSequence {
            return titles[position]
        }
    }

    companion object {
        /**
         * Stores the arguments under the same keys that initData reads back.
         */
        fun newInstance(liveId: String, locId: Int, rankType: Int): RoomGiftRankTypeFragment {
            val bundle = Bundle()
            bundle.putString("live_id", liveId)
            bundle.putInt("live_creator_id", locId)
            bundle.putInt("rank_type", rankType)
            val fragment = RoomGiftRankTypeFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

}
