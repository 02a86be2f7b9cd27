/*
 * Shows a pager of admin lists: one page for role 0 and, only when RoomManager.isCreator() is true
 * at construction, a second page for role 1. When the base view's onViewHidden hook runs, it
 * inflates layout e7, binds the adapter to vpAdmin and the tab strip vpTabs, and registers
 * callbacks with AdminManagerImpl under keys 0 and 1. Detaching removes those same callbacks. Each
 * callback's onComplete reads the size of a manager list and rewrites its tab's title with that
 * count.
 */
package com.quavatro.cyvozo.business.room.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.ixvivo.starstar.R
import com.quavatro.cyvozo.business.room.model.AdminManagerImpl
import com.quavatro.cyvozo.business.room.model.manager.RoomManager
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseView
import app.room.chat.RoomAdminView
import app.base.AppContext
import kotlinx.android.synthetic.main.e7.view.*

/**
 * 设置管理员的ViewPager view
 */
class AdminViewPagerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        CyvoZoBaseView(context, attrs, defStyleAttr) {

    // Built at construction, before the layout exists, so its AdminsView pages are created (and
    // start loading) immediately.
    private val pagerAdapter: AdminPagerAdapter = AdminPagerAdapter(context)

    // Tab 0's count comes from getBlockedList(), e.g. 3 entries produce the tab 0 title formatted
    // with 3.
    private val normalAdminListener = object : RoomAdminView.AdminCallback {
        override fun onComplete() {
            val adminCount = AdminManagerImpl.getInstance().getBlockedList().size
            pagerAdapter.updateTabTitle(0, adminCount)
        }
    }
    // isCreator() is read once here, matching the adapter's init check, so tab 1 exists whenever
    // this listener is non-null and updateTabTitle(1, …) stays in range.
    private val superAdminListener = if (RoomManager.isCreator()) {
        object : RoomAdminView.AdminCallback {
            override fun onComplete() {
                val adminCount = AdminManagerImpl.getInstance().getAdminList().size
                pagerAdapter.updateTabTitle(1, adminCount)
            }
        }
    } else null

    override fun onViewHidden() {
        super.onViewHidden()
        // The layout must be set first, because setupViewPager resolves vpAdmin and vpTabs from
        // the inflated content.
        setContentView(R.layout.e7)
        setupViewPager()
        AdminManagerImpl.getInstance().addListener(0, normalAdminListener)
        superAdminListener?.apply { AdminManagerImpl.getInstance().addListener(1, this) }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Uses the same keys as registration so the manager drops exactly these two callbacks.
        AdminManagerImpl.getInstance().removeListener(0, normalAdminListener)
        superAdminListener?.apply { AdminManagerImpl.getInstance().removeListener(1, this) }
    }

    private fun setupViewPager() {
        vpAdmin.adapter = pagerAdapter
        vpTabs.setViewPager(vpAdmin)
    }

    inner class AdminPagerAdapter(context: Context) : PagerAdapter() {
        private val views = arrayListOf(AdminsView(context, role = 0))
        private val titles = mutableListOf(AppContext.getString(R.string.ud))

        /**
         * Index 0 uses format ue and any other index uses a9m, with the count as argument;
         * rebinding vpTabs to the pager redraws the tab titles from getPageTitle.
         */
        fun updateTabTitle(index: Int, adminsNum: Int) {
            titles[index] = AppContext.getString(if (index == 0) R.string.ue else R.string.a9m, adminsNum)
            vpTabs.setViewPager(vpAdmin)
        }

        /**
         * Runs after the property initializers, so the creator's second title and page are
         * appended at position 1 in both lists, keeping titles and views aligned.
         */
        init {
            if (RoomManager.isCreator()) {
                titles.add(AppContext.getString(R.string.a9l))
                views.add(AdminsView(context, role = 1))
            }
        }

        override fun getCount(): Int {
            return views.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return titles[position]
        }

        /**
         * The page views themselves are the keys returned by instantiateItem.
         */
        override fun isViewFromObject(view: View, item: Any): Boolean {
            return view == item
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // The same prebuilt view is re-added each time the pager needs the position, so a page
            // keeps its state across destroy and instantiate.
            container.addView(views[position])
            return views[position]
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(views[position])
        }
    }
}
