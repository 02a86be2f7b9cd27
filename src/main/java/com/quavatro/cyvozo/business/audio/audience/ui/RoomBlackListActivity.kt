/*
 * Hosts two RoomBlackFragment tabs, types 0 and 1, in a ViewPager. Both tabs are in current mode
 * or both in history mode. The history icon swaps in a fresh adapter whose fragments are in
 * history mode and hides itself. Back in history mode swaps back to current mode instead of
 * closing. Launcher.start opens the screen.
 */
package com.quavatro.cyvozo.business.audio.audience.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.ixvivo.starstar.R
import com.quavatro.cyvozo.common.widget.ViewPagerTabs
import com.quavatro.cyvozo.common.widget.base.SwipeBackActivity
import com.galleza.common.ui.app.annotation.Immerse
import app.base.AppContext
import kotlinx.android.synthetic.main.ay.*

/**
 *房间黑名单Activity
 */
@Immerse(darkStatusBar = true, translucentStatus = true, fitSystemWindows = true)
class RoomBlackListActivity : SwipeBackActivity() {

    companion object Launcher {
        fun start(context: Context) {
            context.startActivity(Intent(context, RoomBlackListActivity::class.java))
        }
    }

    // Built when the activity is constructed; the screen starts in current mode.
    private var pagerAdapter = ViewPagerAdapter(supportFragmentManager, false)
    private var historyMode = false

    // The whole adapter is replaced because each adapter fixes its fragment set at construction.
    // The tabs are reset and rebound to the new pager.
    private fun toggleHistory() {
        historyMode = !historyMode
        pagerAdapter = ViewPagerAdapter(supportFragmentManager, historyMode)
        viewpager.adapter = pagerAdapter
        vpTabs.resetSelction()
        vpTabs.setViewPager(viewpager)
        // The icon shows only in current mode, since entering history is its only job.
        ivHistory.visibility = if (historyMode) View.GONE else View.VISIBLE
    }

    private fun initView() {
        toolbar.setNavigationOnClickListener { onBackPressed() }
        viewpager.adapter = pagerAdapter
        vpTabs.setViewPager(viewpager)
        ivHistory.setOnClickListener {
            // One-way: leaving history happens only through back.
            if (!historyMode) {
                toggleHistory()
            }
        }
    }

    // From history, back returns to the current lists; only in current mode does it close the
    // activity.
    override fun onBackPressed() {
        if (historyMode) {
            toggleHistory()
            return
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ay)
        initView()
        afterCreate()
    }

    private fun afterCreate() {
    }

    // Page 0 is room type 0 and page 1 is type 1, matched by index to titles.
    // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT resumes only the selected page, so a fragment's
    // one-shot ON_RESUME toast waits until its tab is shown.
    class ViewPagerAdapter(fm: FragmentManager, historyMode: Boolean) :
        FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        private val fragments = arrayOf(
            RoomBlackFragment.newInstance(0, false),
            RoomBlackFragment.newInstance(1, false)
        )

        /**
         * Lazy, so history instances are created only when this adapter is in history mode.
         */
        private val historyFragments by lazy {
            arrayOf(
                RoomBlackFragment.newInstance(0, true),
                RoomBlackFragment.newInstance(1, true)
            )
        }

        private val titles = listOf(AppContext.getString(R.string.zu), AppContext.getString(R.string.zr))
        private var activeFragments = if (historyMode) historyFragments else fragments

        override fun getCount() = activeFragments.size

        override fun getItem(position: Int) = activeFragments[position]

        override fun getPageTitle(position: Int) = titles[position]
    }
}
