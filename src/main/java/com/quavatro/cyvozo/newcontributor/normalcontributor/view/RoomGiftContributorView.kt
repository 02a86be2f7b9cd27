/*
 * Shows two gift-rank pages in a swipeable pager with tabs, plus a tips dialog that opens on tap,
 * inside a view hosted by GiftNormalContributorActivity. When onViewHidden runs, it sets the
 * layout, reads live_id and creator_id from the view's extras and then builds the pager. The
 * extras must be read first because initViewPager falls back to the current club room only for
 * values left null. Both rank fragments get the same room and creator and differ only by rank type
 * 0 or 1. A page listener tracks currentPage so each swipe can notify both the page being left and
 * the page being shown.
 */
package com.quavatro.cyvozo.newcontributor.normalcontributor.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.viewpager.widget.ViewPager
import com.ixvivo.starstar.R
import com.quavatro.cyvozo.R.id
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseView
import com.quavatro.cyvozo.newcontributor.normalcontributor.fragment.RoomGiftRankTypeFragment
import com.quavatro.cyvozo.newcontributor.widget.RankTipsDialog
import com.quavatro.cyvozo.business.audio.club.ClubManagerInstance
import com.quavatro.cyvozo.base.utils.GlobalContext

class RoomGiftContributorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    CyvoZoBaseView(context, attrs, defStyleAttr) {

    /**
     * The page count comes from the two titles while pages come from fragmentList, so the list
     * must hold exactly as many fragments, in title order, before the adapter is used.
     * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible page reach the resumed state.
     */
    class GiftPagerAdapter(fm: androidx.fragment.app.FragmentManager) :
        androidx.fragment.app.FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        val fragmentList = java.util.ArrayList<androidx.fragment.app.Fragment>(2)
        private val titles: List<String> = listOf(
            GlobalContext.getString(R.string.a06),
            GlobalContext.getString(R.string.a05)
        )

        override fun getCount(): Int = titles.size
        override fun getItem(position: Int): androidx.fragment.app.Fragment = fragmentList[position]
        override fun getPageTitle(position: Int): CharSequence = titles[position]
    }

    private lateinit var mAdapter: GiftPagerAdapter
    private lateinit var loveRankFragment: RoomGiftRankTypeFragment
    private lateinit var charmRankFragment: RoomGiftRankTypeFragment

    private var tipsDialog: RankTipsDialog? = null

    private var liveId: String? = null

    /**
     * Starts at 0, but onViewHidden overwrites it with the extra or with null before initViewPager
     * reads it.
     */
    private var creatorId: Int? = 0

    /**
     * Index of the page shown last; it starts at 0, the first page the pager shows, and
     * onPageSelected uses it to find the page being left.
     */
    private var currentPage = 0

    private fun initViewPager() {
        // Precondition: this view's context must be GiftNormalContributorActivity, whose support
        // fragment manager owns the rank fragments.
        val fragmentManager = (context as com.quavatro.cyvozo.newcontributor.normalcontributor.activity.GiftNormalContributorActivity).supportFragmentManager

        mAdapter = GiftPagerAdapter(fragmentManager)
        val liveId = liveId ?: ClubManagerInstance.getInstance().currentRoomId
        // A null creatorId falls back to the current room's creator, and to 0 when there is no
        // live model or creator.
        val creatorId = creatorId ?: ClubManagerInstance.getInstance().liveModel?.creator?.id ?: 0
        // Rank types 0 and 1 pair with the first and second titles, and adding them below in this
        // order keeps tab labels and pages aligned.
        loveRankFragment = RoomGiftRankTypeFragment.newInstance(liveId, creatorId, 0)
        charmRankFragment = RoomGiftRankTypeFragment.newInstance(liveId, creatorId, 1)

        mAdapter.fragmentList.run {
            add(loveRankFragment)
            add(charmRankFragment)
        }

        val viewPager = findViewById<ViewPager>(R.id.vpGiftType)!!
        viewPager!!.adapter = mAdapter
        val viewPagerTabs = findViewById<com.quavatro.cyvozo.common.widget.ViewPagerTabs>(R.id.vpTabs)!!
        viewPagerTabs!!.setViewPager(viewPager)

        viewPager!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // For example, swiping from page 0 to page 1 calls refreshCurrentFragment on page
                // 0 before currentPage becomes 1, then refreshCurrentRank on page 1.
                val previousFragment = mAdapter.fragmentList[currentPage] as? com.quavatro.cyvozo.newcontributor.normalcontributor.fragment.RoomGiftRankTypeFragment
                previousFragment?.refreshCurrentFragment()
                currentPage = position

                val currentFragment = mAdapter.fragmentList[position] as? com.quavatro.cyvozo.newcontributor.normalcontributor.fragment.RoomGiftRankTypeFragment
                currentFragment?.refreshCurrentRank()
            }

        })
    }

    /**
     * Builds the dialog on the first tap and reuses the same instance on later taps.
     */
    private fun showTipsDialog() {

        tipsDialog.let {
            if (it != null) {
                it.show()
            } else {
                tipsDialog = RankTipsDialog(context)
                tipsDialog?.show()
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Removes the anonymous page listener, which holds this view through its use of
        // currentPage and mAdapter.
        findViewById<ViewPager>(R.id.vpGiftType)?.clearOnPageChangeListeners()
    }

    override fun onViewHidden() {
        super.onViewHidden()
        // The content must be set before the findViewById calls in initViewPager and below.
        setContentView(R.layout.sc)

        liveId = viewParam.extras.getString("live_id")
        // A missing "creator_id" extra leaves creatorId null, so the current room creator is used.
        creatorId = if (viewParam.extras.containsKey("creator_id")) viewParam.extras.getInt("creator_id") else null

        initViewPager()
        findViewById<FrameLayout>(R.id.flTips)!!.setOnClickListener { showTipsDialog() }
    }
}
